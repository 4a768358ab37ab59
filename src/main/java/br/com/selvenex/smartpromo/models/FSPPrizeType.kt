package br.com.selvenex.smartpromo.models

/**
 * Which of the consumer's prize lists an FSPPrize is: gifts or instant prizes.
 */
enum class FSPPrizeType { GIFT, INSTANT_PRIZE }
