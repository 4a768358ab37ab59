/*
 * Renders each receipt as a list row. The view holder wraps an inflated item binding, and binding
 * fills in the store, date, amount, number and status, colors the status by outcome, and makes the
 * row tappable only when the receipt carries a message. Tapping shows that message through
 * FSPMessenger on the activity passed to the constructor, which also resolves the string
 * resources.
 */
package br.com.selvenex.smartpromo.view.receipts

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.databinding.FspItemReceiptBinding
import br.com.selvenex.smartpromo.models.FSPReceipt
import br.com.selvenex.smartpromo.models.FSPReceiptStatus
import br.com.selvenex.smartpromo.util.extensions.dateStringBR
import br.com.selvenex.smartpromo.util.extensions.toCurrency
import br.com.selvenex.smartpromo.view.campaigncontent.FSPCampaignContentAdapter
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessenger
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessengerItem

class FSPReceiptsAdapter(
    private val activity: FragmentActivity,
) : FSPCampaignContentAdapter<FSPReceipt, FSPReceiptsAdapter.ViewHolder>() {

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int,
    ): ViewHolder =
        ViewHolder(
            FspItemReceiptBinding.inflate(
                /* inflater = */ LayoutInflater.from(viewGroup.context),
                /* parent = */ viewGroup,
                /* attachToParent = */ false
            )
        )

    override fun onBindViewHolder(
        viewHolder: ViewHolder,
        position: Int,
    ) {
        // A null date or amount leaves its text view empty, since the safe call yields null.
        val receipt = items[position]

        viewHolder.binding.fspTxtStoreName.text = receipt.storeName
        viewHolder.binding.fspTxtDate.text = receipt.date?.dateStringBR()
        viewHolder.binding.fspTxtAmount.text = receipt.amount?.toCurrency()
        viewHolder.binding.fspTxtNumber.text = activity.getString(R.string.fsp_receipt_number_format, receipt.number)
        viewHolder.binding.fspTxtStatus.text = receipt.statusMessage

        // One color drives both the side stripe and the status text. For example, an ACCEPTED
        // receipt gets fsp_green, while PROCESSING, ANALYZING or a null status fall back to
        // fsp_text_secondary.
        val color = ContextCompat.getColor(
            /* context = */ viewHolder.binding.root.context,
            /* id = */
            when (receipt.status) {
                FSPReceiptStatus.PROCESSING -> R.color.fsp_text_secondary
                FSPReceiptStatus.ANALYZING -> R.color.fsp_text_secondary
                FSPReceiptStatus.ACCEPTED -> R.color.fsp_green
                FSPReceiptStatus.REJECTED -> R.color.fsp_red
                null -> R.color.fsp_text_secondary
            }
        )

        viewHolder.binding.fspColorView.setBackgroundColor(color)
        viewHolder.binding.fspTxtStatus.setTextColor(color)

        receipt.message?.let { message ->
            viewHolder.binding.root.setOnClickListener {
                showMessage(message)
            }
        } ?: run {
            // Rows are recycled, so the listener must be cleared here; otherwise a receipt without
            // a message would open the message of whichever receipt last used this row.
            viewHolder.binding.root.setOnClickListener(null)
        }
    }

    private fun showMessage(message: String) {
        FSPMessenger(
            item = FSPMessengerItem(
                title = activity.getString(R.string.fsp_more_info_title),
                message = message,
                btnPrimaryTitle = activity.getString(R.string.fsp_action_got_it)
            )
        ).show(activity)
    }

    /**
     * Keeps the generated binding so onBindViewHolder can reach each view without lookups.
     */
    inner class ViewHolder(val binding: FspItemReceiptBinding) : RecyclerView.ViewHolder(binding.root)
}
