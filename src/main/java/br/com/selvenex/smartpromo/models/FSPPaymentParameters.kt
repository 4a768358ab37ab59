/*
 * Bundles a payment URL, a received path and two messages for passing through an Android Parcel.
 * Writes and reads follow one fixed order: the two strings, then the received message, then an int
 * flag, and the error message only when that flag is nonzero.
 */
package br.com.selvenex.smartpromo.models

import android.os.Parcel
import android.os.Parcelable

internal data class FSPPaymentParameters(
    val paymentUrl: String,
    val paymentReceivedPath: String,
    val paymentReceivedMessage: FSPMessage,
    val errorMessage: FSPMessage?
): Parcelable {
    override fun describeContents(): Int { return 0 }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(paymentUrl)
        parcel.writeString(paymentReceivedPath)
        paymentReceivedMessage.writeToParcel(parcel, 0)
        // Presence flag for the optional error message
        errorMessage?.apply {
            // A value of 1 marks that an error message follows, and createFromParcel treats any
            // nonzero value the same way.
            parcel.writeInt(1)
            errorMessage.writeToParcel(parcel, 0)
        } ?: run { parcel.writeInt(0)}
    }

    companion object {
        @JvmField val CREATOR = object: Parcelable.Creator<FSPPaymentParameters> {
            override fun createFromParcel(parcel: Parcel): FSPPaymentParameters {
                // Both strings are asserted non-null with !!, so a parcel holding null in either
                // place throws NullPointerException.
                return FSPPaymentParameters(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    FSPMessage.CREATOR.createFromParcel(parcel),
                    when (parcel.readInt()) {
                        // A 0 here was written for a null errorMessage, and no message data
                        // follows it.
                        0 -> null
                        else -> {
                            FSPMessage.CREATOR.createFromParcel(parcel)}
                    }
                )
            }

            override fun newArray(size: Int): Array<FSPPaymentParameters?> {
                return arrayOfNulls(size)
            }
        }
    }

}
