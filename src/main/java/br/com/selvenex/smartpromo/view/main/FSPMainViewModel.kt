/*
 * Drives the main promotion screen from campaign and consumer state held by the shared
 * FSPCampaignService and FSPOptInService objects. init stores the passed data and sets up opt-in
 * for its campaign ID. It then either fetches the campaign or, when one is already cached,
 * publishes status at once. After each fetch, setupStatus posts the consumer, the campaign,
 * whether sign-out is allowed, a screen status and a success or error state. Follow-up messages go
 * out as one-shot actions, one per check, and flags keep each from repeating while this view model
 * lives.
 */
package br.com.selvenex.smartpromo.view.main

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import br.com.selvenex.smartpromo.FSPViewState
import br.com.selvenex.smartpromo.models.FSPCampaign
import br.com.selvenex.smartpromo.models.FSPCampaignStatus
import br.com.selvenex.smartpromo.models.FSPConsumer
import br.com.selvenex.smartpromo.models.FSPData
import br.com.selvenex.smartpromo.services.FSPCampaignService
import br.com.selvenex.smartpromo.services.FSPOptInService
import br.com.selvenex.smartpromo.util.FSPAction
import br.com.selvenex.smartpromo.util.FSPAsync

internal class FSPMainViewModel: ViewModel() {

    var data: FSPData? = null
    /**
     * These flags live only in this instance, so a new view model can show each message again.
     */
    private var showedSurveyMessage = false
    private var showedInstantPrizesMessage = false
    private var showedGiftsMessage = false
    private var showedWinnerMessage = false

    val state = MutableLiveData<FSPViewState>()
    val consumerCanSignOut = MutableLiveData<Boolean>()
    val action = MutableLiveData<FSPAction<FSPMainAction>>()
    val status = MutableLiveData<FSPMainViewStatus>()
    val campaign = MutableLiveData<FSPCampaign>()
    val consumer = MutableLiveData<FSPConsumer?>()

    /**
     * A null campaign or null winners list yields false, the same as an empty list.
     */
    val canShowWinnersButton get() = FSPCampaignService.campaign?.winners?.isNotEmpty() ?: false

    fun init(data: FSPData?, context: Context) {
        this.data = data
        FSPOptInService.setup(data?.campaignID)
        FSPOptInService.fetchConsumerID(data?.consumer?.cpf, context)
        // A campaign cached by an earlier screen is reused without fetching, so no loading state
        // is posted.
        if(FSPCampaignService.campaign == null) {
            state.postValue(FSPViewState.LOADING)
            fetchCampaign(context)
        } else {
            setupStatus()
        }
    }

    fun refreshWithLoading(context: Context) {
        state.postValue(FSPViewState.LOADING)
        refresh(context)
    }

    fun refresh(context: Context) {
        fetchCampaign(context)
    }

    private fun fetchCampaign(context: Context) {
        // A non-empty CPF from data wins; otherwise the stored opt-in consumer ID is sent, and
        // that may itself be null.
        val cpf = data?.consumer?.cpf
        val consumerID: String? =
            if(cpf.isNullOrEmpty())
                FSPOptInService.consumerID
            else
                cpf

        FSPCampaignService.fetchCampaign(
            data?.campaignID ?: "",
            consumerID,
            false,
            context
        ) { needRequestToken, _ ->
            setupStatus()
            // When the callback's first flag is true, messages are checked after a
            // FSPAsync.runDelayed delay. Otherwise an error action is posted only if a campaign is
            // still cached, while setupStatus has already posted SUCCESS for it.
            if (needRequestToken) {
                FSPAsync.runDelayed {
                    checkToShowMessages()
                }
            } else {
                if(FSPCampaignService.campaign != null) {
                    action.postValue(FSPAction(FSPMainAction.ShowGetCampaignError))
                }
            }
        }
    }

    /**
     * RUNNING, CLOSED and FINISHED each pick the _OPT_IN variant when the service holds a consumer
     * and the plain one when it does not, while CONFIG ignores the consumer. A null campaign
     * status posts no status, so the last one stays.
     */
    fun setupStatus() {
        consumer.postValue(FSPCampaignService.consumer)
        campaign.postValue(FSPCampaignService.campaign)
        // Sign-out is offered only when the host passed no CPF, since the identity then came from
        // the opt-in service and signOut can clear it.
        consumerCanSignOut.postValue(data?.consumer?.cpf.isNullOrEmpty())
        val isUnregisteredConsumer = FSPCampaignService.consumer == null
        FSPCampaignService.campaign?.status?.let {
            when(it) {
                FSPCampaignStatus.CONFIG -> status.postValue(FSPMainViewStatus.CONFIG)
                FSPCampaignStatus.RUNNING -> {
                    if(isUnregisteredConsumer)
                        status.postValue(FSPMainViewStatus.RUNNING)
                    else
                        status.postValue(FSPMainViewStatus.RUNNING_OPT_IN)
                }
                FSPCampaignStatus.CLOSED -> {
                    if(isUnregisteredConsumer)
                        status.postValue(FSPMainViewStatus.CLOSED)
                    else
                        status.postValue(FSPMainViewStatus.CLOSED_OPT_IN)
                }
                FSPCampaignStatus.FINISHED -> {
                    if(isUnregisteredConsumer)
                        status.postValue(FSPMainViewStatus.FINISHED)
                    else
                        status.postValue(FSPMainViewStatus.FINISHED_OPT_IN)
                }
            }
        }

        if(FSPCampaignService.campaign != null) {
            state.postValue(FSPViewState.SUCCESS)
        } else {
            state.postValue(FSPViewState.ERROR)
        }
    }

    /**
     * Order is winner, survey, pending instant prizes, then pending gifts, and only the first one
     * not yet shown is posted per call. With a survey and 2 pending gifts, the survey shows first
     * and the gifts wait for a later check.
     */
    private fun checkToShowMessages() {
        val consumer = FSPCampaignService.consumer ?: return
        val campaign = FSPCampaignService.campaign ?: return

        if(checkToShowWinnerMessage(campaign))
            return

        campaign.survey?.let { survey ->
            if(showedSurveyMessage == false) {
                showedSurveyMessage = true
                action.postValue(FSPAction(FSPMainAction.ShowSurveyMessage(survey)))
                return
            }
        }

        if((consumer.instantPrizes?.pending ?: 0) > 0) {
            if(showedInstantPrizesMessage == false) {
                showedInstantPrizesMessage = true
                action.postValue(FSPAction(FSPMainAction.ShowInstantPrizesMessage))
                return
            }
        }

        if((consumer.gifts?.pending ?: 0) > 0) {
            if(showedGiftsMessage == false) {
                showedGiftsMessage = true
                action.postValue(FSPAction(FSPMainAction.ShowGiftMessage))
            }
        }

    }

    /**
     * Returns true only when it posts the message: winners non-null, status FINISHED and some
     * winner marked as the current consumer.
     */
    private fun checkToShowWinnerMessage(campaign: FSPCampaign): Boolean {
        campaign.winners?.let { winners ->
            if(showedWinnerMessage == false) {
                if(campaign.status == FSPCampaignStatus.FINISHED) {
                    for(winner in winners) {
                        if(winner.isCurrentConsumer) {
                            showedWinnerMessage = true
                            action.postValue(FSPAction(FSPMainAction.ShowWinnerMessage))
                            return true
                        }
                    }
                }
            }
        }

        return false
    }

    /**
     * Does nothing without a cached campaign, and with no consumer in data an empty FSPConsumer is
     * passed on. It sets action.value directly, so it must run on the main thread.
     */
    fun optIn() {
        FSPCampaignService.campaign?.let { campaign ->
            val consumer = data?.consumer ?: FSPConsumer()
            val cpf = data?.consumer?.cpf
            if(cpf != null && cpf.isNotEmpty()) {
                if(campaign.requiredFields()){
                    action.value = FSPAction(FSPMainAction.NavigateToOptInForm(cpf, consumer))
                } else {
                    action.value = FSPAction(FSPMainAction.ShowOptInTerms(cpf, consumer))
                }
            } else {
                action.value = FSPAction(FSPMainAction.NavigateToOptInID(consumer))
            }
        }
    }

    /**
     * A non-empty block message replaces navigation to capture.
     */
    fun actionCapture() {
        val blockMessage = FSPCampaignService.campaign?.blockMessage
        if(blockMessage.isNullOrEmpty() == false) {
            action.value = FSPAction(FSPMainAction.ShowNeedValidateProfile(blockMessage))
        } else {
            action.value = FSPAction(FSPMainAction.NavigateToCapture)
        }
    }

    /**
     * The campaign is not refetched; republishing status moves the screen to the non-opt-in
     * variants.
     */
    fun signOut(context: Context) {
        FSPOptInService.clearConsumerID(context)
        FSPCampaignService.consumer = null
        setupStatus()
    }

}
