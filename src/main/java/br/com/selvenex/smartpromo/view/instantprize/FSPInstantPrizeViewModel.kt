/*
 * Drives the instant-prize screen. It asks FSPCampaignService for a prize, pre-caches every item
 * image, finds the won item and posts a ShowPrize or ShowError, wrapped in FSPAction, to the
 * action LiveData. init must run first because checkPrize reads the lateinit prize. Each start
 * call increments usageCount, and the remaining plays, prize.pending minus usageCount, decide
 * whether the button offers another round through restart or closes with Dismiss. Results come
 * back through callbacks and are delivered with postValue.
 */
package br.com.selvenex.smartpromo.view.instantprize

import android.content.Context

import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.models.FSPInstantPrize
import br.com.selvenex.smartpromo.models.FSPPrize
import br.com.selvenex.smartpromo.services.FSPCampaignService
import br.com.selvenex.smartpromo.services.FSPImageService
import br.com.selvenex.smartpromo.util.FSPAction

class FSPInstantPrizeViewModel: ViewModel() {

    private lateinit var prize: FSPPrize
    /**
     * Counts the requests made by this view model and is used to work out how many plays remain.
     */
    private var usageCount = 0
    private val imageService = FSPImageService()

    val action = MutableLiveData<FSPAction<FSPInstantPrizeAction>>()

    fun init(prize: FSPPrize, qrcode: String?, context: Context) {
        this.prize = prize
        start(qrcode, context)
    }

    fun restart(qrcode: String?, context: Context) {
        // Loading is set right away, before the new request starts.
        action.value = FSPAction(FSPInstantPrizeAction.ShowLoading)
        start(qrcode, context)
    }

    fun start(qrcode: String?, context: Context) {
        // The count goes up before the request, so a failed request also lowers the remaining
        // count shown on the button.
        usageCount++
        FSPCampaignService.getInstantPrize(qrcode, context) { success, instantPrize, message ->
            if (success && instantPrize != null) {
                preLoadImagesAndGetIndex(instantPrize, context)
            } else {
                action.postValue(FSPAction(FSPInstantPrizeAction.ShowError(message)))
            }
        }
    }

    private fun preLoadImagesAndGetIndex(
        instantPrize: FSPInstantPrize,
        context: Context
    ) {
        // findLast takes the last item whose id equals prizeId. If no item matches, the result is
        // null and ShowError is sent once caching ends.
        val prizeIndex = instantPrize.items.withIndex().findLast { (_, item) ->
            instantPrize.prizeId == item.id
        }?.index
        // Nothing is shown until every item image has been cached, whatever the index lookup
        // returned.
        imageService.preCacheImages(instantPrize.items.map { it.image }, context) {
            if (prizeIndex != null) {
                checkPrize(instantPrize, prizeIndex, context)
            } else {
                action.postValue(FSPAction(FSPInstantPrizeAction.ShowError()))
            }
        }
    }

    private fun checkPrize(
        instantPrize: FSPInstantPrize,
        prizeIndex: Int,
        context: Context
    ) {
        val prizeItem = instantPrize.items[prizeIndex]
        // Example: with pending 3, the first play gives usageCount 1, so the label reads "(2)" and
        // a tap restarts. On the third play the count is 0.
        val countLabel = prize.pending - usageCount
        // When no plays remain, a winning item gets the end label and any other item gets close.
        // Both buttons dismiss.
        val (btnLabel, onBtnTap) = if (countLabel > 0) {
            "${context.getString(R.string.fsp_instant_prizes_action)} ($countLabel)" to {
                // The next round passes a null qrcode.
                restart(null, context)
            }
        } else if (prizeItem.isPrize) {
            context.getString(R.string.fsp_instant_prizes_action_end) to {
                action.postValue(FSPAction(FSPInstantPrizeAction.Dismiss))
            }
        } else {
            context.getString(R.string.fsp_action_close) to {
                action.postValue(FSPAction(FSPInstantPrizeAction.Dismiss))
            }
        }
        val scratchImage = instantPrize.scratchImage
        // A null or empty URL uses the bundled overlay. Otherwise the image is downloaded, and a
        // failed download sends an error instead of the prize.
        if (scratchImage.isNullOrEmpty()) {
            val drawable = ContextCompat.getDrawable(context, R.drawable.fsp_img_scratch_overlay)
            action.postValue(
                FSPAction(
                    FSPInstantPrizeAction.ShowPrize(
                        instantPrize,
                        drawable,
                        prizeItem,
                        prizeIndex,
                        btnLabel,
                        onBtnTap
                    )
                )
            )
        } else {
            imageService.getImage(scratchImage, context) { drawable ->
                if (drawable != null) {
                    action.postValue(
                        FSPAction(
                            FSPInstantPrizeAction.ShowPrize(
                                instantPrize,
                                drawable,
                                prizeItem,
                                prizeIndex,
                                btnLabel,
                                onBtnTap
                            )
                        )
                    )
                } else {
                    action.postValue(FSPAction(FSPInstantPrizeAction.ShowError()))
                }
            }
        }
    }

}
