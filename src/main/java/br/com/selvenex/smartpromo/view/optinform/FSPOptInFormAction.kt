/*
 * Events the opt-in form screen reacts to: filling consumer data, showing terms, and filling
 * address fields.
 */
package br.com.selvenex.smartpromo.view.optinform

import br.com.selvenex.smartpromo.models.FSPAddress

internal sealed class FSPOptInFormAction {
    object FillConsumer : FSPOptInFormAction()
    data class ShowTerms(val consumerID: String) : FSPOptInFormAction()
    data class FillAddressFields(val address: FSPAddress) : FSPOptInFormAction()
}
