/*
 * Text helpers for Brazilian input and display. unmask strips dots, hyphens, slashes, parentheses
 * and spaces, and mask lays what remains over a pattern. The others parse HTML, validate e-mail
 * and CPF strings, and convert date text.
 */
package br.com.selvenex.smartpromo.util.extensions

import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.util.Patterns

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun String.unmask(): String {
    return this.replace(Regex("[.]"), "")
        .replace(Regex("[-]"), "")
        .replace(Regex("[/]"), "")
        .replace(Regex("[(]"), "")
        .replace(Regex("[)]"), "")
        .replace(Regex("[ ]"), "")
}

fun String.mask(mask: String): String {
    val str = this.unmask()

    var maskCount = 0
    var newStr = ""
    // Each '#' takes the next unmasked character, while any other mask character is copied only
    // while input remains; for example, "1234".mask("###.###") gives "123.4".
    mask.forEach {
        if (it != '#') {
            if (maskCount < str.length) {
                newStr += it.toString()
            } else {
                return newStr
            }
        } else {
            newStr += try {
                str[maskCount]
            } catch (e: Exception) {
                return newStr
            }
            maskCount++
        }
    }

    return newStr
}

fun String.fromHTML(): CharSequence? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY).trim()
    } else {
        @Suppress("DEPRECATION")
        Html.fromHtml(this).trim()
    }
}

fun String.isValidEmail() = !TextUtils.isEmpty(this) && Patterns.EMAIL_ADDRESS.matcher(this).matches()

fun String.isCPF(): Boolean {
    if (TextUtils.isEmpty(this)) {
        return false
    }

    val numbers = ArrayList<Int>()
    var digits = ""

    this.forEach { if (it.isDigit()) digits += it }
    digits.forEach { numbers.add(it.toString().toInt()) }

    // Verifica o tamanho do CPF (deve ter 11 dígitos)
    if (numbers.size != 11) {
        return false
    }

    // Verifica se CPF possui todos os números iguais
    for (i in 0..9) {
        // Rejects a run of one repeated digit, such as 11111111111, which would otherwise pass:
        // both of its check digits compute to 1.
        if (numbers == (0..10).map { i }) {
            return false
        }
    }

    // Realiza cálculo do primeiro dígito verificador
    var sum = 0
    for (i in 0..8) {
        // Weights the first nine digits 1 to 9, and a remainder of 10 becomes 0.
        sum += (i+1) * numbers[i]
    }
    var dig10:Int = (sum%11)
    if (dig10>=10) {
        dig10 = 0
    }

    // Realiza cálculo do segundo dígito verificador.
    sum = 0
    for (i in 0..8) {
        sum += (i) * numbers[i]
    }
    // The second check digit weights the first nine digits 0 to 8 and the first check digit 9.
    sum += (9) * dig10
    var dig11: Int = (sum % 11)
    if (dig11 >= 10) {
        dig11 = 0
    }

    // Verifica CPF é válido
    return (numbers[9] == dig10 && numbers[10] == dig11)
}

fun String.toDate(format: String = "yyyy-MM-dd"): Date? {
    try {
        // Non-lenient parsing rejects out-of-range fields such as month 13, and any failure yields
        // null.
        return SimpleDateFormat(format, Locale.US).apply { isLenient = false }.parse(this)
    } catch (exception: Exception) {}

    return null
}

fun String.dateStringBR(): String {
    // Only the date part before any space is used
    val parts = this.split(" ").first().split("-")
    // A year-month-day string becomes day/month/year with a two-digit day and month, and a
    // year-month string becomes month/year. Other shapes give an empty string, and a non-numeric
    // day or month throws.
    return when (parts.size) {
        3 -> String.format("%02d/%02d/" + parts[0], parts[2].toInt(), parts[1].toInt())
        2 -> String.format("%02d/" + parts[0], parts[1].toInt())
        else -> ""
    }
}
