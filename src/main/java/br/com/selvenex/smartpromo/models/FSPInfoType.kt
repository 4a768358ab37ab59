/*
 * Kinds an FSPInfo can have, parcelled by constant name.
 */
package br.com.selvenex.smartpromo.models

enum class FSPInfoType {
    RECEIPT, COUPON, GIFT, INSTANT_PRIZE
}
