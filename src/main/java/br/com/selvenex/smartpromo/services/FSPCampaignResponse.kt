/*
 * Groups a campaign, its config and an optional consumer; only consumer may be null.
 */
package br.com.selvenex.smartpromo.services

import br.com.selvenex.smartpromo.models.FSPCampaign
import br.com.selvenex.smartpromo.models.FSPConfig
import br.com.selvenex.smartpromo.models.FSPConsumer

data class FSPCampaignResponse(
    val campaign: FSPCampaign,
    val consumer: FSPConsumer?,
    val config: FSPConfig
)
