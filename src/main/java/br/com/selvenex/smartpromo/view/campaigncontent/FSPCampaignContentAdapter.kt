/*
 * Base RecyclerView adapter holding a replaceable item list. Subclasses create and bind view
 * holders from items.
 */
package br.com.selvenex.smartpromo.view.campaigncontent

import androidx.recyclerview.widget.RecyclerView

abstract class FSPCampaignContentAdapter<T, VH : RecyclerView.ViewHolder> :
    RecyclerView.Adapter<VH>() {

    protected var items = mutableListOf<T>()

    /**
     * Replaces the whole list in place and redraws every row; null clears it.
     */
    fun update(newItems: List<T>?) {
        items.clear()
        items.addAll(newItems ?: mutableListOf())
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size
}
