/*
 * Holds a consumer's personal data, checks full names, and parcels the constructor fields in a
 * fixed order that CREATOR reads back. Properties declared in the body (lists, questions, prizes)
 * are never parcelled and, as with any data class, take no part in equals, hashCode or copy.
 */
package br.com.selvenex.smartpromo.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Date
import kotlinx.parcelize.parcelableCreator

data class FSPConsumer(
        var cpf: String? = null,
        var name: String? = null,
        var email: String? = null,
        var phone: String? = null,
        var genre: FSPGenre? = null,
        var bdate: Date? = null,
        var address: FSPAddress? = null
) : Parcelable {

    companion object {

        // A valid name has at least two words of two or more characters, ignoring "da" and "de"
        fun isValidName(name: String): Boolean {

            // The appended space lets a trailing " da" or " de" match. For example, "Ana de Souza"
            // becomes the parts ["Ana","Souza",""] with a count of 2, so it is valid, while "Ana"
            // gives ["Ana",""] with a count of 1. Empty pieces from double spaces fail the length
            // test.
            val partes = "${name.trim()} ".replace(" da ", " ").replace(" de ", " ").split(" ")
            if (partes.size < 2) return false
            val count = partes.count { it.length >= 2 }
            return (count >= 2)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<FSPConsumer> = object : Parcelable.Creator<FSPConsumer> {

            override fun createFromParcel(source: Parcel): FSPConsumer {

                return FSPConsumer(
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        if (source.readInt() != 0) FSPGenre.valueOf(source.readString()!!) else null,
                        source.readSerializable() as Date?,
                        if (source.readInt() != 0) parcelableCreator<FSPAddress>().createFromParcel(source) else null)
            }


            override fun newArray(size: Int): Array<FSPConsumer?> {
                return arrayOfNulls(size)
            }

        }
    }


    internal var infos: List<FSPInfo>? = null

    internal var receipts: List<FSPReceipt>? = null

    internal var coupons: List<FSPGenericItem>? = null

    internal var ad: Boolean = false

    /**
     * Gson maps the JSON key "optin" to this property.
     */
    @SerializedName("optin")
    internal var optInQuestions: List<FSPOptInQuestion>? = null

    @SerializedName("question")
    internal var couponQuestion: FSPCouponQuestion? = null

    internal val gifts: FSPPrize? = null

    internal val instantPrizes: FSPPrize? = null

    /**
     * First space-separated word, so "Ana Souza" gives "Ana"; a null name gives an empty string.
     */
    internal val firstName: String
        get() = name?.split(" ")?.firstOrNull() ?: ""

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cpf)
        parcel.writeString(name)
        parcel.writeString(email)
        parcel.writeString(phone)
        if (genre != null) {
            parcel.writeInt(1)
            parcel.writeString(genre!!.name)
        }
        else
            parcel.writeInt(0)
        parcel.writeSerializable(bdate)
        if (address != null) {
            parcel.writeInt(1)
            address!!.writeToParcel(parcel, 0)
        }
        else
            parcel.writeInt(0)
    }
}
