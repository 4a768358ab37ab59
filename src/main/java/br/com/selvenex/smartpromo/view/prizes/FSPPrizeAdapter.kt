/*
 * Binds prize rows for the prizes screen and opens the next step when a row is tapped.
 * onBindViewHolder chooses the trailing icon from the prize status, and only a CHOSEN prize gets
 * an active trash button, which asks the host activity's viewModel to unchoose it. Tapping a row
 * in CHOOSE status launches the choose-prize screen through the activity's resultLauncher, so the
 * result returns to FSPPrizesActivity. Any other status opens a detail message with an image, a
 * description and an optional link button.
 */
package br.com.selvenex.smartpromo.view.prizes

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.databinding.FspItemDetailPrizeBinding
import br.com.selvenex.smartpromo.databinding.FspItemPrizeBinding
import br.com.selvenex.smartpromo.models.FSPPrizeItem
import br.com.selvenex.smartpromo.models.FSPrizeStatus
import br.com.selvenex.smartpromo.util.FSPLog
import br.com.selvenex.smartpromo.view.campaigncontent.FSPCampaignContentAdapter
import br.com.selvenex.smartpromo.view.prizes.chooseprize.FSPChoosePrizeActivity
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessenger
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessengerItem

import com.bumptech.glide.Glide

internal class FSPPrizeAdapter(val context: FSPPrizesActivity) : FSPCampaignContentAdapter<FSPPrizeItem, FSPPrizeAdapter.ViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val binding: FspItemPrizeBinding =
                FspItemPrizeBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val prize = items[position]
        viewHolder.binding.fspTxtTitle.text = prize.title
        viewHolder.binding.fspTxtDetail.text = prize.detail
        // Rows are recycled, so the icon is first reset to visible, with no listener and disabled,
        // and the status branch then turns on only what it needs; without this reset, a reused row
        // could keep an old trash listener.
        viewHolder.binding.fspBtnIcon.visibility = View.VISIBLE
        viewHolder.binding.fspBtnIcon.setOnClickListener(null)
        viewHolder.binding.fspBtnIcon.isEnabled = false
        viewHolder.binding.fspBtnIcon.isClickable = false
        when (prize.status) {
            FSPrizeStatus.CHOOSE -> {
                viewHolder.binding.fspBtnIconIcon.setImageResource(R.drawable.fsp_ic_chevron_right)
                viewHolder.binding.fspTxtTitle.setText(R.string.fsp_choose_your_prize)
            }
            FSPrizeStatus.CHOSEN -> {
                viewHolder.binding.fspBtnIconIcon.setImageResource(R.drawable.fsp_ic_trash)
                viewHolder.binding.fspBtnIcon.isEnabled = true
                viewHolder.binding.fspBtnIcon.isClickable = true
                viewHolder.binding.fspBtnIcon.setOnClickListener {
                    context.viewModel.unchoosePrize(prize, context)
                }
            }
            FSPrizeStatus.WAITING -> {
                viewHolder.binding.fspBtnIconIcon.setImageResource(R.drawable.fsp_ic_clock)
            }
            FSPrizeStatus.DONE -> {
                viewHolder.binding.fspBtnIconIcon.setImageResource(R.drawable.fsp_ic_simple_checkmark)
            }
            else -> {
                viewHolder.binding.fspBtnIcon.visibility = View.INVISIBLE
            }
        }
        viewHolder.binding.root.setOnClickListener {
            onClick(prize)
        }
    }

    private fun onClick(prize: FSPPrizeItem) {
        if (prize.status == FSPrizeStatus.CHOOSE) {
            val intent = FSPChoosePrizeActivity.init(context,
                    context.getString(R.string.fsp_choose_your_prize),
                    prize.id ?: "")
            context.resultLauncher.launch(intent)
        } else {
            showPrizeDetail(prize)
        }
    }

    private fun showPrizeDetail(prize: FSPPrizeItem) {

        // Inflated without a parent because the view becomes a child of the message item rather
        // than of the list.
        val binding = FspItemDetailPrizeBinding.inflate(LayoutInflater.from(context), null, false)
        val item = FSPMessengerItem()
        item.title = prize.title
        // With no image, the image view is set to GONE and removed from the layout, so the
        // description moves up.
        if (prize.image != null) {
            binding.imageView.visibility = View.VISIBLE
            Glide.with(context).load(prize.image).centerCrop().into(binding.imageView)
        } else {
            binding.imageView.visibility = View.GONE
        }
        binding.fspTxtDescription.text = prize.description
        item.children = listOf(binding.root)
        // The link button is configured only when both the label and the url are present;
        // otherwise no primary title or tap handler is set.
        if (prize.link?.label != null && prize.link?.url != null) {
            item.btnPrimaryTitle = prize.link?.label
            item.btnPrimaryOnTap = {
                it.dismiss()
                try {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(prize.link?.url)))
                } catch (e: Exception) {
                    FSPLog.e("Failed on open link", e)
                }
            }
        }
        FSPMessenger(item).show(context)
    }

    internal inner class ViewHolder(val binding: FspItemPrizeBinding) : RecyclerView.ViewHolder(binding.root)
}
