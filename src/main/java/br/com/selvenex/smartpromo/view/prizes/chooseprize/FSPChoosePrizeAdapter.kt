/*
 * Fills each row of the prize list from one FSPPrizeItem: an image, a price shown only when
 * positive, a title and a detail. canChoose() splits the rows into two styles. A choosable row has
 * full opacity, is enabled, and sends taps to the activity's view model. Any other row is dimmed
 * to 0.4, disabled, shows the prize's unavailable message and has no click listener. Both branches
 * set opacity, enabled state and listener, so a recycled row does not keep these values from the
 * prize it showed before.
 */
package br.com.selvenex.smartpromo.view.prizes.chooseprize

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.databinding.FspItemChoosePrizeBinding
import br.com.selvenex.smartpromo.globalColor
import br.com.selvenex.smartpromo.models.FSPPrizeItem
import br.com.selvenex.smartpromo.util.extensions.toCurrency
import br.com.selvenex.smartpromo.view.campaigncontent.FSPCampaignContentAdapter

import com.bumptech.glide.Glide

/**
 * The activity serves as the Glide context, supplies the colour lookup and gives access to its
 * viewModel for taps.
 */
internal class FSPChoosePrizeAdapter(private val context: FSPChoosePrizeActivity): FSPCampaignContentAdapter<FSPPrizeItem, FSPChoosePrizeAdapter.ViewHolder>() {
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(FspItemChoosePrizeBinding.inflate(
            LayoutInflater.from(viewGroup.context),
            viewGroup,
            false
        ))

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val prize = items[position]
        // A null or empty image clears the ImageView instead, so a recycled row never shows the
        // previous prize's picture.
        prize.image.takeUnless { it.isNullOrEmpty() }?.let {
            Glide
                .with(context)
                .load(prize.image)
                .centerCrop()
                .into(viewHolder.binding.imageView)
        } ?: run {
            viewHolder.binding.imageView.setImageDrawable(null)
        }
        prize.price.let { price ->
            viewHolder.binding.fspTxtPrice.text = price?.toCurrency()
            // A null price counts as 0.0 and hides the label; for example 0.0 is hidden while 12.5
            // is shown formatted by toCurrency.
            viewHolder.binding.fspTxtPrice.isVisible = (price ?: 0.0) > 0.0
        }
        viewHolder.binding.fspTxtTitle.text = prize.title
        viewHolder.binding.fspTxtDetail.text = prize.detail


        if (prize.canChoose()) {
            // The text colour is set only when globalColor is non-null.
            globalColor?.let {
                viewHolder.binding.fspTxtChoose.setTextColor(it)
            }
            viewHolder.binding.fspTxtChoose.setText(R.string.fsp_choose)
            viewHolder.binding.imageView.alpha = 1f
            viewHolder.binding.fspTxtPrice.alpha = 1f
            viewHolder.binding.fspTxtTitle.alpha = 1f
            viewHolder.binding.fspTxtDetail.alpha = 1f
            viewHolder.binding.root.isEnabled = true
            // The tap passes the prize and the activity to choose; the result comes back as an
            // action the activity observes.
            viewHolder.binding.root.setOnClickListener {
                context.viewModel.choose(prize, context)
            }
        } else {
            viewHolder.binding.fspTxtChoose.setTextColor(ContextCompat.getColor(context, R.color.fsp_text_secondary))
            viewHolder.binding.fspTxtChoose.text = prize.unavailableMessage
            viewHolder.binding.imageView.alpha = 0.4f
            viewHolder.binding.fspTxtPrice.alpha = 0.4f
            viewHolder.binding.fspTxtTitle.alpha = 0.4f
            viewHolder.binding.fspTxtDetail.alpha = 0.4f
            viewHolder.binding.root.isEnabled = false
            // Removes any listener left by a choosable prize this row showed earlier.
            viewHolder.binding.root.setOnClickListener(null)
        }
    }

    inner class ViewHolder(val binding: FspItemChoosePrizeBinding): RecyclerView.ViewHolder(binding.root)
}
