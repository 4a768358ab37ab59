/*
 * Holds one tutorial's title, checklist lines and primary action, and writes them to a Parcel as a
 * string, then a string list, then a string.
 */
package br.com.selvenex.smartpromo.models

import android.os.Parcel
import android.os.Parcelable

data class FSPTutorialItem(
    val title: String,
    val checklist: List<String>,
    val primaryAction: String
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeStringList(checklist)
        parcel.writeString(primaryAction)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<FSPTutorialItem> {
        /**
         * Reads the fields in the order they were written; each !! throws a NullPointerException
         * if the Parcel returns null.
         */
        override fun createFromParcel(parcel: Parcel) = FSPTutorialItem(
            title = parcel.readString()!!,
            checklist = parcel.createStringArrayList()!!,
            primaryAction = parcel.readString()!!
        )

        override fun newArray(size: Int): Array<FSPTutorialItem?> = arrayOfNulls(size)
    }
}
