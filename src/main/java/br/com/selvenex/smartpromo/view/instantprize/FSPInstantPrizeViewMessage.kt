/*
 * Runs an instant-prize reveal inside a messenger dialog, either as a scratch card or as an
 * animated carousel, driven by actions from a view model. The constructor registers a forever
 * observer. show() then builds the confetti overlay and a placeholder item, opens the messenger,
 * and only after that starts the view model. A ShowPrize action pushes a filled item. Once the
 * prize is revealed, showPrizeEnd enables the primary button, plays confetti for real prizes and
 * allows closing again. The messenger's dismiss callback removes the observer.
 */
package br.com.selvenex.smartpromo.view.instantprize

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.globalColor
import br.com.selvenex.smartpromo.databinding.FspViewInstantPrizeCarouselBinding
import br.com.selvenex.smartpromo.databinding.FspViewInstantPrizeScratchBinding
import br.com.selvenex.smartpromo.models.FSPInstantPrizeType
import br.com.selvenex.smartpromo.models.FSPPrize
import br.com.selvenex.smartpromo.util.FSPAction
import br.com.selvenex.smartpromo.util.FSPAsync
import br.com.selvenex.smartpromo.util.FSPLottieUtil
import br.com.selvenex.smartpromo.util.extensions.hide
import br.com.selvenex.smartpromo.util.extensions.setCurrentItem
import br.com.selvenex.smartpromo.util.extensions.show
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessenger
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessengerItem
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide

/**
 * Each instance owns its own view model, messenger and confetti view, and show() must be called
 * before any action arrives, because the handlers use messenger and animViewConfetti.
 */
internal class FSPInstantPrizeViewMessage(
        private val type: FSPInstantPrizeType,
        private val prize: FSPPrize,
        private val qrcode: String? = null,
        private val onDismiss: () -> Unit,
        private val activity: FragmentActivity
) {

    private val viewModel = FSPInstantPrizeViewModel()
    private lateinit var messenger: FSPMessenger
    /**
     * Kept in a field so the same observer instance can be removed in stopObserve.
     */
    private lateinit var observerAction: Observer<FSPAction<FSPInstantPrizeAction>>
    internal lateinit var animViewConfetti: LottieAnimationView

    init {
        startObserve()
    }

    private fun startObserve() {
        observerAction = object : Observer<FSPAction<FSPInstantPrizeAction>> {
            override fun onChanged(action: FSPAction<FSPInstantPrizeAction>) {
                // get() can yield null, and a null value is ignored by the branch below.
                val value = action.get()
                when (value) {
                    is FSPInstantPrizeAction.ShowPrize -> showPrize(value)
                    is FSPInstantPrizeAction.ShowLoading -> showLoading()
                    is FSPInstantPrizeAction.ShowError -> showError(value)
                    is FSPInstantPrizeAction.Dismiss -> messenger.dismiss()
                    null -> Unit
                }
            }
        }
        // observeForever is not tied to a lifecycle, so this observer stays active until
        // stopObserve runs from the messenger's dismiss callback.
        viewModel.action.observeForever(observerAction)
    }

    private fun stopObserve() {
        viewModel.action.removeObserver(observerAction)
    }

    fun show() {
        // The confetti starts invisible and not playing, and only showPrizeEnd plays and shows it.
        animViewConfetti = FSPLottieUtil.createLottie(activity, R.raw.fsp_lottie_confetti, autoPlay = false)
        animViewConfetti.visibility = View.INVISIBLE
        animViewConfetti.scaleType = ImageView.ScaleType.CENTER_CROP
        animViewConfetti.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // SCRATCH gets the scratch layout and every other type falls back to the carousel. Both
        // are built without an action, so they are placeholders with a disabled button and
        // placeholder text.
        val item = when (type) {
            FSPInstantPrizeType.SCRATCH -> scratchItem()
            else -> carouselItem().first
        }
        // On dismiss the caller's onDismiss runs first, then the view-model observer is detached.
        messenger = FSPMessenger(item, animViewConfetti, false, true) {
            onDismiss()
            stopObserve()
        }
        messenger.show(activity)
        // The view model starts after messenger is assigned and shown, so actions it posts find a
        // live messenger.
        viewModel.init(prize, qrcode, activity)
    }

    private fun scratchItem(action: FSPInstantPrizeAction.ShowPrize? = null): FSPMessengerItem {
        // The placeholder has an empty title. The filled item takes its title from the instant
        // prize.
        val item = FSPMessengerItem(title = action?.instantPrize?.title ?: "", isBtnPrimaryDisabled = true)
        val viewBinding = FspViewInstantPrizeScratchBinding.inflate(LayoutInflater.from(activity), null, false)
        if (action?.scratchImage != null) {
            // The scratch area uses the container width, or 1 if there is no container, and a 4:3
            // height, for example a width of 400 gives a height of 300.
            val containerWidth = messenger.childrenContainer?.width ?: 1
            val containerHeight = containerWidth * 3 / 4
            val scratchView = FSPScratchView(activity, action.scratchImage, containerWidth, containerHeight)
            // The reveal fires once, when the scratched percentage reaches instantPrize.duration.
            // Disabling the view blocks repeat calls, and the text then switches from the
            // instant-prize message to the prize title.
            scratchView.revealListener = { percent ->
                if (scratchView.isEnabled && percent >= action.instantPrize.duration) {
                    scratchView.isEnabled = false
                    scratchView.hide()
                    showPrizeEnd(action)
                    viewBinding.fspTxtMessage.text = action.prizeItem.title
                }
            }
            messenger.contentView?.interceptTouchEvent = false
            viewBinding.fspScratchViewContainer.addView(scratchView)
            Glide.with(activity).load(action.prizeItem.image).into(viewBinding.fspImage)
            viewBinding.fspTxtMessage.text = action.instantPrize.message
        }
        item.children = listOf(viewBinding.root)
        item.btnPrimaryPlaceholder = activity.getString(R.string.fsp_prize_primary_action_placeholder_scratch)
        return item
    }

    /**
     * The pager is returned alongside the item so showCarousel can scroll it after pushing.
     */
    private fun carouselItem(action: FSPInstantPrizeAction.ShowPrize? = null): Pair<FSPMessengerItem, ViewPager2> {
        val item = FSPMessengerItem(isBtnPrimaryDisabled = true)
        val viewBinding = FspViewInstantPrizeCarouselBinding.inflate(LayoutInflater.from(activity), null, false)
        val color = globalColor
        if (color != null) {
            viewBinding.fspIndicatorLeft.setColorFilter(color)
            viewBinding.fspIndicatorRight.setColorFilter(color)
        }
        if (action?.instantPrize != null) {
            val adapter = FSPInstantPrizeCarouselAdapter()
            // Swiping is turned off, so only the timed scroll in showCarousel moves the pager.
            viewBinding.fspPager.isUserInputEnabled = false
            viewBinding.fspPager.offscreenPageLimit = 3
            viewBinding.fspPager.setPageTransformer(FSPInstantPrizeCarouselTransformation())
            viewBinding.fspPager.adapter = adapter
            adapter.update(action.instantPrize.items)
            // The pager starts at itemCount minus items.size, e.g. 104 adapter items for 4 prizes
            // starts at 100.
            val index = adapter.itemCount - action.instantPrize.items.size
            viewBinding.fspPager.setCurrentItem(index, false)
        }
        item.children = listOf(viewBinding.root)
        item.btnPrimaryPlaceholder = activity.getString(R.string.fsp_prize_primary_action_placeholder_carousel)
        return Pair(item, viewBinding.fspPager)
    }

    private fun showLoading() {
        // Closing is blocked while loading and is re-enabled only by showPrizeEnd.
        messenger.showLoading()
        messenger.canClose = false
    }

    private fun showPrize(action: FSPInstantPrizeAction.ShowPrize) = when (type) {
        FSPInstantPrizeType.SCRATCH -> showScratch(action)
        else -> showCarousel(action)
    }

    private fun showScratch(action: FSPInstantPrizeAction.ShowPrize) {
        messenger.pushItem(scratchItem(action))
    }

    private fun showCarousel(action: FSPInstantPrizeAction.ShowPrize) {
        val pair = carouselItem(action)
        messenger.pushItem(pair.first)
        // The duration is in seconds and becomes milliseconds here, for example 3 becomes 3000.
        val animationDuration = action.instantPrize.duration * 1000L
        // After a 1000 ms pause the pager scrolls to prizeIndex plus items.size, for example prize
        // 2 of 4 gives page 6. showPrizeEnd runs once the scroll's duration has elapsed.
        FSPAsync.runDelayed(1000) {
            pair.second.setCurrentItem(action.prizeIndex + action.instantPrize.items.size, animationDuration)
            FSPAsync.runDelayed(animationDuration) { showPrizeEnd(action) }
        }
    }

    /**
     * Both the scratch reveal and the carousel end here. A tap on the button hides the confetti,
     * pauses it after the hide animation ends, and then runs btnAction.
     */
    internal fun showPrizeEnd(action: FSPInstantPrizeAction.ShowPrize) {
        messenger.btnPrimary?.text = action.btnTitle
        messenger.btnPrimary?.setOnClickListener {
            animViewConfetti.hide()?.withEndAction {
                animViewConfetti.pauseAnimation()
            }
            action.btnAction()
        }
        messenger.btnPrimary?.isEnabled = true
        messenger.btnPrimary?.show()
        // Confetti plays only when the drawn item is a real prize.
        if (action.prizeItem.isPrize) {
            animViewConfetti.playAnimation()
            animViewConfetti.show()
        }
        messenger.canClose = true
    }

    private fun showError(action: FSPInstantPrizeAction.ShowError) {
        // A message from the error is shown on its own. Otherwise a generic error offers a retry
        // that restarts the view model with the same qrcode.
        val item = if (action.message != null) {
            FSPMessengerItem(action.message)
        } else {
            FSPMessengerItem(
                    title = activity.getString(R.string.fsp_error_generic_title),
                    message = activity.getString(R.string.fsp_error_generic),
                    btnPrimaryTitle = activity.getString(R.string.fsp_action_try_again),
                    btnPrimaryOnTap = { viewModel.restart(qrcode, activity) })
        }
        messenger.pushItem(item)
    }

}
