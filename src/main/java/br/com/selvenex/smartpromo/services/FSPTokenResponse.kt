/*
 * Holds the token from a web response; it may be null.
 */
package br.com.selvenex.smartpromo.services

internal data class FSPTokenResponse(val token: String?)
