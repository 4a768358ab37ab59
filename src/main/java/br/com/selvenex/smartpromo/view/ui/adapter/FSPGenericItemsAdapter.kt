/*
 * RecyclerView adapter that binds the title and detail of each FSPGenericItem into a card. Ticket
 * items get a 12dp-cornered shape with notches cut into the left and right edges. Every ticket
 * bind reuses one edge treatment. Each holder keeps the shape it was inflated with, so a recycled
 * holder can be reset when it binds a non-ticket item.
 */
package br.com.selvenex.smartpromo.view.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import br.com.selvenex.smartpromo.databinding.FspItemGenericBinding
import br.com.selvenex.smartpromo.models.FSPGenericItem
import br.com.selvenex.smartpromo.util.extensions.dp
import br.com.selvenex.smartpromo.view.campaigncontent.FSPCampaignContentAdapter

import com.google.android.material.bottomappbar.BottomAppBarTopEdgeTreatment
import com.google.android.material.shape.ShapeAppearanceModel

class FSPGenericItemsAdapter : FSPCampaignContentAdapter<FSPGenericItem, FSPGenericItemsAdapter.ViewHolder>() {

    /**
     * Zero cradle margin, corner radius and vertical offset with a 32f fab diameter. This leaves a
     * plain round cut on each edge it is applied to.
     */
    private val edgeTreatment = BottomAppBarTopEdgeTreatment(0f, 0f, 0f).apply {
        setFabDiameter(32f)
    }

    inner class ViewHolder(val binding: FspItemGenericBinding) : RecyclerView.ViewHolder(binding.root) {
        // The card's own shape, which a non-ticket item gets back after a ticket used the holder.
        val plainShape = binding.root.shapeAppearanceModel
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            FspItemGenericBinding.inflate(
                LayoutInflater.from(viewGroup.context),
                viewGroup,
                false
            )
        )
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val item = items[position]

        with(viewHolder) {
            binding.fspTxtTitle.setText(item.title)
            binding.fspTxtDetail.setText(item.detail)
            // The else branch is required because a holder that last showed a ticket would
            // otherwise keep the notched shape.
            if (item.isTicket) {
                binding.root.shapeAppearanceModel = ShapeAppearanceModel
                    .builder()
                    .setAllCornerSizes(12.dp.toFloat())
                    .setLeftEdge(edgeTreatment)
                    .setRightEdge(edgeTreatment)
                    .build()
            } else {
                binding.root.shapeAppearanceModel = plainShape
            }
        }
    }
}
