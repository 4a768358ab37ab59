/*
 * Lets the user pick one item from the consumer's list of choosable gifts and record it as a
 * prize. init stores the id of the prize entry being filled, and loadItems feeds the list from the
 * campaign service's current consumer. choose shows loading, asks FSPCampaignService to register
 * the choice, then rewrites the matching entry in the consumer's gift items as CHOSEN. The outcome
 * reaches the screen through the one-shot action LiveData.
 */
package br.com.selvenex.smartpromo.view.prizes.chooseprize

import android.content.Context

import androidx.lifecycle.MutableLiveData

import br.com.selvenex.smartpromo.FSPViewState
import br.com.selvenex.smartpromo.models.FSPPrizeItem
import br.com.selvenex.smartpromo.models.FSPrizeStatus
import br.com.selvenex.smartpromo.services.FSPCampaignService
import br.com.selvenex.smartpromo.util.FSPAction
import br.com.selvenex.smartpromo.view.campaigncontent.FSPCampaignContentViewModel

internal class FSPChoosePrizeViewModel : FSPCampaignContentViewModel<FSPPrizeItem>() {

    /**
     * Must be set through init before choose runs, because reading an unset lateinit property
     * throws.
     */
    private lateinit var prizeItemID: String
    val action = MutableLiveData<FSPAction<FSPChoosePrizeAction>>()

    fun init(prizeItemID: String) {
        this.prizeItemID = prizeItemID
    }

    /**
     * Yields an empty list when there is no consumer, no gifts or no chooseItems.
     */
    override fun loadItems() =
        FSPCampaignService.consumer?.gifts?.chooseItems
            ?: listOf()

    fun choose(choosePrize: FSPPrizeItem, context: Context) {
        // Set directly because choose is called from the UI; the service callback below uses
        // postValue, which can be called from any thread.
        state.value = FSPViewState.LOADING

        // A prize without an id is not sent: loading just ends, and no action is posted.
        val chosenID = choosePrize.id ?: return run {
            state.value = FSPViewState.SUCCESS
        }

        FSPCampaignService.choosePrize(
            prizeID = chosenID,
            prizeItemID = prizeItemID,
            context = context
        ) { chosen ->
            state.postValue(FSPViewState.SUCCESS)

            // On failure the rejected prize travels with the event so the screen can refer to it.
            if (!chosen) return@choosePrize action.postValue(
                FSPAction(FSPChoosePrizeAction.ChosenFail(choosePrize))
            )

            // Replace the prize entry with the chosen item, keeping the prize's id and detail
            FSPCampaignService.consumer
                ?.gifts
                ?.items?.let { items ->
                    val idx = items.indexOfFirst {
                        it.id == prizeItemID
                    }
                    val prizeEntry = items[idx]

                    // The entry shows the chosen prize's detail as its description, while its own
                    // detail text stays as it was.
                    items[idx] = choosePrize.copy().run {
                        status = FSPrizeStatus.CHOSEN
                        id = prizeEntry.id
                        description = choosePrize.detail
                        detail = prizeEntry.detail

                        this
                    }

                    // Chosen is posted only when the consumer's gift items exist; otherwise the
                    // screen gets no event after loading ends.
                    action.postValue(FSPAction(FSPChoosePrizeAction.Chosen))
                }
        }
    }
}
