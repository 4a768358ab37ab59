/*
 * Lists the outcomes the main screen can be told to act on: messages to show, a campaign-loading
 * error, and navigation steps. Some of them carry the survey, consumer, consumer ID or message
 * text that the next step needs.
 */
package br.com.selvenex.smartpromo.view.main

import br.com.selvenex.smartpromo.models.FSPConsumer
import br.com.selvenex.smartpromo.models.FSPSurvey

sealed class FSPMainAction {
    object ShowGiftMessage : FSPMainAction()
    object ShowInstantPrizesMessage : FSPMainAction()

    data class ShowSurveyMessage(val survey: FSPSurvey) : FSPMainAction()

    object ShowWinnerMessage : FSPMainAction()

    data class NavigateToOptInID(val consumer: FSPConsumer) : FSPMainAction()

    /**
     * Unlike NavigateToOptInID, this carries a consumer ID along with the consumer.
     */
    data class NavigateToOptInForm(val consumerID: String, val consumer: FSPConsumer) : FSPMainAction()

    object NavigateToCapture : FSPMainAction()

    data class ShowOptInTerms(val consumerID: String, val consumer: FSPConsumer) : FSPMainAction()

    data class ShowNeedValidateProfile(val message: String) : FSPMainAction()

    object ShowGetCampaignError : FSPMainAction()
}
