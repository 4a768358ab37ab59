/*
 * Hosts the campaign home screen. It receives the campaign data through an Intent extra, hands it
 * to FSPMainViewModel, and then only reacts to what the view model publishes. Campaign, consumer
 * and status LiveData rebuild the banners, the info cards and which buttons are visible. One-shot
 * FSPMainAction events open dialogs or start other activities. Button clicks mostly go back to the
 * view model, and it decides the next action. Capture-button visibility and the terms dialog also
 * read the shared FSPCampaignService.campaign, so that object must be loaded before a status
 * arrives.
 */
package br.com.selvenex.smartpromo.view.main

import android.animation.LayoutTransition
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.viewpager2.widget.MarginPageTransformer
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.databinding.FspActivityMainBinding
import br.com.selvenex.smartpromo.models.FSPCampaign
import br.com.selvenex.smartpromo.models.FSPCaptureAction
import br.com.selvenex.smartpromo.models.FSPConsumer
import br.com.selvenex.smartpromo.models.FSPData
import br.com.selvenex.smartpromo.models.FSPInfo
import br.com.selvenex.smartpromo.models.FSPInfoType
import br.com.selvenex.smartpromo.models.FSPPrizeType
import br.com.selvenex.smartpromo.services.FSPCampaignService
import br.com.selvenex.smartpromo.globalColor
import br.com.selvenex.smartpromo.util.FSPLottieUtil
import br.com.selvenex.smartpromo.util.extensions.fromHTML
import br.com.selvenex.smartpromo.util.extensions.dp
import br.com.selvenex.smartpromo.view.coupons.FSPCouponsActivity
import br.com.selvenex.smartpromo.view.instantprize.FSPInstantPrizesMessage
import br.com.selvenex.smartpromo.view.main.FSPMainAction.NavigateToCapture
import br.com.selvenex.smartpromo.view.main.FSPMainAction.NavigateToOptInForm
import br.com.selvenex.smartpromo.view.main.FSPMainAction.NavigateToOptInID
import br.com.selvenex.smartpromo.view.main.FSPMainAction.ShowGetCampaignError
import br.com.selvenex.smartpromo.view.main.FSPMainAction.ShowGiftMessage
import br.com.selvenex.smartpromo.view.main.FSPMainAction.ShowInstantPrizesMessage
import br.com.selvenex.smartpromo.view.main.FSPMainAction.ShowNeedValidateProfile
import br.com.selvenex.smartpromo.view.main.FSPMainAction.ShowOptInTerms
import br.com.selvenex.smartpromo.view.main.FSPMainAction.ShowSurveyMessage
import br.com.selvenex.smartpromo.view.main.FSPMainAction.ShowWinnerMessage
import br.com.selvenex.smartpromo.view.optinform.FSPOptInFormActivity
import br.com.selvenex.smartpromo.view.optinid.FSPOptInIdActivity
import br.com.selvenex.smartpromo.view.prizes.FSPGiftsMessage
import br.com.selvenex.smartpromo.view.prizes.FSPPrizesActivity
import br.com.selvenex.smartpromo.view.receiptcapture.FSPReceiptCaptureActivity
import br.com.selvenex.smartpromo.view.receipts.FSPReceiptsActivity
import br.com.selvenex.smartpromo.view.survey.FSPSurveyMessage
import br.com.selvenex.smartpromo.view.terms.FSPTermsMessage
import br.com.selvenex.smartpromo.view.termsandcontact.FSPTermsAndContactMessage
import br.com.selvenex.smartpromo.view.ui.activity.FSPStateActivity
import br.com.selvenex.smartpromo.view.ui.custom.FSPLottie
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessenger
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessengerItem
import br.com.selvenex.smartpromo.view.winners.FSPWinnersActivity
import com.google.android.material.tabs.TabLayoutMediator

class FSPMainActivity : FSPStateActivity<FspActivityMainBinding>() {
    companion object {
        private const val DATA = "DATA"
        /**
         * Builds the launch Intent; onCreate reads the same DATA key back with getParcelableExtra,
         * so both sides must keep using this constant.
         */
        fun init(context: Context, data: FSPData) =
            Intent(context, FSPMainActivity::class.java).putExtra(DATA, data)
    }

    override val binding: FspActivityMainBinding by lazy {
        FspActivityMainBinding.inflate(layoutInflater)
    }

    internal val viewModel by viewModels<FSPMainViewModel>()
    /**
     * These three views are the loading, content and error containers that FSPStateActivity
     * switches between as state changes.
     */
    override val containerLoading: View by lazy { binding.fspSpinner.root }
    override val content: View by lazy { binding.swipeRefreshLayout }
    override val containerError: View by lazy { binding.containerError.root }
    private lateinit var bannersAdapter: FSPBannerAdapter
    private lateinit var infosAdapter: FSPInfoAdapter

    /**
     * Cached from the latest consumer's infos so that the dialogs opened by gift and instant-prize
     * actions can reuse the card title when navigating.
     */
    private var infoGifts: FSPInfo? = null
    private var infoInstantPrizes: FSPInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The error container starts fully transparent, before the view model is initialised and
        // can publish a state.
        containerError.alpha = 0f
        viewModel.init(intent.getParcelableExtra(DATA), this)
    }

    override fun onRestart() {
        super.onRestart()
        // Status is recomputed on every return to this screen, because opt-in or capture screens
        // started from here may have changed it.
        viewModel.setupStatus()
        if (FSPCampaignService.mustUpdate) {
            // The flag is cleared before refreshing, so one request to update triggers only a
            // single refresh.
            FSPCampaignService.mustUpdate = false
            viewModel.refresh(this)
        }
    }

    override fun onDestroy() {
        // Clears the shared global color before the activity is torn down.
        globalColor = null
        super.onDestroy()
    }

    override fun startObserver() {
        viewModel.status.observe(this) { onStatusChange(it) }
        // Only non-null results of get() are dispatched; a null result is ignored.
        viewModel.action.observe(this) { it.get()?.let { action -> onAction(action) } }
        viewModel.campaign.observe(this) { onSuccessCampaign(it) }
        viewModel.consumer.observe(this) { onSuccessConsumer(it) }
        viewModel.consumerCanSignOut.observe(this) { onConsumerCanSignOut(it) }
        viewModel.state.observe(this) { onStateChange(it) }
    }

    override fun setupViews() {
        super.setupViews()
        setupSwipeRefresh()
        setupBtnUser()
        setupBtnClose()
        setupBanners()
        setupBtnOptIn()
        setupInfosAdapter()
        setupBtnCapture()
        setupBtnWinners()
        setupBtnTermsAndContact()
    }

    private fun setupBtnUser() {
        binding.fspBtnUser.setOnClickListener { showSignOut() }
    }

    private fun setupBtnClose() {
        binding.fspBtnClose.setOnClickListener { onBackPressed() }
    }

    private fun setupSwipeRefresh() {
        binding.swipeRefreshLayout.setOnRefreshListener { viewModel.refresh(this) }
    }

    private fun setupBanners() {
        bannersAdapter = FSPBannerAdapter()
        binding.fspBannerPager.adapter = bannersAdapter
        // The tab configuration callback is empty, so the tabs carry no text and the tab layout
        // only mirrors the banner pager's position.
        TabLayoutMediator(
            binding.fspPagerIndicator,
            binding.fspBannerPager
        ) { _, _ -> }.attach()
    }

    private fun setupBtnOptIn() {
        binding.fspBtnOptIn.setOnClickListener { viewModel.optIn() }
    }

    private fun setupInfosAdapter() {
        infosAdapter = FSPInfoAdapter(this) { onInfoClick(it) }
        // Keeps up to three pages on each side of the visible info card built, and adds a 16 dp
        // gap between pages.
        binding.fspInfoPager.offscreenPageLimit = 3
        binding.fspInfoPager.setPageTransformer(MarginPageTransformer(16.dp))
        binding.fspInfoPager.adapter = infosAdapter
    }

    private fun setupBtnWinners() {
        binding.fspBtnWinners.setOnClickListener {
            navigateToWinners()
        }
    }

    private fun setupBtnCapture() {
        // Both capture buttons start hidden; only setupCaptureButtonMustHideAnyway, driven by
        // status changes, can show one of them.
        binding.fspBtnCaptureReceipt.hide()
        // Both buttons route to the same view-model call, so the view model chooses what happens
        // next rather than the button type.
        binding.fspBtnCaptureReceipt.setOnClickListener { viewModel.actionCapture() }
        binding.fspBtnCaptureQrcode.hide()
        binding.fspBtnCaptureQrcode.setOnClickListener { viewModel.actionCapture() }
    }

    private fun setupBtnTermsAndContact() {
        binding.fspBtnTermsAndContact.setOnClickListener {
            val message = FSPTermsAndContactMessage(
                this,
                contact = FSPCampaignService.campaign?.contact,
                rulesUrl = FSPCampaignService.campaign?.rulesUrl
            )
            message.show()
        }
    }

    override fun actionTryAgain() {
        viewModel.refreshWithLoading(this)
    }

    /* OBSERVER */
    private fun onSuccessCampaign(campaign: FSPCampaign?) {
        // A campaign arriving also ends any pull-to-refresh spinner, whether or not the refresh
        // was started by a swipe.
        binding.swipeRefreshLayout.isRefreshing = false
        // A null campaign clears the banners by passing an empty list instead of leaving the old
        // ones.
        val banners = campaign?.banners ?: emptyList()
        bannersAdapter.update(banners)
        binding.fspTxtDescription.text = campaign?.description?.fromHTML()
    }

    private fun onSuccessConsumer(consumer: FSPConsumer?) {
        // With a consumer present, the user button shows a greeting; with none, it becomes
        // INVISIBLE, so it still takes up its space in the layout.
        consumer?.let {
            binding.fspBtnUser.visibility = View.VISIBLE
            if (it.firstName.isNotEmpty())
                binding.fspBtnUser.text = getString(R.string.fsp_hi_consumer, it.firstName)
            else
                binding.fspBtnUser.text = getString(R.string.fsp_hi)
            infosAdapter.update(it.infos ?: ArrayList())

            // Only GIFT and INSTANT_PRIZE infos are cached. If several share a type, the last one
            // wins. A consumer with no such info leaves the previously cached one in place.
            for (info in it.infos ?: emptyList()) {
                when {
                    info.type == FSPInfoType.GIFT -> infoGifts = info
                    info.type == FSPInfoType.INSTANT_PRIZE -> infoInstantPrizes = info
                }
            }
        } ?: run {
            binding.fspBtnUser.visibility = View.INVISIBLE
        }
    }

    private fun onConsumerCanSignOut(canSignOut: Boolean) {
        binding.fspBtnUser.isEnabled = canSignOut
    }

    /**
     * Maps each status to visibility. The info pager shows only in the *_OPT_IN statuses. The
     * opt-in button shows only in RUNNING. The winners button appears only in the FINISHED
     * statuses, and only if the view model allows it. A capture button can appear only in
     * RUNNING_OPT_IN.
     */
    private fun onStatusChange(status: FSPMainViewStatus) {
        when(status) {
            FSPMainViewStatus.CONFIG -> {
                binding.fspInfoPager.visibility = View.GONE
                binding.fspBtnOptIn.visibility = View.GONE
                binding.fspBtnWinners.visibility = View.GONE
                setupCaptureButtonMustHideAnyway(true)
            }
            FSPMainViewStatus.RUNNING -> {
                binding.fspInfoPager.visibility = View.GONE
                binding.fspBtnOptIn.visibility = View.VISIBLE
                binding.fspBtnWinners.visibility = View.GONE
                setupCaptureButtonMustHideAnyway(true)
            }
            FSPMainViewStatus.RUNNING_OPT_IN -> {
                binding.fspInfoPager.visibility = View.VISIBLE
                binding.fspBtnOptIn.visibility = View.GONE
                binding.fspBtnWinners.visibility = View.GONE
                setupCaptureButtonMustHideAnyway(false)
            }
            FSPMainViewStatus.CLOSED -> {
                binding.fspInfoPager.visibility = View.GONE
                binding.fspBtnOptIn.visibility = View.GONE
                binding.fspBtnWinners.visibility = View.GONE
                setupCaptureButtonMustHideAnyway(true)
            }
            FSPMainViewStatus.CLOSED_OPT_IN -> {
                binding.fspInfoPager.visibility = View.VISIBLE
                binding.fspBtnOptIn.visibility = View.GONE
                binding.fspBtnWinners.visibility = View.GONE
                setupCaptureButtonMustHideAnyway(true)
            }
            FSPMainViewStatus.FINISHED -> {
                binding.fspInfoPager.visibility = View.GONE
                binding.fspBtnOptIn.visibility = View.GONE
                binding.fspBtnWinners.visibility = if (viewModel.canShowWinnersButton) View.VISIBLE else View.GONE
                setupCaptureButtonMustHideAnyway(true)
            }
            FSPMainViewStatus.FINISHED_OPT_IN -> {
                binding.fspInfoPager.visibility = View.VISIBLE
                binding.fspBtnOptIn.visibility = View.GONE
                binding.fspBtnWinners.visibility = if (viewModel.canShowWinnersButton) View.VISIBLE else View.GONE
                setupCaptureButtonMustHideAnyway(true)
            }
        }
        // A new LayoutTransition is assigned on every status change, after the visibility updates
        // above have already been applied.
        binding.fspContentDynamic.layoutTransition = LayoutTransition()
    }

    /**
     * Picks at most one capture button. For example, with mustHideAnyway false and captureAction
     * RECEIPT, the receipt button shows and the QR button hides. A null captureAction is treated
     * as NONE. Any other value matches no branch, so both buttons keep their current visibility.
     */
    private fun setupCaptureButtonMustHideAnyway(mustHideAnyway: Boolean) {
        // Forcing the hide, or having NONE as the action, hides both buttons regardless of the
        // campaign.
        if (mustHideAnyway || FSPCampaignService.campaign?.captureAction == FSPCaptureAction.NONE) {
            binding.fspBtnCaptureReceipt.hide()
            binding.fspBtnCaptureQrcode.hide()
        } else if (FSPCampaignService.campaign?.captureAction == FSPCaptureAction.RECEIPT) {
            binding.fspBtnCaptureReceipt.show()
            binding.fspBtnCaptureQrcode.hide()
        } else if (FSPCampaignService.campaign?.captureAction ?: FSPCaptureAction.NONE == FSPCaptureAction.QRCODE) {
            binding.fspBtnCaptureReceipt.hide()
            binding.fspBtnCaptureQrcode.show()
        }
    }

    /**
     * Translates each one-shot view-model event into a dialog or a navigation call; events that
     * carry data pass it on to the handler.
     */
    private fun onAction(action: FSPMainAction) {
        when (action) {
            is ShowGiftMessage -> showGiftsMessage()
            is ShowInstantPrizesMessage -> showInstantPrizesMessage()
            is ShowSurveyMessage -> showSurveyMessage(action)
            is ShowWinnerMessage -> showWinnerMessage()
            is NavigateToOptInID -> navigateToOptInID(action)
            is NavigateToOptInForm -> navigateToOptInForm(action)
            is NavigateToCapture -> navigateToCapture()
            is ShowOptInTerms -> showOptInTerms(action)
            is ShowNeedValidateProfile -> showNeedValidateProfile(action)
            is ShowGetCampaignError -> showGetCampaignError()
        }
    }

    /* CLICK */

    private fun onInfoClick(info: FSPInfo) {
        // Cards with a null type, or a type not listed below, do nothing when clicked.
        info.type?.let {
            when (it) {
                // Receipt and coupon screens take the clicked card's own title. Gift and
                // instant-prize screens use the cached info instead.
                FSPInfoType.RECEIPT -> startActivity(FSPReceiptsActivity.init(this, info.title))
                FSPInfoType.COUPON -> startActivity(FSPCouponsActivity.init(this, info.title))
                FSPInfoType.GIFT -> navigateToGifts()
                FSPInfoType.INSTANT_PRIZE -> navigateToInstantPrizes()
                else -> {}
            }
        }
    }

    /* ACTION */

    private fun navigateToOptInID(action: NavigateToOptInID) {
        startActivity(FSPOptInIdActivity.init(this, action.consumer))
    }

    private fun navigateToOptInForm(action: NavigateToOptInForm) {
        startActivity(FSPOptInFormActivity.init(this, action.consumer, action.consumerID))
    }

    private fun navigateToGifts() {
        // Does nothing unless a GIFT info was cached from the consumer, and the same holds for the
        // dialog button that calls this.
        infoGifts?.let {
            startActivity(
                FSPPrizesActivity.init(
                    this,
                    title = it.title,
                    prizeType = FSPPrizeType.GIFT
                )
            )
        }
    }

    private fun navigateToInstantPrizes() {
        infoInstantPrizes?.let {
            startActivity(
                FSPPrizesActivity.init(
                    this,
                    title = it.title,
                    prizeType = FSPPrizeType.INSTANT_PRIZE
                )
            )
        }
    }

    private fun navigateToCapture() {
        startActivity(FSPReceiptCaptureActivity.init(this))
    }

    private fun navigateToWinners() {
        startActivity(FSPWinnersActivity.init(this))
    }

    private fun showNeedValidateProfile(action: ShowNeedValidateProfile) {
        // Reuses the terms-and-contact dialog, adding the view model's message to the campaign
        // contact and rules link.
        FSPTermsAndContactMessage(
            this,
            action.message,
            FSPCampaignService.campaign?.contact,
            FSPCampaignService.campaign?.rulesUrl
        ).show()
    }

    private fun showGetCampaignError() {
        val config = FSPMessenger.errorMessageItem(this) {
            // Registers the reload as onDismiss before calling dismiss(), so the loading refresh
            // is tied to closing the error dialog.
            it.onDismiss = { viewModel.refreshWithLoading(this) }
            it.dismiss()
        }
        FSPMessenger(config).show(this)
    }

    private fun showOptInTerms(action: ShowOptInTerms) {
        // When the terms dialog calls back, status is recomputed so the screen reflects the
        // consumer's opt-in.
        FSPTermsMessage(action.consumerID, action.consumer, this) {
            viewModel.setupStatus()
        }.show()
    }

    private fun showSignOut() {
        val config = FSPMessengerItem(
            title = getString(R.string.fsp_sign_out_title),
            message = getString(R.string.fsp_sign_out_message),
            btnPrimaryTitle = getString(R.string.fsp_sign_out_action),
            btnPrimaryOnTap = {
                it.dismiss()
                viewModel.signOut(this)
            },
            btnSecondaryTitle = getString(R.string.fsp_action_cancel)
        )
        FSPMessenger(config).show(this)
    }

    private fun showGiftsMessage() {
        // The dialog's confirm callback leads to the same gift navigation as tapping the gift
        // card.
        FSPGiftsMessage(this) { navigateToGifts() }.show()
    }

    private fun showInstantPrizesMessage() {
        FSPInstantPrizesMessage(this) { navigateToInstantPrizes() }.show()
    }

    private fun showSurveyMessage(action: ShowSurveyMessage) {
        FSPSurveyMessage(action.survey, this).show()
    }

    private fun showWinnerMessage() {
        // A full-size, center-cropped confetti animation passed as the messenger's frontView,
        // alongside the winner animation shown inside the dialog.
        val lottie = FSPLottieUtil.createLottie(this, R.raw.fsp_lottie_confetti)
            .apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
        FSPMessenger(
            FSPMessengerItem(
                title = getString(R.string.fsp_winner_message_title),
                lottie = FSPLottie(R.raw.fsp_lottie_winner),
                btnPrimaryTitle = getString(R.string.fsp_winner_message_action_primary),
                btnPrimaryOnTap = {
                    it.dismiss()
                    navigateToWinners()
                },
                btnSecondaryTitle = getString(R.string.fsp_action_see_later),
            ), frontView = lottie
        ).show(this)
    }
}
