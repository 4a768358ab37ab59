/*
 * Feeds the shared content screen with the current consumer's coupons, or null when the campaign
 * service holds no consumer.
 */
package br.com.selvenex.smartpromo.view.coupons

import br.com.selvenex.smartpromo.models.FSPGenericItem
import br.com.selvenex.smartpromo.services.FSPCampaignService
import br.com.selvenex.smartpromo.view.campaigncontent.FSPCampaignContentViewModel

class FSPCouponsViewModel : FSPCampaignContentViewModel<FSPGenericItem>() {

    override fun loadItems(): List<FSPGenericItem>? = FSPCampaignService.consumer?.coupons
}
