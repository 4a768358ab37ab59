package br.com.selvenex.smartpromo.view.coupons

import android.content.Context
import android.content.Intent

import androidx.activity.viewModels

import br.com.selvenex.smartpromo.models.FSPGenericItem
import br.com.selvenex.smartpromo.view.campaigncontent.FSPCampaignContentActivity
import br.com.selvenex.smartpromo.view.campaigncontent.FSPCampaignContentAdapter
import br.com.selvenex.smartpromo.view.ui.adapter.FSPGenericItemsAdapter

class FSPCouponsActivity : FSPCampaignContentActivity<FSPGenericItem, FSPGenericItemsAdapter.ViewHolder>() {

    /**
     * Default adapter; getAdapter returns whatever setAdapter stored last.
     */
    private var adapter: FSPCampaignContentAdapter<FSPGenericItem, FSPGenericItemsAdapter.ViewHolder> =
        FSPGenericItemsAdapter()

    override fun getAdapter(): FSPCampaignContentAdapter<FSPGenericItem, FSPGenericItemsAdapter.ViewHolder> = adapter

    fun setAdapter(adapter: FSPCampaignContentAdapter<FSPGenericItem, FSPGenericItemsAdapter.ViewHolder>) {
        this.adapter = adapter
    }

    /**
     * Created lazily by viewModels() and kept across configuration changes of this activity.
     */
    private val viewModelInstance: FSPCouponsViewModel by viewModels()
    override fun getViewModel(): FSPCouponsViewModel {
        return viewModelInstance
    }

    companion object {
        fun init(context: Context,
                 title: String?): Intent {
            // The title, possibly null, travels under the "title" extra key.
            val intent = Intent(context, FSPCouponsActivity::class.java)
            intent.putExtra("title", title)
            return intent
        }
    }
}
