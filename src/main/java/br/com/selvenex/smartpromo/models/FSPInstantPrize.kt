/*
 * Describes an instant prize with its items and parcels it. The scalar fields come first, then an
 * item count, then each item's fields inline. The companion's readFromParcel reads the items back
 * by looping that many times.
 */
package br.com.selvenex.smartpromo.models

import android.os.Parcel
import android.os.Parcelable

data class FSPInstantPrize(
    val title: String?,
    val message: String,
    val duration: Int,
    val prizeId: String,
    val scratchImage: String?,
    var items: List<FSPInstantPrizeItem>
) : Parcelable {
    /**
     * message and prizeId are read with !!, so a parcel holding null in either position throws
     * NullPointerException here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString(),
        readFromParcel(parcel)
    )

    companion object CREATOR : Parcelable.Creator<FSPInstantPrize> {
        override fun createFromParcel(parcel: Parcel): FSPInstantPrize {
            return FSPInstantPrize(parcel)
        }

        override fun newArray(size: Int): Array<FSPInstantPrize?> {
            return arrayOfNulls(size)
        }

        private fun readFromParcel(parcel: Parcel): List<FSPInstantPrizeItem> {
            val size: Int = parcel.readInt()

            val items: MutableList<FSPInstantPrizeItem> = mutableListOf()

            for (i in 0 until size) {
                items.add(FSPInstantPrizeItem.createFromParcel(parcel))
            }

            return items
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(message)
        parcel.writeInt(duration)
        parcel.writeString(prizeId)
        parcel.writeString(scratchImage)
        // The count precedes the items so the reader knows how many to read. An empty list writes
        // 0 and reads back as an empty list.
        parcel.writeInt(items.size)

        items.forEach {
            it.writeToParcel(parcel, 0)
        }
    }
}
