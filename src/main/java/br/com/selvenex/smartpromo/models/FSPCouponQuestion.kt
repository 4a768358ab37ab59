/*
 * Holds a coupon quiz question; copy() returns it with answer cleared to null.
 */
package br.com.selvenex.smartpromo.models

data class FSPCouponQuestion(
        val question: String?,
        val rightAnswer: String?,
        val wrongAnswer: String?,
        var answer: String? = null
) {

    fun copy(): FSPCouponQuestion {
        return FSPCouponQuestion(question, rightAnswer, wrongAnswer)
    }
}
