/*
 * Shows a message item (title, text, buttons, optional animation and extra child views) in a
 * bottom-sheet dialog fragment, with a loading view that can stand in for the item. After
 * construction, show(activity) adds the fragment, and setupDialog inflates the layout, caches its
 * views and renders the current item. Later pushItem, showLoading or showError swap what is shown
 * by hiding the content and applying the change in the hide's end action. The canClose flag is
 * shared state: its setter reapplies it at once, and the sheet-behaviour callbacks read it live on
 * each event.
 */
package br.com.selvenex.smartpromo.view.ui.custom

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.util.FSPLottieUtil
import br.com.selvenex.smartpromo.util.extensions.hide
import br.com.selvenex.smartpromo.util.extensions.show

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * item is the first content, frontView is added once to the front container at setup, startLoading
 * opens with the loading view, and onDismiss runs after every dismissal.
 */
class FSPMessenger(
    private var item: FSPMessengerItem? = null,
    private val frontView: View? = null,
    canClose: Boolean = true,
    private val startLoading: Boolean = false,
    var onDismiss: (() -> Unit)? = null,
) :
    BottomSheetDialogFragment() {

    companion object {
        /**
         * Builds the generic error item with a looping error animation placed in the body
         * (afterBody false); if tryAgainAction is null, a primary tap falls back to dismiss in
         * setupItem.
         */
        fun errorMessageItem(
            context: Context,
            tryAgainAction: ((FSPMessenger) -> Unit)? = null
        ) = FSPMessengerItem(
            title = context.getString(R.string.fsp_error_generic_title),
            message = context.getString(R.string.fsp_error_generic),
            lottie = FSPLottie(rawRes = R.raw.fsp_lottie_error, loop = true, afterBody = false),
            btnPrimaryTitle = context.getString(R.string.fsp_action_try_again),
            btnPrimaryOnTap = tryAgainAction
        )
    }

    /**
     * These view references stay null until setupDialog inflates the layout, so earlier calls such
     * as pushItem only store the item.
     */
    var btnPrimaryPlaceholder: TextView? = null
    var btnPrimary: Button? = null
    var btnSecondary: Button? = null
    var contentView: FSPScrollView? = null
    var childrenContainer: LinearLayout? = null

    /**
     * Lets show(activity) ignore repeat calls; onDismiss resets it.
     */
    private var isShowing: Boolean = false
    /**
     * Before setupDialog the views and dialog are null, so the setter only changes isCancelable;
     * setupItem applies the flag again once the views exist.
     */
    var canClose: Boolean = canClose
        set(value) {
            field = value
            setupClosable()
        }

    private var content: View? = null
    private var frontContent: ViewGroup? = null
    private var body: ViewGroup? = null
    private var viewLoading: View? = null
    private var txtTitle: TextView? = null
    private var txtMessage: TextView? = null
    private var btnClose: Button? = null
    /**
     * The button colours from the layout are captured at inflate, so a normal item can restore
     * them after an alert item has tinted them red.
     */
    private var btnPrimaryTint: ColorStateList? = null
    private var btnSecondaryColors: ColorStateList? = null

    fun show(activity: FragmentActivity?): FSPMessenger {
        if (isShowing) return this
        isShowing = true
        activity?.supportFragmentManager?.let {
            show(it, "Messenger")
        }
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.FSPMessengerTheme)
    }

    /**
     * The behaviour is configured in the show listener because the design_bottom_sheet container
     * is looked up there; the sheet opens expanded and sized to its content.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        (super.onCreateDialog(savedInstanceState) as BottomSheetDialog).apply {
            setOnShowListener {
                findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)?.let { bottomSheet ->
                    BottomSheetBehavior.from(bottomSheet).apply {
                        isDraggable = canClose
                        isFitToContents = true
                        state = BottomSheetBehavior.STATE_EXPANDED

                        // canClose is read on every event, so a change after showing still
                        // applies. When closing is off, any slide snaps back to expanded and a
                        // collapse is reversed; when it is on, reaching collapsed dismisses
                        // instead of leaving a peeking sheet.
                        addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                            override fun onSlide(bottomSheet: View, progressOffset: Float) {
                                if (!canClose) {
                                    this@apply.state = BottomSheetBehavior.STATE_EXPANDED
                                }
                            }

                            override fun onStateChanged(bottomSheet: View, newState: Int) {
                                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                                    if (canClose) {
                                        this@FSPMessenger.dismiss()
                                    } else {
                                        this@apply.state = BottomSheetBehavior.STATE_EXPANDED
                                    }
                                }
                            }
                        })
                    }
                }
            }
        }

    /**
     * The flag is cleared first, so the callback can call show(activity) again.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        isShowing = false
        this.onDismiss?.let { it() }
    }

    /**
     * The layout is inflated with no parent, which is what the lint suppression covers. The
     * original colours are captured before setupItem can tint anything. With startLoading, the
     * content is made invisible and showLoading then replaces the item with null, so its hide end
     * action reveals the loading view.
     */
    @SuppressLint("InflateParams")
    override fun setupDialog(dialog: Dialog, style: Int) {
        contentView =
            View.inflate(context!!, R.layout.fsp_view_messenger, null) as FSPScrollView
        txtTitle = contentView?.findViewById(R.id.fsp_messenger_txt_title)
        txtMessage = contentView?.findViewById(R.id.fsp_messenger_txt_message)
        content = contentView?.findViewById(R.id.fsp_messenger_content)
        frontContent = contentView?.findViewById(R.id.fsp_front_content)
        body = contentView?.findViewById(R.id.fsp_messenger_body)
        childrenContainer = contentView?.findViewById(R.id.messenger_ll_children)
        viewLoading = contentView?.findViewById(R.id.fsp_loading)
        btnPrimary = contentView?.findViewById(R.id.fsp_messenger_btn_primary)
        btnPrimaryPlaceholder =
            contentView?.findViewById(R.id.fsp_messenger_txt_btn_primary_placeholder)
        btnSecondary = contentView?.findViewById(R.id.fsp_messenger_btn_secondary)
        btnClose = contentView?.findViewById(R.id.fsp_messenger_btn_close)
        btnPrimaryTint = btnPrimary?.backgroundTintList
        btnSecondaryColors = btnSecondary?.textColors
        frontView?.let { frontContent?.addView(it) }
        setupItem()
        if (startLoading) {
            content?.visibility = View.INVISIBLE
            showLoading()
        }
        dialog.setContentView(contentView!!)
    }

    /**
     * Loading is modelled as a null item, which pushItem turns into showing the loading view.
     */
    fun showLoading(): FSPMessenger {
        return pushItem(item = null)
    }

    /**
     * With no context (fragment not attached) nothing is pushed, and this is still returned for
     * chaining.
     */
    fun showError(tryAgainAction: ((FSPMessenger) -> Unit)? = null): FSPMessenger {
        context?.let {
            pushItem(errorMessageItem(it, tryAgainAction))
        }
        return this
    }

    /**
     * The item field changes at once, but rendering waits for the hide's end action. Example: with
     * loading shown, pushItem(a) hides the content, then hides the loading view, renders a and
     * shows the content; pushItem(null) hides the content and then shows the loading view.
     */
    fun pushItem(item: FSPMessengerItem?): FSPMessenger {
        this.item = item
        content?.hide()?.withEndAction {
            if (item != null) {
                viewLoading?.hide()
                setupItem()
                content?.show()
            } else {
                viewLoading?.show()
            }
        }
        return this
    }

    /**
     * Applies one flag to the close button, the fragment's isCancelable, and the dialog's
     * back-press and outside-touch cancelling; the dialog calls are skipped while the dialog is
     * null.
     */
    private fun setupClosable() {
        if (canClose) {
            btnClose?.show()
            btnClose?.setOnClickListener {
                dialog?.dismiss()
            }
        } else {
            btnClose?.hide()
        }
        isCancelable = canClose
        dialog?.setCancelable(canClose)
        dialog?.setCanceledOnTouchOutside(canClose)
    }

    @SuppressLint("ResourceType")
    private fun setupItem() {
        // setupClosable runs before the null-item return, so closability is reapplied even for the
        // loading state.
        val context = this.context ?: return
        setupClosable()
        val item = this.item ?: return

        // A null string sets the view to GONE through the default argument, so a missing title,
        // message or button takes no space.
        setupTextViewAndButtons(item.title, txtTitle)
        setupTextViewAndButtons(item.message, txtMessage)
        setupTextViewAndButtons(item.btnPrimaryTitle, btnPrimary)
        setupTextViewAndButtons(item.btnSecondaryTitle, btnSecondary)

        // views tagged with 1 are lottie containers added for a previous item
        body?.children?.forEach {
            if (it.tag == 1) {
                body?.removeView(it)
            }
        }
        // Extra child views from the previous item are cleared here, together with any after-body
        // animation container placed in this same container.
        childrenContainer?.removeAllViews()

        item.lottie?.let { lottie ->
            setupLottie(lottie, context)
        }

        item.children?.forEach { child ->
            this.childrenContainer?.addView(child)
        }

        // An alert item tints the primary button's background and the secondary button's text with
        // the red colour.
        if (item.isAlert) {
            val color = ContextCompat.getColor(context, R.color.fsp_red)

            btnPrimary?.backgroundTintList = ColorStateList.valueOf(color)
            btnSecondary?.setTextColor(color)

        } else {
            // A normal item after an alert one gets the buttons' own colours back.
            btnPrimary?.backgroundTintList = btnPrimaryTint
            btnSecondaryColors?.let { btnSecondary?.setTextColor(it) }
        }

        btnPrimaryPlaceholder?.text = item.btnPrimaryPlaceholder

        btnPrimary?.isEnabled = !item.isBtnPrimaryDisabled

        // INVISIBLE rather than GONE keeps the hidden button's layout space.
        if (item.btnPrimaryHidden) {
            btnPrimary?.visibility = View.INVISIBLE
            btnPrimary?.isEnabled = true
        }

        // The item's action gets this messenger, for example to push a new item; only when the
        // action is null does the elvis fall through to dismiss.
        btnPrimary?.setOnClickListener {
            item.btnPrimaryOnTap?.invoke(this) ?: dismiss()
        }

        if (item.btnSecondaryHidden) {
            btnSecondary?.visibility = View.INVISIBLE
            btnSecondary?.isEnabled = true
        }

        btnSecondary?.setOnClickListener {
            item.btnSecondaryOnTap?.invoke(this) ?: dismiss()
        }
    }

    /**
     * The animation is wrapped in a FrameLayout tagged 1 so setupItem can find and remove it for
     * the next item. An after-body animation goes into childrenContainer before the item's
     * children are added, so it comes first there; otherwise it is inserted at the top of the
     * body.
     */
    private fun setupLottie(lottie: FSPLottie, context: Context) {
        val layout = FrameLayout(context).apply {
            tag = 1
        }

        val view = FSPLottieUtil
            .createLottie(
                context,
                lottie.rawRes,
                sizeRes = lottie.sizeRes,
                speed = lottie.speed,
                loop = lottie.loop
            )

        lottie.backLottie?.let {
            val back = FSPLottieUtil
                .createLottie(
                    context,
                    it.rawRes,
                    sizeRes = lottie.sizeRes,
                    speed = it.speed,
                    loop = it.loop
                )
            // Index 0 places the back animation beneath the main one; it reuses the main
            // animation's sizeRes.
            layout.addView(back, 0)
        }

        layout.addView(view)

        if (lottie.afterBody) {
            childrenContainer?.addView(layout)
        } else {
            body?.addView(layout, 0)
        }
    }

    /**
     * Every call in this class uses the default GONE for invisibility.
     */
    private fun setupTextViewAndButtons(value: String?, tv: TextView?, invisibility: Int = View.GONE) {
        if (value != null) {
            tv?.visibility = View.VISIBLE
            tv?.text = value

        } else {
            tv?.visibility = invisibility
        }
    }

    /**
     * An exception from the fragment transaction is printed and swallowed; isShowing, already set
     * by show(activity), stays true in that case.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
