/*
 * Holds a titled message with a count and an optional type, colored flag and percentage, and
 * writes it to an Android Parcel. Each nullable non-string field there is preceded by a 1/0
 * presence int.
 */
package br.com.selvenex.smartpromo.models

import android.os.Parcel
import android.os.Parcelable

data class FSPInfo(
    val title: String?,
    val count: String?,
    val message: String?,
    val type: FSPInfoType?,
    val colored: Boolean?,
    var percentage: Int?
) : Parcelable {

    /**
     * Reads fields in the order writeToParcel writes them. For the last three, it reads the
     * presence int first and reads the value only when that int is nonzero. For example, 1 then 0
     * yields colored = false, while a lone 0 yields null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().run { if (this != 0) FSPInfoType.valueOf(parcel.readString()!!) else null },
        parcel.readInt().run { if (this != 0) parcel.readInt() != 0 else null },
        parcel.readInt().run { if (this != 0) parcel.readInt() else null }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(count)
        parcel.writeString(message)

        if (type != null) {
            parcel.writeInt(1)
            // The enum is stored by name, so valueOf in the constructor throws
            // IllegalArgumentException if the name no longer matches an FSPInfoType constant.
            parcel.writeString(type.name)
        } else {
            parcel.writeInt(0)
        }

        if (colored != null) {
            parcel.writeInt(1)
            parcel.writeInt((if (colored) 1 else 0))
        } else {
            parcel.writeInt(0)
        }

        if (percentage != null) {
            parcel.writeInt(1)
            // percentage is a var, so the null check does not smart-cast it and !! is needed.
            parcel.writeInt(percentage!!)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR : Parcelable.Creator<FSPInfo> = object : Parcelable.Creator<FSPInfo> {
            override fun createFromParcel(parcel: Parcel): FSPInfo {
                return FSPInfo(parcel)
            }

            override fun newArray(size: Int): Array<FSPInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
