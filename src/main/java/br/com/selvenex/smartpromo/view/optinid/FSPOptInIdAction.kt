/*
 * Actions the opt-in ID view model emits for the activity to run once, two of them carrying the
 * validated tax ID.
 */
package br.com.selvenex.smartpromo.view.optinid

sealed class FSPOptInIdAction {
    data class NavigateToOptInForm(val consumerID: String) : FSPOptInIdAction()
    data class ShowTerms(val consumerID: String): FSPOptInIdAction()
    object Back : FSPOptInIdAction()
}
