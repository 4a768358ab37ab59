/*
 * Describes one survey question, which can be an option question with choices, a free-text
 * question or both, and keeps the user's answers in mutable fields.
 */
package br.com.selvenex.smartpromo.models

data class FSPSurveyQuestion(
    val optionQuestion: String?,
    var optionAnswer: String?,
    val options: List<String>?,
    val freeTextQuestion: String?,
    var freeTextAnswer: String?
) {

    /**
     * The options list is passed on as the same reference, so only the answer fields can differ
     * between a question and its copy.
     */
    fun copy(): FSPSurveyQuestion {
        return FSPSurveyQuestion(
            optionQuestion,
            optionAnswer,
            options,
            freeTextQuestion,
            freeTextAnswer
        )
    }

    val isValid: Boolean
        get() {
            if (optionQuestion.isNullOrEmpty() && freeTextQuestion.isNullOrEmpty()) return false
            // An option question needs at least two options, and null options count as 0, so a
            // question with one option fails.
            if (!optionQuestion.isNullOrEmpty() && (options?.size ?: 0) < 2) return false
            return true
        }
}
