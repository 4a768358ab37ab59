/*
 * Screen that lists the loaded campaign's winners on top of the shared campaign content screen. It
 * supplies a generic item adapter and an FSPWinnersViewModel obtained through viewModels(), which
 * keeps one instance across configuration changes.
 */
package br.com.selvenex.smartpromo.view.winners

import android.content.Context
import android.content.Intent

import androidx.activity.viewModels

import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.models.FSPGenericItem
import br.com.selvenex.smartpromo.view.campaigncontent.FSPCampaignContentActivity
import br.com.selvenex.smartpromo.view.campaigncontent.FSPCampaignContentAdapter
import br.com.selvenex.smartpromo.view.ui.adapter.FSPGenericItemsAdapter

/**
 * Lists the winners of the loaded campaign.
 */
class FSPWinnersActivity : FSPCampaignContentActivity<FSPGenericItem, FSPGenericItemsAdapter.ViewHolder>() {

    override val adapter: FSPCampaignContentAdapter<FSPGenericItem, FSPGenericItemsAdapter.ViewHolder> =
        FSPGenericItemsAdapter()

    override val viewModel: FSPWinnersViewModel by viewModels()

    companion object {
        // Builds the Intent a caller starts; its "title" extra carries the localized winners title
        // string.
        fun init(context: Context): Intent {
            val intent = Intent(context, FSPWinnersActivity::class.java)
            intent.putExtra("title", context.getString(R.string.fsp_winners_title))
            return intent
        }
    }
}
