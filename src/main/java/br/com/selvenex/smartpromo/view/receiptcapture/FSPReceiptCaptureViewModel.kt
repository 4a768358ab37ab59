/*
 * Drives receipt capture. It resolves which campaign applies, exposes its capture mode, decides
 * whether a tutorial must be shown before a capture method, and fills in partial receipts. init
 * uses the campaign FSPCampaignService already holds; otherwise it switches to scan-only mode and
 * fetches the campaign by the id in data. Each tutorial check either runs the caller's callback at
 * once or shows a tutorial and parks the callback until tutorialGotIt. Results go out through the
 * action, showTutorial and captureMode LiveData.
 */
package br.com.selvenex.smartpromo.view.receiptcapture

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import br.com.selvenex.smartpromo.models.FSPCampaign
import br.com.selvenex.smartpromo.models.FSPCaptureMode
import br.com.selvenex.smartpromo.models.FSPConfig
import br.com.selvenex.smartpromo.models.FSPData
import br.com.selvenex.smartpromo.models.FSPReceipt
import br.com.selvenex.smartpromo.models.FSPTutorialItem
import br.com.selvenex.smartpromo.services.FSPCampaignService
import br.com.selvenex.smartpromo.services.FSPOptInService
import br.com.selvenex.smartpromo.services.FSPReceiptService
import br.com.selvenex.smartpromo.util.FSPAction
import br.com.selvenex.smartpromo.util.FSPPreferencesUtil

internal class FSPReceiptCaptureViewModel : ViewModel() {

    /**
     * Tutorial checks read campaign.id, so init must have found a campaign or the fetch must have
     * succeeded first.
     */
    private lateinit var campaign: FSPCampaign
    /**
     * Each check for an unseen tutorial replaces this, so only the latest pending callback runs on
     * tutorialGotIt.
     */
    private var actionAfterTutorial: (() -> Unit)? = null

    var isOnlyScan = false

    private var consumerID: String? = null
    private var data: FSPData? = null

    val action = MutableLiveData<FSPAction<FSPReceiptCaptureAction>>()
    val showTutorial = MutableLiveData<FSPTutorialItem>()
    val captureMode = MutableLiveData<FSPCaptureMode>()

    private val receiptService = FSPReceiptService()

    fun init(data: FSPData?, consumerID: String?, context: Context) {
        if (FSPCampaignService.campaign != null) {
            campaign = FSPCampaignService.campaign!!
            captureMode.value = campaign.captureMode
        } else {
            this.data = data
            this.consumerID = consumerID

            isOnlyScan = true

            getCampaign(
                context = context
            )
        }
    }

    fun getCampaign(context: Context) {
        // With no data or no campaignID nothing happens: no loading shown and no error posted.
        data?.campaignID?.let { id ->
            action.value = FSPAction(FSPReceiptCaptureAction.ShowLoading)

            FSPCampaignService.fetchCampaign(id, null, context = context) { _, _ ->
                if (FSPCampaignService.campaign != null) {
                    action.postValue(FSPAction(FSPReceiptCaptureAction.HideLoading))
                    campaign = FSPCampaignService.campaign!!
                    captureMode.postValue(campaign.captureMode)
                    // The consumer id reaches the opt-in service only after the campaign has
                    // loaded.
                    FSPOptInService.consumerID = consumerID
                } else {
                    action.postValue(FSPAction(FSPReceiptCaptureAction.ShowGetCampaignError))
                }
            }
        }
    }

    fun tutorialGotIt() {
        actionAfterTutorial?.invoke()
    }

    fun requestFullReceipt(receipt: FSPReceipt, context: Context) {
        // The receipt is looked up remotely only when it lacks data and has a URL; otherwise it is
        // posted as is.
        if (receipt.missingData() && !receipt.url.isNullOrEmpty()) {
            receipt.url?.let { url ->
                receiptService.consultReceipt(
                    receiptURL = url,
                    context = context
                ) { fullReceipt ->
                    fullReceipt?.let { fullRecp ->
                        receipt.amount = fullRecp.amount
                        // Amount and date are written into the caller's receipt object; if the
                        // lookup returns null, the receipt is still posted unchanged.
                        receipt.date = fullRecp.date
                    }

                    action.postValue(FSPAction(FSPReceiptCaptureAction.GotReceipt(receipt)))
                }
            }
        } else {
            action.postValue(FSPAction(FSPReceiptCaptureAction.GotReceipt(receipt)))
        }
    }

    /**
     * Example: the first manual capture finds the tutorial unseen, so the manual tutorial is
     * shown; tapping got it marks it seen and calls action(false). Later captures call
     * action(true) at once.
     */
    fun checkTutorialToManualInput(context: Context, action: (willHandle: Boolean) -> Unit) {
        val didCheckTutorial = checkTutorial(
            action = action,
            onGotItAction = {
                FSPPreferencesUtil(context).setShowedCaptureManualTutorial(campaign.id)
            },
            checkShowed = {
                FSPPreferencesUtil(context).showedCaptureManualTutorial(campaign.id)
            }
        )

        if (!didCheckTutorial) {
            showTutorial.value = FSPConfig.globalConfig?.tutorial?.manual
        }
    }

    fun checkTutorialToQRCodeInput(context: Context, action: (willHandle: Boolean) -> Unit) {
        val didCheckTutorial = checkTutorial(
            action = action,
            onGotItAction = {
                FSPPreferencesUtil(context).setShowedCaptureQrcodeTutorial(campaign.id)
            },
            checkShowed = {
                FSPPreferencesUtil(context).showedCaptureQrcodeTutorial(campaign.id)
            }
        )

        if (!didCheckTutorial) {
            showTutorial.value = FSPConfig.globalConfig?.tutorial?.qrcode
        }
    }

    fun checkTutorialToPictureInput(context: Context, action: (willHandle: Boolean) -> Unit) {
        val didCheckTutorial = checkTutorial(
            action = action,
            onGotItAction = {
                FSPPreferencesUtil(context).setShowedCapturePictureTutorial(campaign.id)
            },
            checkShowed = {
                FSPPreferencesUtil(context).showedCapturePictureTutorial(campaign.id)
            }
        )

        if (!didCheckTutorial) {
            showTutorial.value = FSPConfig.globalConfig?.tutorial?.picture
        }
    }

    /**
     * Returns true when the tutorial was already seen and action has run with willHandle true;
     * false means the caller must show the tutorial.
     */
    private fun checkTutorial(
        action: (willHandle: Boolean) -> Unit,
        onGotItAction: () -> Unit,
        checkShowed: () -> Boolean
    ): Boolean {
        if (checkShowed()) {
            action(true)
            return true
        } else {
            actionAfterTutorial = {
                onGotItAction()
                action(false)
            }
            return false
        }
    }
}
