/*
 * Pairs a store's name with its CNPJ, and either may be null.
 */
package br.com.selvenex.smartpromo.models

data class FSPStore(
    val name: String?,
    val cnpj: String?
)
