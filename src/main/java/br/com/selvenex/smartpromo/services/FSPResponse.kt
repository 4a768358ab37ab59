/*
 * Wraps one web call's result: parsed data, raw JSON, success, cache origin.
 */
package br.com.selvenex.smartpromo.services

data class FSPResponse<out T>(val data: T? = null, val json: String? = null, val success: Boolean = true, val isFromCache: Boolean = false)
