/*
 * Holds settings for photo size, warning delay, messages, an optional tutorial and manual input,
 * and passes them between Android components as a Parcel. A Parcel carries no field names, so
 * writeToParcel and CREATOR must handle the fields in exactly the same order and with the same
 * encodings. A companion property keeps one shared instance outside of parcelling.
 */
package br.com.selvenex.smartpromo.models

import android.os.Parcel
import android.os.Parcelable

data class FSPConfig(
        val maxPhotoSize: Int,
        val delayToWarning: Int,
        val delayWarningMessage: FSPMessage,
        val photoWarningMessage: FSPMessage,
        val invalidQrcodeMessage: FSPMessage,
        val tutorial: FSPTutorial?,
        val fullManualInputWarningMessage: String,
        val allowFullManualInput: Boolean
) : Parcelable {

    companion object {
        /**
         * This lives in the companion, so there is one per process and it is never written to a
         * Parcel.
         */
        var globalConfig: FSPConfig? = null


        @JvmField
        val CREATOR: Parcelable.Creator<FSPConfig> = object : Parcelable.Creator<FSPConfig> {

            override fun createFromParcel(source: Parcel): FSPConfig {
                return FSPConfig(
                        source.readInt(),
                        source.readInt(),
                        FSPMessage.CREATOR.createFromParcel(source),
                        FSPMessage.CREATOR.createFromParcel(source),
                        FSPMessage.CREATOR.createFromParcel(source),
                        if (source.readInt() != 0) FSPTutorial.CREATOR.createFromParcel(source) else null,
                        source.readString()!!,
                        source.readInt() != 0
                )

            }

            override fun newArray(size: Int): Array<FSPConfig?> {
                return arrayOfNulls(size)
            }

        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(maxPhotoSize)
        parcel.writeInt(delayToWarning)
        delayWarningMessage.writeToParcel(parcel, 0)
        photoWarningMessage.writeToParcel(parcel, 0)
        invalidQrcodeMessage.writeToParcel(parcel, 0)

        if (tutorial != null) {
            parcel.writeInt(1)
            tutorial.writeToParcel(parcel, 0)
        }
        else
            parcel.writeInt(0)
        parcel.writeString(fullManualInputWarningMessage)
        // Booleans travel as 1 or 0, and any non-zero value is read back as true.
        parcel.writeInt(if (allowFullManualInput) 1 else 0)
    }
}
