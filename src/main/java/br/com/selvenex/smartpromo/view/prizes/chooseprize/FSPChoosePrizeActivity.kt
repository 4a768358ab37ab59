/*
 * Shows the prizes of one prize item through the shared campaign-content screen, with the
 * prize-item ID from the launching intent passed to the view model in onCreate. The adapter sends
 * taps to the view model, and this screen watches the view model's action stream. A successful
 * choice returns a result code and closes the screen. A failed one shows an error message whose
 * dismissal calls choose again with the same prize.
 */
package br.com.selvenex.smartpromo.view.prizes.chooseprize

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.viewModels
import androidx.annotation.StringRes
import androidx.lifecycle.Observer

import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.models.FSPPrizeItem
import br.com.selvenex.smartpromo.view.campaigncontent.FSPCampaignContentActivity
import br.com.selvenex.smartpromo.view.campaigncontent.FSPCampaignContentAdapter
import br.com.selvenex.smartpromo.view.prizes.FSPPrizesActivity
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessenger

internal class FSPChoosePrizeActivity: FSPCampaignContentActivity<FSPPrizeItem, FSPChoosePrizeAdapter.ViewHolder>() {
    companion object {
        private const val PRIZE_ITEM_ID = "PRIZE_ITEM_ID"

        /**
         * Builds the intent that opens this screen; onCreate reads the ID back under the same
         * PRIZE_ITEM_ID key.
         */
        fun init(context: Context, title: String, prizeItemID: String) =
            Intent(context, FSPChoosePrizeActivity::class.java).apply {
                putExtra("title", title)
                putExtra(PRIZE_ITEM_ID, prizeItemID)
            }
    }

    override val viewModel by viewModels<FSPChoosePrizeViewModel>()

    override var adapter: FSPCampaignContentAdapter<FSPPrizeItem, FSPChoosePrizeAdapter.ViewHolder> = FSPChoosePrizeAdapter(this)
    @StringRes override val emptyMessage = R.string.fsp_empty_choose_prizes

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra becomes an empty string, so init always gets a non-null ID.
        viewModel.init(intent.getStringExtra(PRIZE_ITEM_ID) ?: "")
    }

    override fun startObserver() {
        super.startObserver()

        // Each action is handled only when get() returns a non-null value; a null result is
        // ignored.
        viewModel.action.observe(this, Observer { action ->
            action.get()?.let { onAction(it) }
        })
    }

    private fun onAction(action: FSPChoosePrizeAction) {
        when (action) {
            is FSPChoosePrizeAction.Chosen -> actionChoose()
            is FSPChoosePrizeAction.ChosenFail -> actionChooseFail(action.choosePrize)
        }
    }

    private fun actionChoose() {
        // Returns RESULT_CODE_CHOSEN to the caller, then closes this screen.
        setResult(FSPPrizesActivity.RESULT_CODE_CHOSEN)
        finish()
    }

    private fun actionChooseFail(choosePrize: FSPPrizeItem) {
        // The retry handler is assigned to onDismiss before dismiss() is called, so closing the
        // message runs choose again with the prize that failed.
        FSPMessenger(
            FSPMessenger.errorMessageItem(this) {
                it.onDismiss = {
                    viewModel.choose(choosePrize, this)
                }
                it.dismiss()
            }
        ).show(this)
    }
}
