/*
 * Shows the campaign's terms inside an FSPMessenger: a rules link, one checkbox for each opt-in
 * question, an optional coupon question and an accept button. Edits go to copies of the campaign's
 * questions, and checkAllNeeded re-evaluates the button after every change. Accepting hands the
 * copies to FSPTermMessageViewModel. Its state is observed from show until the messenger is
 * dismissed: LOADING shows a spinner, ERROR pushes a retry screen, and SUCCESS dismisses the
 * messenger and calls onSuccess.
 */
package br.com.selvenex.smartpromo.view.terms

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer

import br.com.selvenex.smartpromo.FSPViewState
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.databinding.FspViewTermsBinding
import br.com.selvenex.smartpromo.models.FSPConsumer
import br.com.selvenex.smartpromo.models.FSPCouponQuestion
import br.com.selvenex.smartpromo.models.FSPOptInQuestion
import br.com.selvenex.smartpromo.services.FSPCampaignService
import br.com.selvenex.smartpromo.util.FSPLog
import br.com.selvenex.smartpromo.view.ui.custom.FSPCheckBox
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessenger
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessengerItem

class FSPTermsMessage(private val consumerID: String, private val consumer: FSPConsumer, private val activity: FragmentActivity, private val onSuccess: () -> Unit) {

    private lateinit var messenger: FSPMessenger
    private val viewModel = FSPTermMessageViewModel()

    private lateinit var binding: FspViewTermsBinding
    /**
     * Answers are edited on these copies rather than on the campaign's objects, and these are the
     * values accept sends.
     */
    internal val optInQuestions = mutableListOf<FSPOptInQuestion>()
    private var couponQuestion: FSPCouponQuestion? = null
    private lateinit var observerState: Observer<FSPViewState>

    fun show() {
        val item = FSPMessengerItem()
        item.title = activity.getString(R.string.fsp_terms_title)
        binding = FspViewTermsBinding.inflate(LayoutInflater.from(activity), null, false)
        item.children = listOf(binding.root)

        binding.fspBtnTerms.setOnClickListener {
            actionOpenRules()
        }

        binding.fspBtnTermsAccept.setOnClickListener {
            actionAccept()
        }

        val padding = activity.resources.getDimension(R.dimen.fsp_margin).toInt()

        // Each copy is appended just before its checkbox is built, so index in the listener
        // addresses that same copy.
        FSPCampaignService.campaign?.optInQuestions?.forEachIndexed { index, item ->
            optInQuestions.add(item.copy())

            val checkbox = FSPCheckBox(activity).apply {
                // Horizontal padding is twice the vertical, both taken from the same fsp_margin
                // dimension.
                setPadding(2 * padding, padding, 2 * padding, padding)
                text = item.question
                isChecked = item.answer
                setOnCheckedChangeListener {_, isChecked ->
                    optInQuestions[index].answer = isChecked

                    checkAllNeeded()
                }
            }

            binding.fspLlOptIn.addView(checkbox)
        }

        FSPCampaignService.campaign?.couponQuestion?.let {
            couponQuestion = it.copy()
            binding.fspLlQuestion.visibility = View.VISIBLE
            binding.fspTxtQuestion.text = it.question
            binding.fspRbRightAnswer.text = it.rightAnswer
            binding.fspCbWrongAnswer.text = it.wrongAnswer

            // Only the right-answer button is watched, since checkAllNeeded reads only its checked
            // state.
            binding.fspRbRightAnswer.setOnCheckedChangeListener { _, isChecked ->
                checkAllNeeded()
            }
        } ?: run {
            binding.fspLlQuestion.visibility = View.GONE
        }
        // Accept starts as the initial answers allow.
        checkAllNeeded()

        // messenger is assigned before startObserve because the observer calls messenger on
        // LOADING, ERROR and SUCCESS.
        messenger = FSPMessenger(item, onDismiss = {
            stopObserve()
        }).show(
            activity
        )
        startObserve()
    }

    internal fun checkAllNeeded() {
        // Without a coupon question this is true; with one, the right answer must be selected. For
        // example, opt-ins [required checked, optional unchecked] plus the right answer selected
        // enable the button, and unchecking the required one disables it.
        val hasQuestionAnswer = FSPCampaignService.campaign?.couponQuestion?.let {
            binding.fspRbRightAnswer.isChecked
        } ?: run { true }
        binding.fspBtnTermsAccept.isEnabled = allRequiredChecked() && hasQuestionAnswer
    }

    private fun allRequiredChecked() : Boolean {
        optInQuestions.forEach {
            if (it.required && !it.answer) {
                return false
            }
        }

        return true
    }

    private fun startObserve() {
        // Registered with observeForever, so it is not tied to the activity lifecycle and stays
        // active until stopObserve runs from the messenger's onDismiss.
        observerState = Observer<FSPViewState> {state ->
            when (state) {
                FSPViewState.LOADING -> {
                    messenger.showLoading()
                }
                FSPViewState.ERROR -> {
                    onError()
                }
                FSPViewState.SUCCESS -> {
                    messenger.dismiss()
                    onSuccess()
                }
                else -> {
                }
            }
        }

        viewModel.state.observeForever(observerState)
    }

    private fun stopObserve() {
        viewModel.state.removeObserver(observerState)
    }

    private fun actionAccept() {
        viewModel.accept(consumerID, consumer, optInQuestions, couponQuestion, activity)
    }

    private fun actionOpenRules() {
        // Any exception from building or launching the view intent is logged rather than thrown.
        try {
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(FSPCampaignService.campaign?.rulesUrl)
                )
            )
        } catch (e: Exception) {
            FSPLog.e("Failed on open rules", e)
        }
    }

    /**
     * Pushes an error item onto the same messenger. Its try-again button repeats actionAccept with
     * the current answers, so the still-registered observer receives the new LOADING.
     */
    private fun onError() {
        val item = FSPMessengerItem(
            title = activity.getString(R.string.fsp_error_generic_title),
            message = activity.getString(R.string.fsp_error_generic),
            btnPrimaryTitle = activity.getString(R.string.fsp_action_try_again),
            btnPrimaryOnTap = {
                actionAccept()
            }
        )
        messenger.pushItem(item)
    }
}
