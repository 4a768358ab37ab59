/*
 * Binds FSPInfo entries to card items, each showing a title, a count, an HTML message and a
 * progress bar, styled either as a white card or as a card filled with the shared globalColor. The
 * colored flag of each entry picks the style during binding. update replaces the list as a whole
 * and redraws every item, and a tap on a card hands that card's FSPInfo to the onClick callback.
 */
package br.com.selvenex.smartpromo.view.main

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.databinding.FspItemInfoBinding
import br.com.selvenex.smartpromo.globalColor
import br.com.selvenex.smartpromo.models.FSPInfo
import br.com.selvenex.smartpromo.util.extensions.fromHTML

class FSPInfoAdapter(
    private val context: Context,
    private val onClick: (info: FSPInfo) -> Unit
) : RecyclerView.Adapter<FSPInfoAdapter.ViewHolder>() {

    private var infos: MutableList<FSPInfo> = mutableListOf()

    inner class ViewHolder(val binding: FspItemInfoBinding) : RecyclerView.ViewHolder(binding.root) {

        // Uses dark primary text on a white card, and fills the progress bar with globalColor so
        // the shared color still shows against the white.
        fun setupWhite() {
            binding.root.setCardBackgroundColor(ContextCompat.getColor(context, android.R.color.white))

            val black = ContextCompat.getColor(context, R.color.fsp_text_primary)

            binding.fspTxtTitle.setTextColor(black)
            binding.fspTxtCount.setTextColor(black)
            binding.fspTxtMessage.setTextColor(black)

            // A null global color falls back to transparent.
            binding.fspProgress.progressColor = globalColor ?: Color.TRANSPARENT
            binding.fspProgress.emptyColor = ContextCompat.getColor(context, R.color.fsp_white_progress_empty_line)
        }

        // The reverse of setupWhite: the card takes globalColor while text and progress fill turn
        // white, so the shared color appears only as the background.
        fun setupColored() {
            binding.root.setCardBackgroundColor(globalColor ?: Color.TRANSPARENT)

            val white = ContextCompat.getColor(context, android.R.color.white)

            binding.fspTxtTitle.setTextColor(white)
            binding.fspTxtCount.setTextColor(white)
            binding.fspTxtMessage.setTextColor(white)

            binding.fspProgress.progressColor = white
            binding.fspProgress.emptyColor = ContextCompat.getColor(context, R.color.fsp_colored_progress_empty_line)
        }
    }

    fun update(infos: List<FSPInfo>) {
        this.infos.clear()
        this.infos.addAll(infos)

        this.notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val binding = FspItemInfoBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val info = infos[position]

        viewHolder.binding.fspTxtTitle.text = info.title
        viewHolder.binding.fspTxtCount.text = info.count
        // This value is overwritten just below, because both setupWhite and setupColored assign
        // progressColor again.
        viewHolder.binding.fspProgress.progressColor = globalColor ?: Color.TRANSPARENT
        // A null percentage shows as zero progress.
        viewHolder.binding.fspProgress.setProgress(info.percentage ?: 0)

        // colored is nullable, so both null and false take the white style.
        if (info.colored == true) {
            viewHolder.setupColored()
        } else {
            viewHolder.setupWhite()
        }

        // A null message leaves the text null; otherwise fromHTML turns the markup into styled
        // text.
        viewHolder.binding.fspTxtMessage.text = info.message?.fromHTML()

        // A new listener is set on every bind and replaces the one from the holder's previous
        // item, so a tap reports the entry currently shown.
        viewHolder.binding.root.setOnClickListener {
            onClick(info)
        }
    }

    override fun getItemCount(): Int = infos.size
}
