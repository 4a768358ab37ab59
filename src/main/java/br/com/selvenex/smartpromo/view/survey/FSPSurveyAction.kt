/*
 * Defines the states a survey dialog can be told to enter; every case except ShowQuestion is a
 * singleton with no data.
 */
package br.com.selvenex.smartpromo.view.survey

import br.com.selvenex.smartpromo.models.FSPSurveyQuestion

sealed class FSPSurveyAction {
    object ShowMessage: FSPSurveyAction()
    /**
     * Carries everything one question page needs; current counts from 1, up to total.
     */
    class ShowQuestion(
            val question: FSPSurveyQuestion,
            val message: String?,
            val btnPrimaryTitle: String,
            val btnPrimaryAction: () -> Unit,
            val btnSecondaryTitle: String,
            val btnSecondaryAction: () -> Unit,
            val current: Int,
            val total: Int
    ): FSPSurveyAction()
    object ShowLoading: FSPSurveyAction()
    object ShowSuccess: FSPSurveyAction()
    object ShowError: FSPSurveyAction()
    object Dismiss: FSPSurveyAction()
}
