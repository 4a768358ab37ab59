/*
 * Bundles an optional campaign identifier with a consumer and parcels them, with the identifier
 * string first and the consumer's own fields directly after it.
 */
package br.com.selvenex.smartpromo.models

import android.os.Parcel
import android.os.Parcelable

data class FSPData(
    var campaignID: String? = null,
    var consumer: FSPConsumer
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        FSPConsumer.CREATOR.createFromParcel(parcel)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(campaignID)
        // The consumer is written inline with no marker, so the FSPConsumer creator called in the
        // constructor must read back exactly what this writes.
        consumer.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FSPData> {
        override fun createFromParcel(parcel: Parcel): FSPData {
            return FSPData(parcel)
        }

        override fun newArray(size: Int): Array<FSPData?> {
            return arrayOfNulls(size)
        }
    }
}
