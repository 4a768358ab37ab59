/*
 * Shows a campaign's prize list, for gift or instant prizes, under a header built from the view
 * model's prize, and drives the instant-prize and payment flows. The view model sends
 * FSPPrizesAction events through `action`, and onAction routes each one to a dialog, a refresh or
 * navigation. One FSPMessenger held in `messenger` is reused across the loading, error, share-data
 * and message steps, so handlers check whether it is showing before they create a new one. Payment
 * runs in FSPPaymentWebViewActivity through resultLauncher, and the result code decides whether
 * the payment is recorded or only the button and list are redrawn.
 */
package br.com.selvenex.smartpromo.view.prizes

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.databinding.FspViewPrizesHeaderBinding
import br.com.selvenex.smartpromo.models.FSPInstantPrizeType
import br.com.selvenex.smartpromo.models.FSPPrizeItem
import br.com.selvenex.smartpromo.models.FSPPrizeType
import br.com.selvenex.smartpromo.services.FSPCampaignService
import br.com.selvenex.smartpromo.util.extensions.fromHTML
import br.com.selvenex.smartpromo.util.extensions.setQRCode
import br.com.selvenex.smartpromo.util.extensions.toCurrency
import br.com.selvenex.smartpromo.view.campaigncontent.FSPCampaignContentActivity
import br.com.selvenex.smartpromo.view.campaigncontent.FSPCampaignContentAdapter
import br.com.selvenex.smartpromo.view.instantprize.FSPInstantPrizeViewMessage
import br.com.selvenex.smartpromo.view.paymentwebview.FSPPaymentWebViewActivity
import br.com.selvenex.smartpromo.view.ui.custom.FSPLottie
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessenger
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessengerItem

internal class FSPPrizesActivity : FSPCampaignContentActivity<FSPPrizeItem, FSPPrizeAdapter.ViewHolder>() {
    private lateinit var bindingHeader: FspViewPrizesHeaderBinding
    override val viewModel: FSPPrizesViewModel by viewModels()
    /**
     * The dialog shared across payment steps; it is replaced whenever a handler needs a fresh one
     * and stays null until the first dialog is shown.
     */
    private var messenger: FSPMessenger? = null

    override var adapter: FSPCampaignContentAdapter<FSPPrizeItem, FSPPrizeAdapter.ViewHolder> =
        FSPPrizeAdapter(this)

    companion object {
        private const val PRIZE_TYPE = "PRIZE_TYPE"
        // Result codes checked by resultLauncher: PAID makes the view model record the payment,
        // and CHOSEN only redraws the pay button and the list.
        const val RESULT_CODE_PAID = 10
        const val RESULT_CODE_CHOSEN = 11
        // The prize type travels as a serializable extra that onCreate casts back, and the title
        // may be null.
        fun init(context: Context, title: String?, prizeType: FSPPrizeType): Intent {
            return Intent(context, FSPPrizesActivity::class.java).apply {
                putExtra("title", title)
                putExtra(PRIZE_TYPE, prizeType)
            }
        }
    }

    override val emptyMessage = R.string.fsp_prize_empty_message

    override fun onCreate(savedInstanceState: Bundle?) {
        // The prize type reaches the view model before the base class's onCreate runs. The cast
        // throws if the extra is missing, so this activity has to be started with an Intent from
        // init.
        viewModel.init(intent.getSerializableExtra(PRIZE_TYPE) as FSPPrizeType)
        super.onCreate(savedInstanceState)
    }

    /**
     * Each call inflates a new header and replaces bindingHeader. Because that field is lateinit,
     * setupHeader, updatePaymentButton and removeActionButton must not run before header has.
     */
    override fun header(): View {
        bindingHeader = FspViewPrizesHeaderBinding.inflate(LayoutInflater.from(this), null, false)
        setupHeader()
        return bindingHeader.root
    }

    private fun setupHeader() {
        // When the prize or its message is null, the description is hidden instead of left empty.
        val htmlMessage = viewModel.prize?.message?.fromHTML()
        if (htmlMessage != null) {
            bindingHeader.fspTxtDescription.text = htmlMessage
            bindingHeader.fspTxtDescription.visibility = View.VISIBLE
        } else {
            bindingHeader.fspTxtDescription.visibility = View.GONE
        }
        viewModel.prize?.qrcode?.let {
            bindingHeader.fspIvQrcode.setQRCode(it)
        }
        bindingHeader.fspTxtQrcodeMessage.text = viewModel.prize?.qrcodeMessage?.fromHTML()
        // The header button and the bottom button both trigger buttonAction, and the visibility
        // set below decides which one the user can reach.
        bindingHeader.fspBtnAction.setOnClickListener {            viewModel.buttonAction(this)        }
        binding.fspBtnAction.setOnClickListener{
            viewModel.buttonAction(this)
        }
        // A gift that needs payment shows only the header button with the pay label. A gift with
        // nothing to pay, or an instant prize with nothing pending, hides both buttons. Other
        // prize types leave the buttons unchanged.
        if (viewModel.prize?.type == FSPPrizeType.GIFT) {
            if (viewModel.prize?.needsPayment == true) {
                updatePaymentButton()
                bindingHeader.fspBtnAction.visibility = View.VISIBLE
                binding.fspBtnAction.visibility = View.GONE
            } else {
                removeActionButton()
            }
        } else if (viewModel.prize?.type == FSPPrizeType.INSTANT_PRIZE) {
            // A null pending count counts as 0. With 3 pending, both buttons read the primary
            // action text followed by " (3)".
            val pending = viewModel.prize?.pending ?: 0
            if (pending > 0) {
                val action =
                    getString(R.string.fsp_instant_prizes_message_action_primary) + " ($pending)"
                bindingHeader.fspBtnAction.text = action
                binding.fspBtnAction.text = action
                bindingHeader.fspBtnAction.visibility = View.VISIBLE
                binding.fspBtnAction.visibility = View.VISIBLE
            } else {
                removeActionButton()
            }
        }
    }

    private fun updatePaymentButton() {
        // With a total of 0 the label is just the pay string. With a positive total, the amount is
        // appended in parentheses after toCurrency formats it.
        val totalToPay: Double = viewModel.totalToPay()
        var action = getString(R.string.fsp_pay)
        if (totalToPay > 0) {
            action += " (${totalToPay.toCurrency()})"
        }
        bindingHeader.fspBtnAction.text = action
    }

    /**
     * Only the bottom button loses its listener. The header button keeps its listener but is
     * hidden.
     */
    private fun removeActionButton() {
        bindingHeader.fspBtnAction.visibility = View.GONE
        binding.fspBtnAction.visibility = View.GONE
        binding.fspBtnAction.setOnClickListener(null)
    }


    override fun startObserver() {
        super.startObserver()
        // Each emitted value is unwrapped with get(), and a null result is skipped, so no action
        // runs for it.
        viewModel.action.observe(this)
        { it.get()?.let { doAction -> onAction(doAction) } }
    }

    private fun onAction(action: FSPPrizesAction?) {
        return when (action) {
            is FSPPrizesAction.ShowInstantPrizeViewMessage -> {
                showInstantPrizeViewMessage()
            }
            is FSPPrizesAction.ShowPaymentLoadingMessage -> {
                showPaymentLoadingMessage()
            }
            is FSPPrizesAction.ShowPaymentErrorMessage -> {
                showPaymentErrorMessage()
            }
            is FSPPrizesAction.Refresh -> {
                refresh()
            }
            is FSPPrizesAction.UnchooseFail -> {
                unchooseFail(action)
            }
            is FSPPrizesAction.ShowShareDataMessage -> {
                showShareDataMessage(action)
            }
            is FSPPrizesAction.ShowMessage -> {
                showMessage(action)
            }
            is FSPPrizesAction.NavigateToPayment -> {
                navigateToPayment(action)
            }
            is FSPPrizesAction.ShowPaymentSuccessMessage -> {
                showPaymentReceived(action)
            }
            else -> {}
        }
    }

    private fun showInstantPrizeViewMessage() {
        // If the prize or the current campaign is null, nothing is shown. A missing
        // instantPrizeMode falls back to CAROUSEL, and closing the message reloads everything
        // through refreshAll.
        if (viewModel.prize != null) {
            FSPCampaignService.campaign?.let {
                val message =
                    FSPInstantPrizeViewMessage(
                        it.instantPrizeMode ?: FSPInstantPrizeType.CAROUSEL,
                        viewModel.prize!!,
                        onDismiss = { viewModel.refreshAll(this) },
                        activity = this)
                message.show()
            }
        }
    }

    private fun showPaymentLoadingMessage() {
        // An open dialog switches to its loading state; otherwise a new dialog opens already
        // loading and becomes the shared messenger.
        if (messenger?.dialog?.isShowing == true) {
            messenger?.showLoading()
        } else {
            messenger = FSPMessenger(startLoading = true)
            messenger?.show(this)
        }
    }

    private fun unchooseFail(action: FSPPrizesAction.UnchooseFail) {
        // Tapping the error sets onDismiss and then dismisses, so unchoosePrize runs again for the
        // same item only after the dialog has closed.
        val item = FSPMessenger.errorMessageItem(this) {
            it.onDismiss = {
                viewModel.unchoosePrize(action.prizeItem, this)
            }
            it.dismiss()
        }
        FSPMessenger(item).show(this)
    }

    private fun showShareDataMessage(action: FSPPrizesAction.ShowShareDataMessage) {
        // The current dialog is closed before the share-data prompt takes its place as the shared
        // messenger.
        messenger?.dismiss()
        val item = FSPMessengerItem(action.message).apply {
            this.lottie = FSPLottie(R.raw.fsp_lottie_share_data_to_pay, loop = false)
            // Both buttons fetch payment parameters. They differ only in shareData.
            this.btnPrimaryOnTap = {
                viewModel.performGetPaymentParameters(this@FSPPrizesActivity, shareData = true)
            }
            this.btnSecondaryOnTap = {
                viewModel.performGetPaymentParameters(this@FSPPrizesActivity, shareData = false)
            }
        }
        messenger = FSPMessenger(item)
        messenger?.show(this)
    }

    private fun showPaymentErrorMessage() {
        messenger?.also {
            // Retrying from the error turns the same dialog back to loading and runs buttonAction
            // again; if messenger is null, no error is shown.
            it.showError {
                messenger?.showLoading()
                viewModel.buttonAction(this@FSPPrizesActivity)
            }
        }
    }

    /**
     * Redraws both the list and the header from the view model's current prize.
     */
    private fun refresh() {
        adapter.update(viewModel.prize?.items)
        setupHeader()
    }

    private fun showMessage(action: FSPPrizesAction.ShowMessage) {
        // An open dialog gets the message pushed onto it; otherwise a new dialog opens with it.
        if (messenger?.dialog?.isShowing == true) {
            messenger?.pushItem(FSPMessengerItem(action.message))
        } else {
            messenger = FSPMessenger(FSPMessengerItem(action.message))
            messenger?.show(this)
        }
    }

    val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_CODE_PAID) {
                viewModel.receivedPayment(this)
            } else if (result.resultCode == RESULT_CODE_CHOSEN){
                updatePaymentButton()
                adapter.update(viewModel.prize?.items)
            }
        }

    private fun navigateToPayment(action: FSPPrizesAction.NavigateToPayment) {
        // The payment screen opens from onDismiss, so it starts only after the dialog has closed.
        // If messenger is null, nothing launches.
        messenger?.onDismiss = {
            resultLauncher.launch(
                FSPPaymentWebViewActivity.init(
                    this,
                    action.paymentParameters.paymentUrl,
                    action.paymentParameters.paymentReceivedPath
                )
            )
        }
        messenger?.dismiss()
    }

    private fun showPaymentReceived(action: FSPPrizesAction.ShowPaymentSuccessMessage) {
        // The order matters: refresh calls setupHeader, which can make the action button visible
        // again, and removeActionButton hides it afterwards.
        refresh()
        removeActionButton()
        val item = FSPMessengerItem(action.paymentParameters.paymentReceivedMessage).apply {
            this.lottie = FSPLottie(R.raw.fsp_lottie_success)
        }
        FSPMessenger(item).show(this)
    }
}
