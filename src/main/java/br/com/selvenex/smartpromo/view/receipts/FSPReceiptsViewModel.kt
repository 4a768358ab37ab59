/*
 * Supplies the receipts list from the current consumer held by FSPCampaignService, and loadItems
 * yields null when there is no consumer.
 */
package br.com.selvenex.smartpromo.view.receipts

import br.com.selvenex.smartpromo.models.FSPReceipt
import br.com.selvenex.smartpromo.services.FSPCampaignService
import br.com.selvenex.smartpromo.view.campaigncontent.FSPCampaignContentViewModel

class FSPReceiptsViewModel : FSPCampaignContentViewModel<FSPReceipt>() {

    override fun loadItems(): List<FSPReceipt>? = FSPCampaignService.consumer?.receipts
}
