package br.com.selvenex.smartpromo.services

/**
 * The token may be absent, so readers must handle null.
 */
private data class FSPTokenResponse(val token: String?)
