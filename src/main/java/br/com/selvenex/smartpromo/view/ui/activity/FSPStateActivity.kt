/*
 * Base activity that shows one of the loading, content, empty or error containers based on an
 * FSPViewState, and prepares the empty and error panels. setupViews fills both panels with an
 * animation, a message and a button, then calls startObserver. Subclass observers therefore start
 * only after the panels are ready, and they report each new state through onStateChange.
 * Subclasses provide views by overriding the nullable container properties; safe calls skip any
 * that are left null. Both panel buttons lead to actionTryAgain.
 */
package br.com.selvenex.smartpromo.view.ui.activity

import android.view.View

import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBinding

import br.com.selvenex.smartpromo.FSPViewState
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.util.extensions.hide
import br.com.selvenex.smartpromo.util.extensions.show
import br.com.selvenex.smartpromo.view.FSPActivity
import br.com.selvenex.smartpromo.view.ui.custom.FSPButtonText

import com.airbnb.lottie.LottieAnimationView

abstract class FSPStateActivity<VB : ViewBinding>: FSPActivity<VB>() {
    protected abstract fun startObserver()

    /**
     * Main screen view. During loading it is hidden only when no backdrop is provided.
     */
    protected open val content : View? = null

    protected open val containerEmpty : View? = null
    protected open val containerError : View? = null
    protected open val containerBackdrop : View? = null
    protected open val containerLoading : View? = null

    /**
     * Both message resources are read once, when setupViews runs. Overriding them with a value
     * that changes later does not update the panels.
     */
    @StringRes protected open val emptyMessage = R.string.fsp_empty_generic
    @StringRes protected open val errorMessage = R.string.fsp_error_generic

    override fun setupViews() {
        super.setupViews()
        setupEmptyView()
        setupErrorView()

        // Runs last, so a state delivered as soon as observing starts finds the panels already set
        // up.
        startObserver()
    }

    /**
     * SUCCESS, EMPTY and ERROR each show exactly one of content, empty or error, and hide the rest
     * along with loading and backdrop. LOADING keeps the content visible only when there is a
     * backdrop. Any other state changes nothing.
     */
    protected fun onStateChange(state: FSPViewState) {
        when (state) {
            FSPViewState.LOADING -> {
                containerLoading?.show()

                // With a backdrop the content stays visible behind it
                if (containerBackdrop != null) {
                    containerBackdrop?.show(0.4f)
                } else {
                    content?.hide()
                }

                containerEmpty?.hide()
                containerError?.hide()
            }
            FSPViewState.SUCCESS -> {
                containerLoading?.hide()
                containerBackdrop?.hide()
                content?.show()
                containerEmpty?.hide()
                containerError?.hide()
            }
            FSPViewState.EMPTY -> {
                containerLoading?.hide()
                containerBackdrop?.hide()
                content?.hide()
                containerEmpty?.show()
                containerError?.hide()
            }
            FSPViewState.ERROR -> {
                containerLoading?.hide()
                containerBackdrop?.hide()
                content?.hide()
                containerEmpty?.hide()
                containerError?.show()
            }
            else -> {

            }
        }
    }

    /**
     * Looks up fixed child ids inside the empty container and skips any that are missing. The
     * button is labelled reload but calls the same actionTryAgain as the error panel.
     */
    private fun setupEmptyView() {
        containerEmpty?.findViewById<LottieAnimationView>(R.id.fsp_anim)?.apply {
            setAnimation(R.raw.fsp_lottie_empty)
        }
        containerEmpty?.findViewById<AppCompatTextView>(R.id.fsp_txt_message)?.apply {
            setText(emptyMessage)
        }
        containerEmpty?.findViewById<FSPButtonText>(R.id.fsp_btn_primary)?.apply {
            setText(R.string.fsp_action_reload)
            setOnClickListener {
                actionTryAgain()
            }
        }
    }

    /**
     * Mirrors setupEmptyView but uses the error animation, errorMessage and a try-again label.
     */
    private fun setupErrorView() {
        containerError?.findViewById<LottieAnimationView>(R.id.fsp_anim)?.apply {
            setAnimation(R.raw.fsp_lottie_error)
        }
        containerError?.findViewById<AppCompatTextView>(R.id.fsp_txt_message)?.apply {
            setText(errorMessage)
        }
        containerError?.findViewById<FSPButtonText>(R.id.fsp_btn_primary)?.apply {
            setText(R.string.fsp_action_try_again)
            setOnClickListener {
                actionTryAgain()
            }
        }
    }


    /**
     * Called by the primary button in both the empty panel and the error panel.
     */
    protected abstract fun actionTryAgain()


}
