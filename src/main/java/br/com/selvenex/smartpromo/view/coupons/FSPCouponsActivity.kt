/*
 * Shows the consumer's coupons on the shared campaign content screen, supplying a generic item
 * adapter and the coupons view model. init builds the Intent that opens this screen, carrying the
 * title as an extra under the "title" key.
 */
package br.com.selvenex.smartpromo.view.coupons

import android.content.Context
import android.content.Intent

import androidx.activity.viewModels

import br.com.selvenex.smartpromo.models.FSPGenericItem
import br.com.selvenex.smartpromo.view.campaigncontent.FSPCampaignContentActivity
import br.com.selvenex.smartpromo.view.campaigncontent.FSPCampaignContentAdapter
import br.com.selvenex.smartpromo.view.ui.adapter.FSPGenericItemsAdapter

class FSPCouponsActivity : FSPCampaignContentActivity<FSPGenericItem, FSPGenericItemsAdapter.ViewHolder>() {

    override val adapter: FSPCampaignContentAdapter<FSPGenericItem, FSPGenericItemsAdapter.ViewHolder> =
        FSPGenericItemsAdapter()

    /**
     * viewModels() keeps one instance per activity, so it survives configuration changes.
     */
    override val viewModel: FSPCouponsViewModel by viewModels()

    companion object {
        fun init(context: Context,
                 title: String?): Intent {
            val intent = Intent(context, FSPCouponsActivity::class.java)
            intent.putExtra("title", title)
            return intent
        }
    }
}
