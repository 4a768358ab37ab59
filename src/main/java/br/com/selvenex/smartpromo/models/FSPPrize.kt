/*
 * Holds one prize: its QR code text and messages, the item lists, the pending count, the payment
 * state and the messages about payment, and lets it travel inside a Parcel. markAllAsPaid changes
 * item statuses in place and recomputes needsPayment from them. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in the same fixed order. Each nullable
 * non-string field is written as a 1 or 0 presence int, followed by the value when present. Each
 * list is written as a count, followed by each item through FSPPrizeItem's own parcel methods.
 */
package br.com.selvenex.smartpromo.models

import android.os.Parcel
import android.os.Parcelable

data class FSPPrize (val qrcode: String ,
                     val qrcodeMessage: String ,
                     val message: String? ,
                     var items: MutableList<FSPPrizeItem>,
                     var chooseItems: List<FSPPrizeItem>,
                     var pending: Int,
                     var needsPayment: Boolean?,
                     var shareDataToPayMessage : FSPMessage?,
                     var chooseItemToPayMessage : FSPMessage?,
                     var primaryAction : String?,
                     var type : FSPPrizeType?) : Parcelable {

    /**
     * Every CHOSEN item becomes WAITING, and needsPayment ends true only if some item is still
     * CHOOSE; e.g. [CHOSEN, CHOOSE] becomes [WAITING, CHOOSE] with true, while [CHOSEN] becomes
     * [WAITING] with false.
     */
    fun markAllAsPaid() {
        // Cleared first so that the loop alone decides the result; an empty list leaves it false.
        this.needsPayment = false

        for (item in this.items){
            if (item.status == FSPrizeStatus.CHOSEN) {
                item.status = FSPrizeStatus.WAITING
            }

            if (item.status == FSPrizeStatus.CHOOSE) {
                this.needsPayment = true;
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.qrcode)
        parcel.writeString(this.qrcodeMessage)
        parcel.writeString(this.message)

        // The count comes first so the reader knows how many item records to consume before
        // chooseItems starts.
        parcel.writeInt(this.items.size)
        for (item in this.items) {
            item.writeToParcel(parcel,0)
        }

        parcel.writeInt(this.chooseItems.size)
        for (item in this.chooseItems) {
            item.writeToParcel(parcel,0)
        }

        parcel.writeInt(this.pending)
        // The local copy allows a smart cast on the mutable property; false is written as 1 then
        // 0, and null as a single 0.
        val needsPayment : Boolean? = this.needsPayment
        if (needsPayment != null) {
            parcel.writeInt(1)
            parcel.writeInt(if(needsPayment) 1 else 0)
        } else {
            parcel.writeInt(0)
        }

        val pay = this.shareDataToPayMessage
        if (pay != null) {
            parcel.writeInt(1)
            pay.writeToParcel(parcel,0)
        } else {
            parcel.writeInt(0)
        }

        val payItems = this.chooseItemToPayMessage
        if (payItems != null) {
            parcel.writeInt(1)
            payItems.writeToParcel(parcel,0)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeString(this.primaryAction)

        val prizeType = this.type
        if (prizeType != null) {
            parcel.writeInt(1)
            // Stored by constant name and rebuilt with valueOf, so writer and reader must share
            // the same constant names.
            parcel.writeString(prizeType.name)
        } else {
            parcel.writeInt(0)
        }

    }

    companion object CREATOR : Parcelable.Creator<FSPPrize> {
        override fun createFromParcel(parcel: Parcel): FSPPrize {
            // Reads mirror writeToParcel exactly; if one side is reordered, every field after that
            // point is misread.
            val qrcode = parcel.readString()
            val qrcodeMessage = parcel.readString()
            val message = parcel.readString()

            val itemsSize = parcel.readInt()

            val items = ArrayList<FSPPrizeItem> (itemsSize)
            // With a count of 0, the range 0..-1 is empty and no items are read.
            for (i in 0..(itemsSize - 1)) {
                val item = FSPPrizeItem.createFromParcel(parcel)
                items.add(item)
            }

            val chooseItemsSize = parcel.readInt()

            val chooseItems = ArrayList<FSPPrizeItem> (chooseItemsSize)
            for (i in 0..(chooseItemsSize - 1)) {
                val item = FSPPrizeItem.createFromParcel(parcel)
                chooseItems.add(item)
            }

            val pending : Int = parcel.readInt()
            // A flag of 0 gives null; otherwise a second int gives true when non-zero.
            val needsPayment : Boolean? = if (parcel.readInt() != 0) parcel.readInt() != 0 else null

            val dataToPayMessage : FSPMessage? = if (parcel.readInt() != 0) FSPMessage.CREATOR.createFromParcel(parcel) else null
            val chooseItemsToPayMessage : FSPMessage? = if (parcel.readInt() != 0) FSPMessage.CREATOR.createFromParcel(parcel) else null

            val primaryAction : String? = parcel.readString()

            val prizeType : FSPPrizeType? = if (parcel.readInt() != 0) FSPPrizeType.valueOf(parcel.readString()!!) else null

            // qrcode and qrcodeMessage are asserted non-null here, so a parcel carrying null in
            // either throws NullPointerException.
            return FSPPrize(qrcode!!,
                            qrcodeMessage!!,
                            message,
                            items,
                            chooseItems,
                            pending,
                            needsPayment,
                            dataToPayMessage,
                            chooseItemsToPayMessage,
                            primaryAction,
                            prizeType)
        }

        override fun newArray(size: Int): Array<FSPPrize?> {
            return arrayOfNulls(size)
        }
    }
}
