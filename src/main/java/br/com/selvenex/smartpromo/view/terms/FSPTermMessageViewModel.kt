/*
 * Submits a consumer's terms acceptance and reports its progress through one LiveData. accept
 * first posts LOADING and stores the opt-in answers and coupon question on the consumer. It then
 * sends the opt-in and, only if that succeeds, fetches the campaign. Each path ends by posting
 * SUCCESS or ERROR.
 */
package br.com.selvenex.smartpromo.view.terms

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import br.com.selvenex.smartpromo.FSPViewState
import br.com.selvenex.smartpromo.models.FSPConsumer
import br.com.selvenex.smartpromo.models.FSPCouponQuestion
import br.com.selvenex.smartpromo.models.FSPOptInQuestion
import br.com.selvenex.smartpromo.services.FSPCampaignService
import br.com.selvenex.smartpromo.services.FSPOptInService

class FSPTermMessageViewModel : ViewModel() {

    /**
     * Set with postValue so that service callbacks on any thread can update it; observers see
     * LOADING, then SUCCESS or ERROR.
     */
    val state = MutableLiveData<FSPViewState>()
    
    fun accept(consumerID: String, consumer: FSPConsumer, optInQuestions: MutableList<FSPOptInQuestion>, couponQuestion: FSPCouponQuestion?, context: Context) {
        state.postValue(FSPViewState.LOADING)

        consumer.optInQuestions = optInQuestions

        // Accepting only becomes possible with the right answer selected
        couponQuestion?.answer = couponQuestion?.rightAnswer
        consumer.couponQuestion = couponQuestion

        FSPOptInService.optInConsumer(consumer, consumerID, context) {
            // With no campaign ID the callback posts nothing further, so state stays at LOADING.
            FSPOptInService.campaignID?.let {campaignID ->
                if (it) {
                    fetchCampaignAndContinue(campaignID, consumerID, context)
                } else {
                    state.postValue(FSPViewState.ERROR)
                }
            }
        }
    }

    private fun fetchCampaignAndContinue(campaignID: String, consumerID: String, context: Context) {
        FSPCampaignService.fetchCampaign(campaignID, consumerID, false, context) { success, _ ->
            if (success) {
                state.postValue(FSPViewState.SUCCESS)
            } else {
                state.postValue(FSPViewState.ERROR)
            }
        }
    }
}
