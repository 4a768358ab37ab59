/*
 * Holds the opt-in form's one-time events and the zip code field state that FSPOptInFormActivity
 * observes.
 */
package br.com.selvenex.smartpromo.view.optinform

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import br.com.selvenex.smartpromo.FSPViewState
import br.com.selvenex.smartpromo.services.FSPZipCodeService
import br.com.selvenex.smartpromo.util.FSPAction

internal class FSPOptInFormViewModel : ViewModel() {

    val action: MutableLiveData<FSPAction<FSPOptInFormAction>> = MutableLiveData()

    val fieldZipCodeState: MutableLiveData<FSPViewState> = MutableLiveData()

    /**
     * setValue delivers each event at once to an active observer, so FillConsumer is handled
     * before ShowTerms. An inactive observer gets only the last one.
     */
    fun optIn(consumerID: String) {
        action.value = FSPAction(FSPOptInFormAction.FillConsumer)
        action.value = FSPAction(FSPOptInFormAction.ShowTerms(consumerID))
    }

    fun requestAddressByZipCode(zipCode: String, context: Context) {
        // postValue is used so the lookup callback can update state off the main thread. SUCCESS
        // is posted even when no address is found, and only a non-null address fills the fields.
        fieldZipCodeState.postValue(FSPViewState.LOADING)
        FSPZipCodeService(context).getAddressByZipCode(zipCode) { address ->
            fieldZipCodeState.postValue(FSPViewState.SUCCESS)
            address?.let { action.postValue(FSPAction(FSPOptInFormAction.FillAddressFields(it))) }
        }
    }
}
