package br.com.selvenex.smartpromo.models

/**
 * answer starts false, so a new question is unanswered until set.
 */
data class FSPOptInQuestion(val question: String?, val required: Boolean, var answer: Boolean = false) {
    // Independent snapshot of this question, keeping the current answer
    fun copy(): FSPOptInQuestion {
        return FSPOptInQuestion(question, required, answer)
    }
}
