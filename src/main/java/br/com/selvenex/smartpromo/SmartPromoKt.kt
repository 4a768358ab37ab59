@file:JvmName("SmartPromoKt")

package br.com.selvenex.smartpromo

/**
 * Process-wide colour written by SmartPromo.setColor. Null means none was set.
 */
var globalColor: Int? = null
