/*
 * Holds list state for campaign content screens, where subclasses load items synchronously. After
 * each campaign service update, state and items are posted again from loadItems. An error action
 * is sent only when the update fails while a campaign is already held.
 */
package br.com.selvenex.smartpromo.view.campaigncontent

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import br.com.selvenex.smartpromo.FSPViewState
import br.com.selvenex.smartpromo.services.FSPCampaignService
import br.com.selvenex.smartpromo.util.FSPAction

abstract class FSPCampaignContentViewModel<T> : ViewModel() {

    abstract fun loadItems(): List<T>?

    val state = MutableLiveData<FSPViewState>()
    val items = MutableLiveData<List<T>>()
    val baseAction = MutableLiveData<FSPAction<FSPCampaignContentAction>>()

    fun init() {
        postState()
    }

    fun refreshAll(context: Context) {
        // Uses setValue, so this must run on the main thread to show loading immediately.
        state.value = FSPViewState.LOADING
        refresh(context)
    }

    fun refresh(context: Context) {
        FSPCampaignService.update(context) { success ->
            postState()
            if (!success && FSPCampaignService.campaign != null) {
                baseAction.postValue(FSPAction(FSPCampaignContentAction.ShowGetCampaignError))
            }
        }
    }

    private fun postState() {
        val loaded = loadItems()
        // Null and empty both map to EMPTY. Items still post an empty list so the adapter clears
        // its rows.
        if (loaded.orEmpty().isEmpty()) {
            state.postValue(FSPViewState.EMPTY)
        } else {
            state.postValue(FSPViewState.SUCCESS)
        }
        items.postValue(loaded ?: emptyList())
    }
}
