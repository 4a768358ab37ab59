/*
 * Drives a multi-step receipt confirmation dialog through one messenger, with each screen chosen
 * by the actions the view model emits. Construction starts observing those actions. show() asks
 * the view model to start, and each emitted action pushes a screen: confirm, loading, success or
 * error. The send buttons call back into the view model, which emits the next action. The seller
 * text and the dismissal flag are shared between screens, so a retry after an error can reuse the
 * seller. Dismissing the messenger stops the observation.
 */
package br.com.selvenex.smartpromo.view.confirm

import android.content.res.ColorStateList
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer

import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.globalColor
import br.com.selvenex.smartpromo.databinding.FspViewInputBinding
import br.com.selvenex.smartpromo.databinding.FspViewManualInputWarningBinding
import br.com.selvenex.smartpromo.models.FSPConfig
import br.com.selvenex.smartpromo.models.FSPReceipt
import br.com.selvenex.smartpromo.util.FSPAction
import br.com.selvenex.smartpromo.util.FSPLottieUtil
import br.com.selvenex.smartpromo.util.extensions.dp
import br.com.selvenex.smartpromo.util.extensions.setMargins
import br.com.selvenex.smartpromo.util.extensions.addImage
import br.com.selvenex.smartpromo.util.extensions.setStyle
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessenger
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessengerItem
import br.com.selvenex.smartpromo.view.ui.custom.FSPProgressBar
import br.com.selvenex.smartpromo.view.ui.custom.FSPReceiptView

/**
 * receipt, receiptImageUri and manualInput go straight to viewModel.init. The capture screen also
 * displays receiptImageUri. actionDone runs only from the success screen's primary button.
 */
class FSPConfirmReceiptMessage(
    private val receipt: FSPReceipt? = null,
    private val receiptImageUri: Uri? = null,
    private val manualInput: Boolean = false,
    private val actionAfterDismissing: (() -> Unit)? = null,
    private val actionAfterSuccess: (() -> Unit)? = null,
    private val actionDone: () -> Unit,
    private val activity: FragmentActivity
) {
    private val viewModel = FSPConfirmReceiptViewModel()
    /**
     * Dismissal runs actionAfterDismissing unless the success screen's primary button set the flag
     * first. In every case it removes the observer, so later actions no longer update this dialog.
     */
    private val messenger = FSPMessenger(onDismiss = {
        if(!ignoreActionAfterDismissing) {
            actionAfterDismissing?.invoke()
        }
        stopObserve()
    })
    /**
     * Assigned in startObserve, which runs from init. It is therefore set before any dismissal can
     * call stopObserve.
     */
    private lateinit var observerAction: Observer<FSPAction<FSPConfirmReceiptAction>>
    /**
     * Becomes true only in the success screen's primary tap and is never reset afterwards.
     */
    private var ignoreActionAfterDismissing: Boolean = false
    /**
     * Stays null until the user sends from the inform-seller screen. The error screen's retry
     * resends this value, so a failed send keeps whatever seller was typed.
     */
    private var seller: String? = null

    init {
        // Observation must be active before show() triggers viewModel.init, or the first emitted
        // action would have no handler.
        startObserve()
    }

    private fun startObserve() {
        observerAction = Observer {
            // A null from get() falls through to the null branch and is ignored.
            when(val action = it.get()) {
                is FSPConfirmReceiptAction.ShowConfirm -> {
                    showConfirmReceipt(action)
                }
                is FSPConfirmReceiptAction.ShowConfirmCapture -> {
                    showConfirmCapture(action)
                }
                is FSPConfirmReceiptAction.ShowLoading -> {
                    showLoading()
                }
                is FSPConfirmReceiptAction.ShowSuccess -> {
                    showSuccess()
                }
                is FSPConfirmReceiptAction.ShowError -> {
                    showError()
                }
                null -> Unit
            }
        }
        // observeForever is not tied to the activity lifecycle. The observer stays registered
        // until stopObserve runs from the messenger's dismiss callback.
        viewModel.action.observeForever(observerAction)
    }

    private fun stopObserve() {
        viewModel.action.removeObserver(observerAction)
    }

    /**
     * Nothing is displayed here directly; the first screen appears when the view model emits
     * ShowConfirm or ShowConfirmCapture. The inform-seller back button also calls this, which
     * re-runs init.
     */
    fun show() {
        viewModel.init(receipt, receiptImageUri, manualInput, activity)
    }

    private fun showConfirmReceipt(action: FSPConfirmReceiptAction.ShowConfirm) {
        showConfirm(action.recommendSeller,
            createContent(
                action.receipt,
                action.isQrCode,
                action.manualInput
            )
        )
    }

    private fun showConfirmCapture(action: FSPConfirmReceiptAction.ShowConfirmCapture) {
        showConfirm(action.recommendSeller,
            createContentCapture()
        )
    }

    /**
     * Both confirm variants share this screen. The send button passes a null seller. The
     * inform-seller button is added only when recommendSeller is true.
     */
    private fun showConfirm(recommendSeller: Boolean, content: View) {
        messenger.pushItem(
            FSPMessengerItem(
                title = activity.getString(R.string.fsp_confirm_receipt_title),
                children = listOf(content),
                btnPrimaryTitle = activity.getString(R.string.fsp_action_send),
                btnPrimaryOnTap = {
                    viewModel.send(null, activity)
                }
            ).apply {
                if (recommendSeller) {
                    btnSecondaryTitle = activity.getString(R.string.fsp_confirm_receipt_action_inform_seller)
                    btnSecondaryOnTap = {
                        showInformSeller()
                    }
                }
            }
        ).show(activity)
    }

    private fun showInformSeller() {
        // The inflated root exposes setHint, editText and text. Its typed text becomes the seller.
        val binding = FspViewInputBinding.inflate(LayoutInflater.from(activity), null, false)

        binding.root.setHint(R.string.fsp_confirm_receipt_inform_seller_hint)
        binding.root.editText?.setSingleLine(true)
        binding.root.editText?.imeOptions = EditorInfo.IME_ACTION_DONE

        messenger.pushItem(
            FSPMessengerItem(
                title = activity.getString(R.string.fsp_confirm_receipt_inform_seller_title),
                children = arrayListOf(binding.root),
                btnPrimaryTitle = activity.getString(R.string.fsp_action_send),
                btnPrimaryOnTap = {
                    seller = binding.root.text
                    viewModel.send(seller, activity)
                },
                btnSecondaryTitle = activity.getString(R.string.fsp_action_back),
                btnSecondaryOnTap = {
                    show()
                }
            )
        )
        messenger.show(activity)
    }

    /**
     * The close button dismisses the messenger, which fires onDismiss. That runs
     * actionAfterDismissing, since the flag is still false, and stops observing while the send may
     * still be running.
     */
    private fun showLoading() {
        val progressBar = FSPProgressBar(activity)
        progressBar.layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.MarginLayoutParams.WRAP_CONTENT,
            activity.resources.getDimension(R.dimen.fsp_lottie_message).toInt()
        )
        progressBar.setMargins(
            top = activity.resources.getDimension(R.dimen.fsp_margin_4x).toInt(),
            bottom = activity.resources.getDimension(R.dimen.fsp_margin_4x).toInt()
        )
        messenger.pushItem(
            FSPMessengerItem(
                title = activity.getString(R.string.fsp_confirm_receipt_title),
                children = arrayListOf(progressBar),
                btnPrimaryTitle = activity.getString(R.string.fsp_action_close),
                btnPrimaryOnTap = {
                    messenger.dismiss()
                }
            )
        )

        messenger.show(activity)
    }

    private fun showSuccess() {
        val contentList = arrayListOf<View>()
        val animationView = FSPLottieUtil.createLottie(
            activity,
            R.raw.fsp_lottie_sent,
            loop = false
        )
        // A speed of 2 plays the sent animation at twice its normal rate.
        animationView.speed = 2f
        val margin = activity.resources.getDimension(R.dimen.fsp_margin_2x).toInt()
        // The top margin is twice the 2x margin. For example, if fsp_margin_2x resolves to 16px,
        // the top margin is 32px and the bottom margin is 16px.
        animationView.setMargins(top = margin + margin, bottom = margin)
        contentList.add(animationView)

        val textView = AppCompatTextView(activity)
        textView.setStyle(R.style.FSPText)
        textView.setText(R.string.fsp_confirm_receipt_success_message)
        textView.setTextColor(ContextCompat.getColor(activity, R.color.fsp_text_secondary))
        textView.gravity = Gravity.CENTER
        textView.setMargins(bottom = margin)
        contentList.add(textView)

        // This fires while the success screen is being built, before the user taps either button.
        actionAfterSuccess?.invoke()

        messenger.pushItem(
            FSPMessengerItem(
                title = activity.getString(R.string.fsp_confirm_receipt_success_title),
                children = contentList,
                btnPrimaryTitle = activity.getString(R.string.fsp_action_i_done),
                btnPrimaryOnTap = {
                    ignoreActionAfterDismissing = true
                    messenger.dismiss()
                    actionDone()
                },
                btnSecondaryTitle = activity.getString(R.string.fsp_confirm_receipt_send_more),
                btnSecondaryOnTap = {
                    messenger.dismiss()
                }
            )
        )
    }

    private fun showError() {
        // The error screen has only a secondary retry button. The retry resends the stored seller,
        // which is null unless the inform-seller screen was used.
        messenger.pushItem(
            FSPMessengerItem(
                title = activity.getString(R.string.fsp_error_generic_title),
                message = activity.getString(R.string.fsp_error_generic),
                btnSecondaryTitle = activity.getString(R.string.fsp_action_try_again),
                btnSecondaryOnTap = {
                    viewModel.send(seller, activity)
                }
            )
        )
    }

    /**
     * Builds a vertical layout with the receipt view first. Below it goes either a QR-code note or
     * the manual-input warning.
     */
    private fun createContent(receipt : FSPReceipt, isQrCodeReceipt: Boolean, manualInput: Boolean) : View {
        val fspReceiptView = FSPReceiptView(activity)
        fspReceiptView.setup(receipt, isQrCodeReceipt)

        val layout = LinearLayout(activity)
        layout.apply {
            orientation = LinearLayout.VERTICAL
        }
        layout.apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        layout.addView(fspReceiptView)

        // The QR note appears only for a QR receipt that was not typed in. A QR receipt with
        // manualInput true, or any non-QR receipt, gets the warning instead.
        if(isQrCodeReceipt && !manualInput) {
            val nocProNoteTextView = AppCompatTextView(activity)
            nocProNoteTextView.setStyle(R.style.FSPText)
            nocProNoteTextView.setPadding(
                activity.resources.getDimension(R.dimen.fsp_margin_2x).toInt(),
                activity.resources.getDimension(R.dimen.fsp_margin_2x).toInt(),
                activity.resources.getDimension(R.dimen.fsp_margin_2x).toInt(),
                activity.resources.getDimension(R.dimen.fsp_margin).toInt()
            )

            nocProNoteTextView.gravity = Gravity.CENTER
            nocProNoteTextView.setText(R.string.fsp_confirm_receipt_qr_code_message)
            // This passes the "[image]" marker and the QR drawable, sized 20.dp by 20.dp, to the
            // addImage extension.
            nocProNoteTextView.addImage("[image]", R.drawable.fsp_qr_code, 20.dp, 20.dp)

            layout.addView(nocProNoteTextView)
        } else {
            val binding = FspViewManualInputWarningBinding.inflate(LayoutInflater.from(activity))
            // If the global config is null, the title text is set to null.
            binding.fspTxtTitle.text = FSPConfig.globalConfig?.fullManualInputWarningMessage
            // The side bars and icon are tinted only when globalColor is non-null. Otherwise they
            // keep the inflated layout's colours.
            globalColor?.let {
                binding.fspColorViewLeft.setBackgroundColor(it)
                binding.fspColorViewRight.setBackgroundColor(it)
                binding.fspIcon.imageTintList = ColorStateList.valueOf(it)
            }
            layout.addView(binding.root)
        }

        return layout
    }

    /**
     * Unlike createContent, this ignores the action's data and shows only the constructor's image
     * URI.
     */
    private fun createContentCapture() : View {
        val imageView = ImageView(activity)
        imageView.adjustViewBounds = true
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        // 4.dp is converted to a Float because elevation takes pixels as a Float.
        imageView.elevation = 4.dp.toFloat()
        imageView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        imageView.setPadding(
            activity.resources.getDimension(R.dimen.fsp_margin_2x).toInt(),
            activity.resources.getDimension(R.dimen.fsp_margin_2x).toInt(),
            activity.resources.getDimension(R.dimen.fsp_margin_2x).toInt(),
            activity.resources.getDimension(R.dimen.fsp_margin).toInt()
        )

        imageView.setImageURI(receiptImageUri)

        return imageView
    }
}
