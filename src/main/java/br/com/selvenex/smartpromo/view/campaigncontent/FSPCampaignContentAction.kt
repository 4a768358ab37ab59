/*
 * One-off events the campaign content view model sends to its screen.
 */
package br.com.selvenex.smartpromo.view.campaigncontent

sealed class FSPCampaignContentAction {
    object ShowGetCampaignError : FSPCampaignContentAction()
}
