/*
 * Feeds prize images and titles into a RecyclerView carousel and makes it appear to loop. It
 * reports 100 more positions than there are items and maps each position back onto the list with
 * modulo.
 */
package br.com.selvenex.smartpromo.view.instantprize

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import br.com.selvenex.smartpromo.databinding.FspItemInstantPrizeCarouselBinding
import br.com.selvenex.smartpromo.models.FSPInstantPrizeItem

import com.bumptech.glide.Glide

internal class FSPInstantPrizeCarouselAdapter : RecyclerView.Adapter<FSPInstantPrizeCarouselAdapter.ViewHolder>() {

    private var items = mutableListOf<FSPInstantPrizeItem>()

    fun update(items: List<FSPInstantPrizeItem>) {
        this.items.clear()
        this.items.addAll(items)
        // The whole list is replaced, so every visible row is rebound.
        notifyDataSetChanged()
    }

    inner class ViewHolder(val binding: FspItemInstantPrizeCarouselBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val binding =
            FspItemInstantPrizeCarouselBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // Example: with 3 items the count is 103, and position 7 maps to item 7 % 3 = 1.
        val item = items[position % items.size]
        Glide.with(viewHolder.binding.fspImage.context).load(item.image).into(viewHolder.binding.fspImage)
        viewHolder.binding.fspTxtTitle.text = item.title
    }

    /**
     * An empty list reports 0 rows, so onBindViewHolder is never called and the modulo never
     * divides by zero.
     */
    override fun getItemCount(): Int = if (items.isEmpty()) {
        0
    } else {
        items.size + 100
    }

}
