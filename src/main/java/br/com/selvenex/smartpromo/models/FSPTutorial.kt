/*
 * Bundles three tutorial items, qrcode, picture and manual, into one Parcelable by writing each
 * item's fields one after another, with nothing in between to separate them.
 */
package br.com.selvenex.smartpromo.models

import android.os.Parcel
import android.os.Parcelable

data class FSPTutorial(
    val qrcode: FSPTutorialItem,
    val picture: FSPTutorialItem,
    val manual: FSPTutorialItem
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        qrcode.writeToParcel(parcel, 0)
        picture.writeToParcel(parcel, 0)
        manual.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<FSPTutorial> {
        /**
         * Reads the items back in the same order writeToParcel wrote them, so changing the order
         * on either side would mix up the items.
         */
        override fun createFromParcel(parcel: Parcel) = FSPTutorial(
            qrcode = FSPTutorialItem.CREATOR.createFromParcel(parcel),
            picture = FSPTutorialItem.CREATOR.createFromParcel(parcel),
            manual = FSPTutorialItem.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int): Array<FSPTutorial?> = arrayOfNulls(size)
    }
}
