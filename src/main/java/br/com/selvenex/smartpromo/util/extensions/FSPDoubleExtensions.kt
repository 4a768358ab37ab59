/*
 * Formats a Double as pt-BR currency, with a space after every "$".
 */
package br.com.selvenex.smartpromo.util.extensions

import java.text.NumberFormat
import java.util.Locale

fun Double.toCurrency() = NumberFormat.getCurrencyInstance(Locale("pt", "BR")).format(this).replace("$", "$ ")
