/*
 * Holds one instant prize entry with an id, title, image and an isPrize flag, and parcels those
 * four fields in declaration order. The three strings are required non-null when read back.
 */
package br.com.selvenex.smartpromo.models

import android.os.Parcel
import android.os.Parcelable

data class FSPInstantPrizeItem(
    val id: String,
    val title: String,
    val image: String,
    val isPrize: Boolean
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0
    )

    companion object CREATOR : Parcelable.Creator<FSPInstantPrizeItem> {
        override fun createFromParcel(parcel: Parcel): FSPInstantPrizeItem {
            return FSPInstantPrizeItem(parcel)
        }

        override fun newArray(size: Int): Array<FSPInstantPrizeItem?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(title)
        dest.writeString(image)
        // Written as 1 or 0 after the three strings. The constructor reads any nonzero int as
        // true.
        dest.writeInt(if (isPrize) 1 else 0)
    }
}
