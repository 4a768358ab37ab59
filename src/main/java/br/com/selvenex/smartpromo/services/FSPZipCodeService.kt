/*
 * Looks up an address for a zip code with an HTTP GET and passes the result to a callback, either
 * as an FSPAddress or as null.
 */
package br.com.selvenex.smartpromo.services

import android.content.Context

import br.com.selvenex.smartpromo.models.FSPAddress

import com.android.volley.Request
import com.google.gson.reflect.TypeToken

class FSPZipCodeService(private val context: Context) {
    fun getAddressByZipCode(zipCode: String, handler: (FSPAddress?) -> Unit) {
        val url = "${System.getProperty("smartpromo.zipcode.url") ?: "https://viacep.com.br"}/ws/${zipCode}/json"
        // The anonymous TypeToken subclass keeps the target type at runtime, so the reply can be
        // parsed into FSPZipCodeAddress.
        val objectType = object : TypeToken<FSPZipCodeAddress>() {}.type

        FSPWebService.request(
            url,
            Request.Method.GET,
            typeOfT = objectType,
            context = context
        ) { response: FSPResponse<FSPZipCodeAddress> ->
            val data = response.data
            if (data != null) {
                // The zip code is taken from the caller's input, not from the reply.
                handler(
                    FSPAddress(
                        zipCode = zipCode,
                        streetName = data.streetName,
                        neighborhood = data.neighborhood,
                        city = data.city,
                        state = data.state
                    )
                )
            } else {
                // A reply without parsed data is reported as null.
                handler(null)
            }
        }
    }
}
