/*
 * Holds a postal address that Gson can map to and from JSON and that can be passed between Android
 * components as a Parcelable. Every field is nullable and defaults to null, so an address can be
 * filled in piece by piece. The JSON key for zipCode is "zipcode", while the other fields use
 * their property names. The companion gives a fixed list of state codes.
 */
package br.com.selvenex.smartpromo.models

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcelable code from the constructor properties.
 */
@Parcelize
data class FSPAddress(
    @SerializedName("zipcode") var zipCode: String? = null,
    var streetName: String? = null,
    var streetNumber: String? = null,
    var complement: String? = null,
    var neighborhood: String? = null,
    var city: String? = null,
    var state: String? = null
) : Parcelable {
    companion object {
        /**
         * Builds a new list of 27 two-letter codes on each call, in the fixed order written here,
         * which is not strictly alphabetical (ES precedes DF).
         */
        fun allStates(): List<String> {
            return listOf(
                "AC",
                "AL",
                "AP",
                "AM",
                "BA",
                "CE",
                "ES",
                "DF",
                "GO",
                "MA",
                "MT",
                "MS",
                "MG",
                "PA",
                "PB",
                "PR",
                "PE",
                "PI",
                "RJ",
                "RN",
                "RS",
                "RO",
                "RR",
                "SC",
                "SP",
                "SE",
                "TO"
            )
        }
    }
}
