/*
 * Holds a survey's prompt texts, button titles and questions, with a copy that also copies each
 * question and a validity check over the survey and all its questions.
 */
package br.com.selvenex.smartpromo.models

data class FSPSurvey(
    val title: String?,
    val message: String?,
    val positiveButtonTitle: String?,
    val negativeButtonTitle: String?,
    val sentMessage: String?,
    val questions: List<FSPSurveyQuestion>
) {

    /**
     * Each question goes through its own copy, so setting answers on the result leaves the
     * original's question objects unchanged.
     */
    fun copy(): FSPSurvey {
        return FSPSurvey(
            title,
            message,
            positiveButtonTitle,
            negativeButtonTitle,
            sentMessage,
            questions.map { it.copy() }
        )
    }

    val isValid: Boolean
        get() {
            // Needs a title or a message and both button titles, and every question must be valid;
            // an empty questions list passes.
            if (title.isNullOrEmpty() && message.isNullOrEmpty()) return false
            if (positiveButtonTitle.isNullOrEmpty() || negativeButtonTitle.isNullOrEmpty()) return false

            questions.forEach {
                if (!it.isValid)
                    return false
            }

            return true
        }
}
