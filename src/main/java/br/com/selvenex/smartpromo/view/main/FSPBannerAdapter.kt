/*
 * Shows banner image paths in a RecyclerView and loads each non-empty path into its item's image
 * view through Glide with center cropping; update replaces the whole list and redraws every item.
 */
package br.com.selvenex.smartpromo.view.main

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

import br.com.selvenex.smartpromo.databinding.FspItemMainBannerBinding

import com.bumptech.glide.Glide

class FSPBannerAdapter : RecyclerView.Adapter<FSPBannerAdapter.ViewHolder>() {

    /**
     * Starts with one empty path, so before the first update the adapter reports one item and
     * binds it without loading any image.
     */
    private val banners = mutableListOf("")

    inner class ViewHolder(val binding: FspItemMainBannerBinding) : RecyclerView.ViewHolder(binding.root)


    fun update(banners: List<String>) {
        this.banners.clear()
        this.banners.addAll(banners)

        this.notifyDataSetChanged()
    }


    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val binding = FspItemMainBannerBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val imagePath = banners[position]

        // Empty paths are skipped, so no Glide load is started for them.
        if (imagePath.isNotEmpty()) {
            Glide.with(viewHolder.binding.fspBanner.context)
                .load(imagePath)
                .centerCrop()
                .into(viewHolder.binding.fspBanner)
        }
    }

    override fun getItemCount(): Int = banners.size
}
