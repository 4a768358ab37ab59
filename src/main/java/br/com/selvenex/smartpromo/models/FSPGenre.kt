/*
 * Maps the JSON codes Gson reads, such as "M" or "N/B", to constants that each carry a string
 * resource id used to display them.
 */
package br.com.selvenex.smartpromo.models

import br.com.selvenex.smartpromo.R

import com.google.gson.annotations.SerializedName

enum class FSPGenre (val string: Int) {
    @SerializedName("N/I")
    NOT_INFORMED(R.string.fsp_consumer_genre_not_inform),

    @SerializedName("M")
    MALE(R.string.fsp_consumer_genre_male),

    @SerializedName("F")
    FEMALE(R.string.fsp_consumer_genre_female),

    @SerializedName("N/B")
    NOT_BINARY(R.string.fsp_consumer_genre_not_binary)
}
