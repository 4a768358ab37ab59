/*
 * Pairs a nullable label with a nullable URL and parcels both as strings, label first.
 */
package br.com.selvenex.smartpromo.models

import android.os.Parcel
import android.os.Parcelable

data class FSPLink(
    val label: String?,
    val url: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    )

    /**
     * The order must match the constructor, which reads label before url. A null value is written
     * and read back as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(label)
        dest.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FSPLink> {
        override fun createFromParcel(parcel: Parcel): FSPLink {
            return FSPLink(parcel)
        }

        override fun newArray(size: Int): Array<FSPLink?> {
            return arrayOfNulls(size)
        }
    }
}
