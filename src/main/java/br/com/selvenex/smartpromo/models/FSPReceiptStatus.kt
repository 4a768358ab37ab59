/*
 * Lists the four states a receipt can be in, which FSPReceipt parcels by name.
 */
package br.com.selvenex.smartpromo.models

enum class FSPReceiptStatus {
    ACCEPTED,
    REJECTED,
    PROCESSING,
    ANALYZING
}
