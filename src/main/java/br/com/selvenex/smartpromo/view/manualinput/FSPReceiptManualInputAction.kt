/*
 * Closed set of actions for manual receipt entry: fill the fields or the date mask, confirm a
 * built receipt, or flag an invalid key, day or amount, so a when over them can be exhaustive.
 */
package br.com.selvenex.smartpromo.view.manualinput

import br.com.selvenex.smartpromo.models.FSPReceipt

sealed class FSPReceiptManualInputAction {
    data class FillReceipt(val accessKey: String, val dayDate: String, val dateMask: String, val amount: String) : FSPReceiptManualInputAction()
    data class FillDate(val dateMask: String) : FSPReceiptManualInputAction()
    data class ShowConfirm(val receipt: FSPReceipt) : FSPReceiptManualInputAction()
    /**
     * The error cases carry no data, so each is a single shared object.
     */
    object ShowInvalidKey : FSPReceiptManualInputAction()
    object ShowInvalidDay : FSPReceiptManualInputAction()
    object ShowInvalidAmount : FSPReceiptManualInputAction()
}
