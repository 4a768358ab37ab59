/*
 * Backs the manual receipt entry screen. It reads an access key through receiptService and posts
 * one-time FSPAction events on action, which tell the screen to fill fields, confirm or show an
 * error. setReceipt stores the incoming receipt, and confirm later copies that receipt's consumer
 * and qrCode onto the receipt parsed from the typed key. When the global config allows full manual
 * input, confirm first checks the typed day and amount and writes them into the parsed receipt.
 */
package br.com.selvenex.smartpromo.view.manualinput

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.models.FSPConfig
import br.com.selvenex.smartpromo.models.FSPReceipt
import br.com.selvenex.smartpromo.services.FSPCampaignService
import br.com.selvenex.smartpromo.services.FSPReceiptService
import br.com.selvenex.smartpromo.util.FSPAction
import br.com.selvenex.smartpromo.util.extensions.toDate

internal class FSPReceiptManualInputViewModel(private val receiptService: FSPReceiptService = FSPReceiptService()) : ViewModel() {

    val action: MutableLiveData<FSPAction<FSPReceiptManualInputAction>> = MutableLiveData()

    var receipt: FSPReceipt? = null
    var sentSuccess = false

    /**
     * Posts nothing when the receipt or its access key is null, though the field is still
     * replaced.
     */
    fun setReceipt(receipt: FSPReceipt?, context: Context) {
        this.receipt = receipt

        receipt?.let { rec ->
            rec.accessKey?.let { accessKey ->
                val day = rec.date?.split("-")?.let { if (it.size == 3) it[2].substringBefore(" ") else "" } ?: ""
                // String.format follows the default locale, so 12.5 becomes "12.50" or "12,50"
                // depending on the device.
                val amount = rec.amount?.let { String.format("%.2f", it) } ?: ""

                val dateMask = extractDateMask(accessKey, context)

                action.value = FSPAction(FSPReceiptManualInputAction.FillReceipt(accessKey, day, dateMask, amount))
            }
        }
    }

    fun checkDate(accessKey: String, context: Context) {
        val dateMask = extractDateMask(accessKey, context)
        action.value = FSPAction(FSPReceiptManualInputAction.FillDate(dateMask))
    }

    /**
     * Builds the month/year tail of the date field from the key's date: a "YYYY-MM" value gives
     * "/MM/YYYY". When the key yields no info or no date, the string resource mask is used.
     */
    private fun extractDateMask(accessKey: String, context: Context): String {
        val info = receiptService.extractInfoFromReceipt(accessKey, false)
        val dateSplit = info?.date?.split("-")
        return dateSplit?.let {
            "/${dateSplit[1]}/${dateSplit[0]}"
        } ?: context.getString(R.string.fsp_receipt_emission_date_mask)
    }

    fun confirm(accessKey: String, dayText: String?, amount: Double) {
        // Without a loaded campaign the key is parsed against an empty store list.
        val stores = FSPCampaignService.campaign?.stores ?: emptyList()
        val info = receiptService.extractInfoFromReceiptWithStoreName(accessKey, stores, false)

        // A null result means the key could not be read, so the screen shows the invalid-key
        // message.
        if (info != null) {
            info.consumer = receipt?.consumer
            info.qrCode = receipt?.qrCode

            FSPConfig.globalConfig?.apply {
                // validAddonInput posts its own error event, so returning here keeps ShowConfirm
                // from also being sent. With no global config, or with the flag off, the receipt
                // is confirmed without checking day or amount.
                if (allowFullManualInput && !validAddonInput(info, dayText, amount))
                    return
            }

            action.value = FSPAction(FSPReceiptManualInputAction.ShowConfirm(info))
        } else {
            action.value = FSPAction(FSPReceiptManualInputAction.ShowInvalidKey)
        }
    }

    /**
     * Passes only when the parsed date has exactly two parts, year and month, and the day is
     * non-blank. It then builds a full date, so day "7" with "Y-M" gives "Y-M-07". A date that
     * toDate rejects, or an amount of 0.0, fails with its own event. Every other shape ends in
     * ShowInvalidDay.
     */
    private fun validAddonInput(receipt: FSPReceipt, dayText: String?, amount: Double): Boolean {
        receipt.date?.split("-")?.let { dateSplit ->
            // The extracted date only holds year and month; the day comes from the user
            if (!dayText.isNullOrBlank() && dateSplit.size == 2) {
                val date = "${dateSplit[0]}-${dateSplit[1]}-%02d".format(dayText.toInt())

                if (date.toDate() == null) {
                    action.value = FSPAction(FSPReceiptManualInputAction.ShowInvalidDay)
                    return false
                }

                if (amount == 0.0) {
                    action.value = FSPAction(FSPReceiptManualInputAction.ShowInvalidAmount)
                    return false
                }

                // Mutates the receipt passed in, which is the same object confirm then sends in
                // ShowConfirm.
                receipt.date = date
                receipt.amount = amount
                return true
            }
        }

        action.value = FSPAction(FSPReceiptManualInputAction.ShowInvalidDay)

        return false
    }
}
