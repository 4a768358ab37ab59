/*
 * Validates a tax ID and chooses the next step of the opt-in flow, publishing the outcome through
 * three LiveData fields that the activity observes. If the current campaign requires extra fields,
 * it fetches that campaign for the consumer. Otherwise it asks for the terms to be shown. Every
 * update uses postValue, which can be called from any thread, so the fetch callback can publish
 * results directly.
 */
package br.com.selvenex.smartpromo.view.optinid

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import br.com.selvenex.smartpromo.FSPViewState
import br.com.selvenex.smartpromo.services.FSPCampaignService
import br.com.selvenex.smartpromo.services.FSPOptInService
import br.com.selvenex.smartpromo.util.FSPAction
import br.com.selvenex.smartpromo.util.extensions.isCPF

class FSPOptInIdViewModel: ViewModel() {

    val state = MutableLiveData<FSPViewState>()

    val action = MutableLiveData<FSPAction<FSPOptInIdAction>>()

    val taxIdError = MutableLiveData<Boolean>()

    fun optIn(taxId: String?, context: Context) {
        // A null or non-CPF value falls through to the error flag. If no campaign is loaded, the
        // error is cleared and nothing else is posted.
        if (taxId != null && taxId.isCPF()) {
            if (taxId.isNotEmpty()) {
                taxIdError.postValue(false)
                FSPCampaignService.campaign?.let {
                    if (it.requiredFields()) {
                        fetchCampaignAndContinue(it.id, taxId, context)
                    }
                    else {
                        action.postValue(FSPAction(FSPOptInIdAction.ShowTerms(taxId)))
                    }
                }
                return
            }
        }

        taxIdError.postValue(true)
    }

    private fun fetchCampaignAndContinue(campaignID: String, consumerID: String, context: Context) {
        state.postValue(FSPViewState.LOADING)

        // On success with a known consumer, the ID is saved and the screen goes back without a
        // SUCCESS state. With no consumer, it posts SUCCESS and opens the form. A failure only
        // posts ERROR.
        FSPCampaignService.fetchCampaign(campaignID, consumerID, false, context) { success, _ ->
            if (success) {
                if (FSPCampaignService.consumer != null) {
                    FSPOptInService.saveConsumerID(consumerID, context)

                    action.postValue(FSPAction(FSPOptInIdAction.Back))
                }
                else {
                    state.postValue(FSPViewState.SUCCESS)

                    action.postValue(FSPAction(FSPOptInIdAction.NavigateToOptInForm(consumerID)))
                }
            }
            else {
                state.postValue(FSPViewState.ERROR)
            }
        }
    }

}
