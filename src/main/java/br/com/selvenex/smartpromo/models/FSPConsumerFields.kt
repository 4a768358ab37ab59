/*
 * Gives each consumer field its lowercase string key.
 */
package br.com.selvenex.smartpromo.models

enum class FSPConsumerFields(val value: String) {
    NAME("name"), PHONE("phone"), EMAIL("email"), GENRE("genre"), BDATE("bdate"), ADDRESS("address")
}
