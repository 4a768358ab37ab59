/*
 * Holds one receipt's store, consumer, number, date, amount, QR code, link, access key, status and
 * message fields, with status starting as PROCESSING, and lets Android pass it between components
 * as a Parcelable. writeToParcel and CREATOR.createFromParcel must stay in step: both handle the
 * fields in constructor order, and the nullable Double and the enum each carry an int presence
 * flag first.
 */
package br.com.selvenex.smartpromo.models

import android.os.Parcel
import android.os.Parcelable

data class FSPReceipt(
    var storeName: String? = null,
    var storeCNPJ: String? = null,
    var consumer: String? = null,
    var number: String? = null,
    var date: String? = null,
    var amount: Double? = null,
    var qrCode: String? = null,
    var url: String? = null,
    var accessKey: String? = null,
    var status: FSPReceiptStatus? = FSPReceiptStatus.PROCESSING,
    var statusMessage: String? = null,
    var message: String? = null
) : Parcelable {

    /**
     * True when the amount is null or the date does not split into three parts, so a receipt with
     * an amount but a null date still counts as missing data.
     */
    fun missingData(): Boolean = amount == null || !hasFullDate()

    // A full date has three dash-separated parts
    fun hasFullDate(): Boolean {
        val splittedDate = date?.split("-")
        // A null date gives null == 3, which is false; "a-b-c" has three parts and passes, while
        // "a-b" and "a-b-c-d" do not.
        return splittedDate?.size == 3
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(storeName)
        parcel.writeString(storeCNPJ)
        parcel.writeString(consumer)
        parcel.writeString(number)
        parcel.writeString(date)
        // A Double cannot be written as null, so this writes 1 and the value or only 0, and the
        // reader checks that flag before reading a double.
        amount?.let {
            parcel.writeInt(1)
            parcel.writeDouble(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(qrCode)
        parcel.writeString(url)
        parcel.writeString(accessKey)
        // The status is stored by constant name and read back with valueOf, so a name that is not
        // a FSPReceiptStatus constant throws when read.
        status?.let {
            parcel.writeInt(1)
            parcel.writeString(it.name)
        } ?: parcel.writeInt(0)
        parcel.writeString(statusMessage)
        parcel.writeString(message)
    }

    companion object CREATOR : Parcelable.Creator<FSPReceipt> {
        override fun createFromParcel(parcel: Parcel): FSPReceipt {
            return FSPReceipt(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readDouble() else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) FSPReceiptStatus.valueOf(parcel.readString()!!) else null,
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<FSPReceipt?> {
            return arrayOfNulls(size)
        }
    }
}
