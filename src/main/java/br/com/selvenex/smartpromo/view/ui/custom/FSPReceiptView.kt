/*
 * Displays a receipt card from an inflated layout binding. setup fills in the store name,
 * formatted store id, number and date, picks an icon for QR-code or manual entry, and shows or
 * hides the amount section.
 */
package br.com.selvenex.smartpromo.view.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.coordinatorlayout.widget.CoordinatorLayout

import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.databinding.FspViewReceiptBinding
import br.com.selvenex.smartpromo.models.FSPReceipt
import br.com.selvenex.smartpromo.util.extensions.dateStringBR
import br.com.selvenex.smartpromo.util.extensions.mask
import br.com.selvenex.smartpromo.util.extensions.toCurrency

internal class FSPReceiptView(context: Context, attrs: AttributeSet?=null) :
    CoordinatorLayout(context, attrs) {

    private val binding = FspViewReceiptBinding.inflate(LayoutInflater.from(context), this, true)

    fun setup(receipt: FSPReceipt, isQrCodeReceipt: Boolean) {
        binding.fspTxtStoreName.text = receipt.storeName
        // A null id or date leaves its field empty, since the safe call passes null text.
        binding.fspTxtStoreId.text = receipt.storeCNPJ?.mask("##.###.###/####-##")
        binding.fspTxtNumber.text = receipt.number
        binding.fspTxtDate.text = receipt.date?.dateStringBR()

        if (isQrCodeReceipt) {
            binding.fspImgInputType.setImageResource(R.drawable.fsp_qr_code)
        } else {
            binding.fspImgInputType.setImageResource(R.drawable.fsp_manual_input)
        }


        // The divider and the amount row are toggled together on each call, so a view set up again
        // never keeps an amount section from an earlier receipt.
        if (receipt.amount == null) {
            binding.fspDivAmount.visibility = GONE
            binding.fspAmountContent.visibility = GONE
        } else {
            binding.fspTxtAmount.text = receipt.amount?.toCurrency()

            binding.fspDivAmount.visibility = VISIBLE
            binding.fspAmountContent.visibility = VISIBLE
        }
    }
}
