/*
 * Generic list screen for campaign content, shown with loading, empty and error states through
 * FSPStateActivity. Subclasses provide the adapter, the view model and an optional header, and
 * this class wires them to a swipe-to-refresh list. onCreate calls viewModel.init, which posts the
 * first state and items. startObserver then routes state changes to onStateChange, item lists into
 * the adapter, and actions to an error message. Pull-to-refresh calls refresh, while try-again and
 * the error message call refreshAll, which shows loading first.
 */
package br.com.selvenex.smartpromo.view.campaigncontent

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.databinding.FspActivityCampaignContentBinding
import br.com.selvenex.smartpromo.view.ui.activity.FSPStateActivity
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessenger

abstract class FSPCampaignContentActivity<T, VH : RecyclerView.ViewHolder> : FSPStateActivity<FspActivityCampaignContentBinding>() {

    /**
     * Lazy, so the first access in onCreate inflates once and every later access returns the same
     * views.
     */
    override val binding: FspActivityCampaignContentBinding by lazy {
        FspActivityCampaignContentBinding.inflate(
            layoutInflater
        )
    }
    override val containerBackdrop: View by lazy { binding.fspBackdrop }
    override val containerLoading: View by lazy { binding.fspSpinner.root }
    override val content: View by lazy { binding.fspSwipeRefreshLayout }
    override val containerEmpty: View by lazy { binding.fspContainerEmpty }
    override val emptyMessage: Int = R.string.fsp_my_content_empty

    /**
     * Must give the same instance on every access. update() has to reach the adapter that is
     * attached to the list.
     */
    protected abstract val adapter: FSPCampaignContentAdapter<T, VH>
    abstract val viewModel: FSPCampaignContentViewModel<T>

    /**
     * Called in setupViews and again on every item update, where the header container is cleared
     * first. Returning either the same view or a new one each time therefore leaves exactly one
     * header.
     */
    protected open fun header(): View? = null

    protected companion object {
        /**
         * Intent extra key whose string value, when present, replaces the toolbar title.
         */
        const val TITLE = "title"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Posts the initial state and items from locally loaded data without waiting for a network
        // update.
        viewModel.init()
    }

    override fun setupViews() {
        super.setupViews()
        intent.getStringExtra(TITLE)?.let {
            supportActionBar?.title = it
        }
        setupSwipeRefresh()
        header()?.let {
            binding.fspLlHeader.addView(it)
        }
        binding.recyclerView.adapter = adapter
    }

    private fun setupSwipeRefresh() {
        binding.fspSwipeRefreshLayout.setOnRefreshListener { viewModel.refresh(this) }
    }

    override fun startObserver() {
        viewModel.state.observe(this, Observer { onStateChange(it) })
        viewModel.items.observe(this, Observer { onItemsChange(it) })
        // onAction accepts null, which falls into the no-op branch.
        viewModel.baseAction.observe(this, Observer { onAction(it.get()) })
    }

    private fun onItemsChange(items: List<T>) {
        // Stops the refresh spinner on every item post, because postState always posts items
        // whether the update succeeded or failed.
        binding.fspSwipeRefreshLayout.isRefreshing = false
        adapter.update(items)
        header()?.let {
            binding.fspLlHeader.removeAllViews()
            binding.fspLlHeader.addView(it)
        }
    }

    override fun actionTryAgain() {
        viewModel.refreshAll(this)
    }

    private fun onAction(action: FSPCampaignContentAction?) {
        when (action) {
            is FSPCampaignContentAction.ShowGetCampaignError -> showGetCampaignError()
            else -> Unit
        }
    }

    private fun showGetCampaignError() {
        // Inside the callback, onDismiss is set to call refreshAll before dismiss runs, so the
        // reload happens when the message closes through this callback.
        val item = FSPMessenger.errorMessageItem(this) {
            it.onDismiss = {
                viewModel.refreshAll(this)
            }
            it.dismiss()
        }
        FSPMessenger(item).show(this)
    }
}
