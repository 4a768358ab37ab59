/*
 * Holds an optional title and detail with a ticket flag, and parcels them as two strings followed
 * by an int.
 */
package br.com.selvenex.smartpromo.models

import android.os.Parcel
import android.os.Parcelable

data class FSPGenericItem(
    val title: String?,
    val detail: String?,
    var isTicket: Boolean = false
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(detail)
        // Stored as 1 or 0. The constructor reads it last and treats any nonzero value as true, so
        // the write order must stay title, detail, flag.
        dest.writeInt(if (isTicket) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<FSPGenericItem> {
        override fun createFromParcel(parcel: Parcel): FSPGenericItem {
            return FSPGenericItem(parcel)
        }

        override fun newArray(size: Int): Array<FSPGenericItem?> {
            return arrayOfNulls(size)
        }
    }
}
