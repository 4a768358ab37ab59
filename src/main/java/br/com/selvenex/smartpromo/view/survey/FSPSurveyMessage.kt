/*
 * Runs a survey dialog on an FSPMessenger, driven by actions from an FSPSurveyViewModel built from
 * the same survey. The constructor subscribes to the view model's LiveData without a lifecycle
 * owner, and the messenger's dismiss callback drops that subscription. Each action pushes one
 * messenger item: the intro, a question page, loading, success or error. Question pages keep their
 * radio and text inputs in fields, so a tap on the primary button can first copy the entered
 * answers into the question before the view model moves on.
 */
package br.com.selvenex.smartpromo.view.survey

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.RadioGroup

import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer

import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.databinding.FspViewInputBinding
import br.com.selvenex.smartpromo.models.FSPSurvey
import br.com.selvenex.smartpromo.models.FSPSurveyQuestion
import br.com.selvenex.smartpromo.util.FSPAction
import br.com.selvenex.smartpromo.util.extensions.dp
import br.com.selvenex.smartpromo.util.extensions.setMargins
import br.com.selvenex.smartpromo.view.ui.custom.FSPLottie
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessenger
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessengerItem
import br.com.selvenex.smartpromo.view.ui.custom.FSPRadioButton
import br.com.selvenex.smartpromo.view.ui.custom.FSPTextInputLayout

internal class FSPSurveyMessage(private val survey: FSPSurvey,
                                private val activity: FragmentActivity) {
    private val viewModel = FSPSurveyViewModel(survey)
    /**
     * Kept in a field so that stopObserve removes the same instance that observeForever
     * registered.
     */
    private lateinit var observerAction: Observer<FSPAction<FSPSurveyAction>>
    private var currentOptionInput: RadioGroup? = null
    private var currentTextInput: FSPTextInputLayout? = null
    private val messenger: FSPMessenger

    init {
        // This runs before messenger is assigned, but the freshly created LiveData holds no value
        // yet, so no action can reach the observer before messenger exists.
        startObserve()
        // observeForever is not tied to a lifecycle, so this callback is what ends the
        // subscription.
        messenger = FSPMessenger(onDismiss = { stopObserve() })
    }

    private fun startObserve() {
        observerAction = Observer {
            when (val action = it.get()) {
                is FSPSurveyAction.ShowMessage -> showMessage()
                is FSPSurveyAction.ShowQuestion -> showQuestion(action)
                is FSPSurveyAction.ShowLoading -> showLoading()
                is FSPSurveyAction.ShowSuccess -> showSuccess()
                is FSPSurveyAction.ShowError -> showError()
                is FSPSurveyAction.Dismiss -> messenger.dismiss()
                null -> Unit
            }
        }
        viewModel.action.observeForever(observerAction)
    }

    private fun stopObserve() {
        viewModel.action.removeObserver(observerAction)
    }

    fun show() {
        showMessage()
    }

    private fun showMessage() {
        // On the intro page, the primary button moves to the first question (index -1 becomes 0),
        // and the secondary button sends an empty survey and closes.
        messenger.pushItem(FSPMessengerItem(
                title = survey.title,
                message = survey.message,
                lottie = FSPLottie(
                        R.raw.fsp_lottie_survey,
                        loop = true
                ),
                btnPrimaryTitle = survey.positiveButtonTitle,
                btnPrimaryOnTap = { viewModel.showNext(activity) },
                btnSecondaryTitle = survey.negativeButtonTitle,
                btnSecondaryOnTap = { viewModel.sendEmpty(activity) }
        )
        ).show(activity)
    }

    private fun showLoading() {
        messenger.showLoading()
    }

    private fun showQuestion(action: FSPSurveyAction.ShowQuestion) {
        // For example, current 2 and total 5 give "Pergunta 2 de 5".
        val title = "Pergunta ${action.current} de ${action.total}"
        messenger.pushItem(FSPMessengerItem(
                title = title,
                message = action.message,
                children = makeQuestionView(action.question),
                btnPrimaryTitle = action.btnPrimaryTitle,
                btnPrimaryOnTap = {
                    fillAnswer(action.question)
                    action.btnPrimaryAction()
                },
                btnSecondaryTitle = action.btnSecondaryTitle,
                btnSecondaryOnTap = { action.btnSecondaryAction() }
        )
        )
    }

    /**
     * Builds the inputs for one question: a radio group when options is non-empty, and a text
     * field when freeTextQuestion is non-empty; it may build both or neither, and returns an empty
     * list when neither applies.
     */
    private fun makeQuestionView(question: FSPSurveyQuestion): MutableList<View> {
        val views = mutableListOf<View>()
        // Cleared first, so that fillAnswer reads only the inputs of the question shown.
        currentOptionInput = null
        currentTextInput = null
        question.options?.let { options ->
            if (options.isEmpty()) return@let

            currentOptionInput = RadioGroup(activity)
            val currentGroup = currentOptionInput ?: return views
            // More than five options are stacked vertically, fewer are laid out in a row
            if (options.size > 5) {
                currentGroup.orientation = LinearLayout.VERTICAL
                currentGroup.gravity = Gravity.LEFT
            } else {
                currentGroup.orientation = LinearLayout.HORIZONTAL
                currentGroup.gravity = Gravity.CENTER_HORIZONTAL
            }
            // Holds the id of the button whose text equals the stored optionAnswer, so a revisited
            // question shows its earlier choice as checked.
            var itemId: Int? = null
            options.forEach {
                val radioButton = FSPRadioButton(activity)
                radioButton.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // In a horizontal row, every button after the first gets 8dp margins to space it
                // from its neighbour; a vertical group adds none.
                if (currentGroup.children.count() > 0 && currentGroup.orientation == LinearLayout.HORIZONTAL) {
                    radioButton.setMargins(8.dp)
                }
                radioButton.text = it
                currentGroup.addView(radioButton)
                // If two options have the same text, the last one is checked.
                if (it == question.optionAnswer) {
                    itemId = radioButton.id
                }
            }
            itemId?.let {itemSelected ->
                currentGroup.check(itemSelected)
            }
            views.add(currentGroup)
        }
        question.freeTextQuestion.takeIf { !it.isNullOrEmpty() }?.let {
            val inputBinding = FspViewInputBinding.inflate(LayoutInflater.from(activity), null, false)
            currentTextInput = inputBinding.root
            currentTextInput?.let { inputLayout ->
                inputLayout.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                inputLayout.editText?.setSingleLine(true)
                inputLayout.editText?.imeOptions = EditorInfo.IME_ACTION_DONE
                inputLayout.editText?.setText(question.freeTextAnswer)
                // When the radio group comes first, the field goes 16dp below it and takes the
                // free-text prompt as its hint, because the page message is optionQuestion
                // whenever that is set.
                if (views.size > 0) {
                    inputLayout.setMargins(top = 16.dp)
                    inputLayout.hint = question.freeTextQuestion
                }
                views.add(inputLayout)
            }
        }
        return views
    }

    /**
     * Copies the inputs back into the question object itself, which belongs to the survey the view
     * model later sends.
     */
    private fun fillAnswer(question: FSPSurveyQuestion) {
        currentOptionInput?.let { currentGroup ->
            val radioButtonID = currentGroup.checkedRadioButtonId
            val radioButton = currentGroup.findViewById<View>(radioButtonID)
            val idx = currentGroup.indexOfChild(radioButton)
            question.optionAnswer = question.options?.getOrNull(idx)
        }
        currentTextInput?.let {
            question.freeTextAnswer = it.text
        }
    }

    private fun showSuccess() {
        messenger.pushItem(FSPMessengerItem(
                title = "Enviado",
                message = survey.sentMessage,
                lottie = FSPLottie(
                        R.raw.fsp_lottie_sent,
                        speed = 2f,
                        loop = false
                ),
                btnPrimaryTitle = "Fechar"
        )
        ).show(activity)
    }

    private fun showError() {
        // The retry button resends the whole survey with its current answers.
        messenger.pushItem(FSPMessengerItem(
                title = activity.getString(R.string.fsp_error_generic_title),
                message = activity.getString(R.string.fsp_error_generic),
                btnSecondaryTitle = activity.getString(R.string.fsp_action_try_again),
                btnSecondaryOnTap = { viewModel.send(activity) }
        )
        )
    }
}
