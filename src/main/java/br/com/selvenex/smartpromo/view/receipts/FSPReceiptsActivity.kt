/*
 * Shows receipts by plugging a receipts view model and adapter into the generic campaign content
 * activity, and the companion builds the launching intent.
 */
package br.com.selvenex.smartpromo.view.receipts

import android.content.Context
import android.content.Intent

import androidx.activity.viewModels

import br.com.selvenex.smartpromo.models.FSPReceipt
import br.com.selvenex.smartpromo.view.campaigncontent.FSPCampaignContentActivity
import br.com.selvenex.smartpromo.view.campaigncontent.FSPCampaignContentAdapter

class FSPReceiptsActivity : FSPCampaignContentActivity<FSPReceipt, FSPReceiptsAdapter.ViewHolder>() {

    /**
     * Scoped to this activity by viewModels(), so it outlives configuration changes.
     */
    override val viewModel: FSPReceiptsViewModel by viewModels()

    override val adapter: FSPCampaignContentAdapter<FSPReceipt, FSPReceiptsAdapter.ViewHolder> by lazy {
        FSPReceiptsAdapter(this)
    }

    companion object {

        /**
         * A null title is still put under the "title" extra.
         */
        fun init(context: Context, title: String?): Intent {
            val intent = Intent(context, FSPReceiptsActivity::class.java)
            intent.putExtra("title", title)
            return intent
        }
    }
}
