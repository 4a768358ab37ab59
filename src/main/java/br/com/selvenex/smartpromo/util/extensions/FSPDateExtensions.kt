package br.com.selvenex.smartpromo.util.extensions

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * A new formatter is built per call because SimpleDateFormat is not thread-safe. Dates are read
 * and written in UTC.
 */
private fun getPtBRFormat(): SimpleDateFormat {
    return SimpleDateFormat("dd/MM/yyyy", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC"); isLenient = false }
}

fun Date.toBasePtBRString(): String? {
    return try {
        getPtBRFormat().format(this)
    } catch (exception: Exception) {
        null
    }
}

/**
 * Returns null for any text not in dd/MM/yyyy, and for a day or month that does not exist.
 */
fun String.fromBasePtBRString(): Date? {
    try {
        return getPtBRFormat().parse(this)
    } catch (exception: Exception) {
    }

    return null
}
