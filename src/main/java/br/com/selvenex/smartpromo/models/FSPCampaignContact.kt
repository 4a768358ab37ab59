/*
 * Contact channels for a campaign, each of which may be null.
 */
package br.com.selvenex.smartpromo.models

data class FSPCampaignContact(
    val whatsApp: String?,
    val whatsAppUrl: String?,
    val phone: String?,
    val email: String?,
    val message: String?
)
