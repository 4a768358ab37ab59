/*
 * Gson fills these nullable address fields from the Portuguese JSON keys of a zip-code lookup
 * reply.
 */
package br.com.selvenex.smartpromo.services

import com.google.gson.annotations.SerializedName

data class FSPZipCodeAddress(
    @SerializedName("logradouro") var streetName: String? = null,
    @SerializedName("bairro") var neighborhood: String? = null,
    @SerializedName("localidade") var city: String? = null,
    @SerializedName("uf") var state: String? = null
)
