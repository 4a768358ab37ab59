/*
 * One entry of a campaign's winners list, where isCurrentConsumer defaults to false.
 */
package br.com.selvenex.smartpromo.models

data class FSPCampaignWinner(
    val title: String,
    val detail: String?,
    val isCurrentConsumer: Boolean = false
)
