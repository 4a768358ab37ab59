package br.com.selvenex.smartpromo.services

/**
 * Method code passed to FSPWebService request calls.
 */
internal const val POST = 1
