/*
 * Backs the prizes screen for gifts or instant prizes, reading the current consumer's prize from
 * FSPCampaignService and sending results to the view as FSPPrizesAction events on the action live
 * data. init must run first to pick the type. The view answers a share-data prompt by calling
 * performGetPaymentParameters and reports a finished payment through receivedPayment.
 */
package br.com.selvenex.smartpromo.view.prizes

import android.content.Context
import androidx.lifecycle.MutableLiveData
import br.com.selvenex.smartpromo.FSPViewState
import br.com.selvenex.smartpromo.models.FSPPaymentParameters
import br.com.selvenex.smartpromo.models.FSPPrize
import br.com.selvenex.smartpromo.models.FSPPrizeItem
import br.com.selvenex.smartpromo.models.FSPPrizeType
import br.com.selvenex.smartpromo.models.FSPrizeStatus
import br.com.selvenex.smartpromo.services.FSPCampaignService
import br.com.selvenex.smartpromo.util.FSPAction
import br.com.selvenex.smartpromo.util.FSPAsync
import br.com.selvenex.smartpromo.view.campaigncontent.FSPCampaignContentViewModel

internal class FSPPrizesViewModel: FSPCampaignContentViewModel<FSPPrizeItem>(){

    val action: MutableLiveData<FSPAction<FSPPrizesAction>> = MutableLiveData()

    /**
     * Holds the last payment-parameters response so receivedPayment can show it in the success
     * message; it stays null until a request returns.
     */
    private var paymentParameters: FSPPaymentParameters? = null
    /**
     * Must be set through init before prize or loadItems is read. Otherwise the lateinit access
     * throws.
     */
    private lateinit var prizeType: FSPPrizeType
    /**
     * Decides whether the next payment attempt first shows the share-data prompt. It is cleared
     * while a request is in flight and set again only when parameters come back.
     */
    private var showShareDataMessage = true

    val prize: FSPPrize?
        get() = if (prizeType == FSPPrizeType.GIFT) {
            FSPCampaignService.consumer?.gifts
        } else {
            FSPCampaignService.consumer?.instantPrizes
        }

    fun init(prizeType: FSPPrizeType) {
        this.prizeType = prizeType
    }

    override fun loadItems(): List<FSPPrizeItem>? {
        return prize?.items
    }

    fun totalToPay(): Double {
        // Only CHOSEN items count, and a missing price counts as 0. For example, chosen items
        // priced 10.0 and null plus an unchosen 5.0 give 10.0.
        return prize?.items?.sumByDouble {
            if (it.status == FSPrizeStatus.CHOSEN) {
                it.price ?: 0.0
            } else 0.0
        } ?: 0.0
    }

    fun buttonAction(context: Context) {
        val prize = this.prize
        if (prize?.type == FSPPrizeType.INSTANT_PRIZE) {
            action.postValue(FSPAction(FSPPrizesAction.ShowInstantPrizeViewMessage))
        } else if (totalToPay() > 0) {
            getPaymentParameters(context)
        } else {
            // With nothing to pay, this shows the prize's choose-item message, or posts nothing if
            // that message is null.
            prize?.chooseItemToPayMessage?.let { message ->
                action.postValue(FSPAction(FSPPrizesAction.ShowMessage(message)))
            }
        }
    }

    private fun getPaymentParameters(context: Context) {
        val prize = this.prize
        val messageShareData = prize?.shareDataToPayMessage
        if (showShareDataMessage && messageShareData != null) {
            action.postValue(FSPAction(FSPPrizesAction.ShowShareDataMessage(messageShareData)))
        } else {
            performGetPaymentParameters(context, shareData = false)
        }
    }

    fun performGetPaymentParameters(context: Context, shareData: Boolean) {
        action.postValue(FSPAction(FSPPrizesAction.ShowPaymentLoadingMessage))

        // This is cleared before the call so the prompt is not offered again while waiting. A null
        // response leaves it false.
        this.showShareDataMessage = false
        FSPCampaignService.getPaymentParameters(context, shareData) { paymentParameters ->

            this.paymentParameters = paymentParameters
            if (paymentParameters == null) {
                action.postValue(FSPAction(FSPPrizesAction.ShowPaymentErrorMessage))
            } else if (paymentParameters.errorMessage != null) {
                this.showShareDataMessage = true
                action.postValue(FSPAction(FSPPrizesAction.ShowMessage(paymentParameters.errorMessage)))
            } else {
                this.showShareDataMessage = true
                action.postValue(FSPAction(FSPPrizesAction.NavigateToPayment(paymentParameters)))
            }
        }
    }

    fun receivedPayment(context: Context) {
        FSPCampaignService.sentCheckPaymentTrigger(context)
        // Marks gifts as paid whatever prizeType is.
        FSPCampaignService.consumer?.gifts?.markAllAsPaid()
        paymentParameters?.let { parameters ->
            action.postValue(FSPAction(FSPPrizesAction.ShowPaymentSuccessMessage(parameters)))
        }
    }

    fun unchoosePrize(prizeItem: FSPPrizeItem, context: Context) {
        prizeItem.id?.let { id ->
            state.value = FSPViewState.LOADING
            FSPCampaignService.unchoosePrizeID(
                id,
                context
            ) { success ->
                FSPAsync.runDelayed(1000) {
                    state.postValue(FSPViewState.SUCCESS)
                    if (success) {
                        prizeItem.status = FSPrizeStatus.CHOOSE
                        action.postValue(FSPAction(FSPPrizesAction.Refresh))
                    } else {
                        action.postValue(FSPAction(FSPPrizesAction.UnchooseFail(prizeItem)))
                    }
                }
            }
        }
    }
}
