/*
 * Maps each supported receipt kind to its string code. CFE is the only kind.
 */
package br.com.selvenex.smartpromo.services

enum class ReceiptType(val code: String) {
    CFE("59")
}
