/*
 * Closed set of actions: three stateless singletons and two data classes carrying payloads, so a
 * when over them needs no else branch.
 */
package br.com.selvenex.smartpromo.view.confirm

import br.com.selvenex.smartpromo.models.FSPReceipt

sealed class FSPConfirmReceiptAction {
    object ShowLoading: FSPConfirmReceiptAction()
    object ShowSuccess: FSPConfirmReceiptAction()
    object ShowError: FSPConfirmReceiptAction()
    /**
     * As a data class, two actions with equal receipt and flags compare equal.
     */
    data class ShowConfirm(val receipt: FSPReceipt, val isQrCode: Boolean, val recommendSeller: Boolean, val manualInput: Boolean): FSPConfirmReceiptAction()
    data class ShowConfirmCapture(val recommendSeller: Boolean): FSPConfirmReceiptAction()
}
