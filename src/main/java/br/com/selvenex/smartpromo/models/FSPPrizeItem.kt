/*
 * Describes one prize item: its display text, price, image, availability, status, type and link,
 * and makes it Parcelable so FSPPrize can embed it in its own parcel. writeToParcel writes the
 * fields in a fixed order, placing a 1 or 0 presence int before the nullable price, status, type
 * and link. createFromParcel reads them back in that order. Status and type travel as their
 * constant names.
 */
package br.com.selvenex.smartpromo.models

import android.os.Parcel
import android.os.Parcelable

data class FSPPrizeItem(var id: String?,
                        val title: String?,
                        var detail: String?,
                        var price: Double?,
                        var image: String?,
                        var unavailableMessage: String?,
                        var status: FSPrizeStatus?,
                        var type: FSPPrizeType?,
                        val link: FSPLink?,
                        var description: String?) : Parcelable {

    /**
     * Builds a shallow copy with the same field values; the link object is shared between the
     * original and the copy.
     */
    fun copy(): FSPPrizeItem {
        return FSPPrizeItem(id, title, detail, price, image, unavailableMessage, status, type, link, description)
    }

    fun canChoose(): Boolean {
        // An item can be chosen only when unavailableMessage is null or empty; any non-empty text
        // marks it unavailable.
        return (this.unavailableMessage.isNullOrEmpty())
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.id)
        parcel.writeString(this.title)
        parcel.writeString(this.detail)
        // The local copy allows the smart cast; a null price is written as a single 0, with no
        // double after it.
        val itemPrice : Double? = this.price
        if (itemPrice != null) {
            parcel.writeInt(1)
            parcel.writeDouble(itemPrice)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(this.image)
        parcel.writeString(this.unavailableMessage)
        val itemStatus : FSPrizeStatus? = this.status
        if (itemStatus != null) {
            parcel.writeInt(1)
            parcel.writeString(itemStatus.name)
        } else {
            parcel.writeInt(0)
        }
        val itemType : FSPPrizeType? = this.type
        if (itemType != null) {
            parcel.writeInt(1)
            parcel.writeString(itemType.name)
        } else {
            parcel.writeInt(0)
        }
        // The link writes itself, and FSPLink.createFromParcel must consume exactly those values
        // on the way back.
        val itemLink : FSPLink? = this.link
        if (itemLink != null) {
            parcel.writeInt(1)
            itemLink.writeToParcel(parcel,0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(this.description)
    }

    companion object CREATOR: Parcelable.Creator<FSPPrizeItem> {
        override fun createFromParcel(parcel: Parcel): FSPPrizeItem {

            // Kotlin evaluates named arguments in the order they are written, so this list must
            // follow writeToParcel's sequence field for field.
            return FSPPrizeItem(id = parcel.readString(),
                                title = parcel.readString(),
                                detail = parcel.readString(),
                                price = if (parcel.readInt() != 0) parcel.readDouble() else null,
                                image = parcel.readString(),
                                unavailableMessage = parcel.readString(),
                                status = if (parcel.readInt() != 0) FSPrizeStatus.valueOf(parcel.readString()!!) else null,
                                type = if (parcel.readInt() != 0) FSPPrizeType.valueOf(parcel.readString()!!) else null,
                                link = if (parcel.readInt() != 0) FSPLink.createFromParcel(parcel) else null,
                                description = parcel.readString())
        }

        override fun newArray(size: Int): Array<FSPPrizeItem?> {
            return arrayOfNulls(size)
        }
    }
}
