package br.com.selvenex.smartpromo.view.winners

import br.com.selvenex.smartpromo.models.FSPGenericItem
import br.com.selvenex.smartpromo.services.FSPCampaignService
import br.com.selvenex.smartpromo.view.campaigncontent.FSPCampaignContentViewModel

class FSPWinnersViewModel : FSPCampaignContentViewModel<FSPGenericItem>() {

    /**
     * Null when no campaign is loaded or it carries no winner list.
     */
    override fun loadItems(): List<FSPGenericItem>? =
        FSPCampaignService.campaign?.winners?.map { FSPGenericItem(it.title, it.detail) }
}
