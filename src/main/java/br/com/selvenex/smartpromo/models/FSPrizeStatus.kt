/*
 * Lists the four states a prize status can take.
 */
package br.com.selvenex.smartpromo.models

enum class FSPrizeStatus { CHOOSE, CHOSEN, WAITING, DONE }
