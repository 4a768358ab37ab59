/*
 * Carries four optional strings through an Android Parcel. writeToParcel writes them in field
 * order, and CREATOR reads them back in that same order, so the two must change together.
 */
package br.com.selvenex.smartpromo.models

import android.os.Parcel
import android.os.Parcelable

data class FSPMessage(
    val title: String? = null,
    val body: String? = null,
    val primaryAction: String? = null,
    var secondaryAction: String? = null
): Parcelable {
    override fun describeContents(): Int { return 0 }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(body)
        parcel.writeString(primaryAction)
        parcel.writeString(secondaryAction)
    }

    companion object {
        @JvmField val CREATOR = object: Parcelable.Creator<FSPMessage> {
            override fun createFromParcel(parcel: Parcel): FSPMessage {
                // Kotlin evaluates arguments left to right, so each readString lines up with its
                // write, and null strings come back as null.
                return FSPMessage(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<FSPMessage?> {
                return arrayOfNulls(size)
            }
        }
    }
}
