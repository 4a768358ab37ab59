/*
 * Steps through a copy of a survey one question at a time and reports each step to the view
 * through a LiveData of FSPAction. currentQuestionIndex starts at -1, which stands for the intro
 * page. showNext and showPrevious move the index and build the question page, whose button
 * callbacks capture the context and call back into this class. Sending emits ShowLoading, then
 * success or error once the service answers.
 */
package br.com.selvenex.smartpromo.view.survey

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.models.FSPSurvey
import br.com.selvenex.smartpromo.services.FSPCampaignService
import br.com.selvenex.smartpromo.util.FSPAction

internal class FSPSurveyViewModel(survey: FSPSurvey):
    ViewModel() {
    private var survey = survey.copy()
    val action = MutableLiveData<FSPAction<FSPSurveyAction>>()
    private var currentQuestionIndex = -1

    private fun showPrevious(context: Context) {
        // From the first question (index 0) this drops to -1 and returns to the intro, where
        // showNext starts again at 0.
        currentQuestionIndex--
        if (currentQuestionIndex < 0) {
            action.value = FSPAction(FSPSurveyAction.ShowMessage)
            return
        }
        showCurrentQuestion(context)
    }

    fun showNext(context: Context) {
        currentQuestionIndex++
        showCurrentQuestion(context)
    }

    private fun showCurrentQuestion(context: Context) {
        // For an index out of range, such as any index when the question list is empty, nothing is
        // emitted.
        val question = survey.questions.getOrNull(currentQuestionIndex) ?: return
        val message = question.optionQuestion ?: question.freeTextQuestion
        val btnPrimaryTitle: String
        val btnPrimaryAction: () -> Unit
        // With 3 questions, indexes 0 and 1 get Next and index 2 gets Send.
        if (currentQuestionIndex < (survey.questions.size - 1)) {
            btnPrimaryTitle = context.getString(R.string.fsp_action_next)
            btnPrimaryAction = { showNext(context) }
        } else {
            btnPrimaryTitle = context.getString(R.string.fsp_action_send)
            btnPrimaryAction = { send(context) }
        }
        val btnSecondaryTitle = context.getString(R.string.fsp_action_back)
        val btnSecondaryAction = { showPrevious(context) }
        action.value = FSPAction(FSPSurveyAction.ShowQuestion(question, message,
                btnPrimaryTitle, btnPrimaryAction, btnSecondaryTitle,
                btnSecondaryAction, currentQuestionIndex + 1, survey.questions.size))
    }

    // Sends without survey data, then closes the messenger
    fun sendEmpty(context: Context) {
        send(null, context)
        // Dismiss is set right after ShowLoading, without waiting for the service's result.
        action.value = FSPAction(FSPSurveyAction.Dismiss)
    }

    fun send(context: Context) {
        send(survey, context)
    }

    private fun send(survey: FSPSurvey?, context: Context) {
        action.value = FSPAction(FSPSurveyAction.ShowLoading)
        FSPCampaignService.sendSurvey(survey, context) { success ->
            if (success) {
                // postValue may be called from any thread, while assigning value must happen on
                // the main thread.
                action.postValue(FSPAction(FSPSurveyAction.ShowSuccess))
            } else {
                action.postValue(FSPAction(FSPSurveyAction.ShowError))
            }
        }
    }
}
