/*
 * Events the receipt capture view model posts: loading toggles, a campaign fetch error and a
 * finished receipt.
 */
package br.com.selvenex.smartpromo.view.receiptcapture

import br.com.selvenex.smartpromo.models.FSPReceipt

internal sealed class FSPReceiptCaptureAction {
    object ShowLoading: FSPReceiptCaptureAction()
    object HideLoading: FSPReceiptCaptureAction()
    object ShowGetCampaignError: FSPReceiptCaptureAction()
    data class   GotReceipt(val receipt: FSPReceipt): FSPReceiptCaptureAction()
}
