/*
 * Holds the view of one selector row. It reports the row's current adapter position both to
 * touch-driven selection, through itemDetails, and to plain clicks, through onClick.
 */
package com.renvozo.groupdating.ui.selector

import androidx.core.view.isVisible
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.groupdating.databinding.SelectorItemBinding

/**
 * One row of SelectorActivity; selected is what SelectorPredicate reads to refuse a change of the
 * row already chosen.
 */
class SelectorItemViewHolder(private val binding: SelectorItemBinding) : RecyclerView.ViewHolder(binding.root) {
    var selected = false
    var onClick: ((Int) -> Unit)? = null

    /**
     * A fresh object is built on each read, so the position is read when asked, not when bound.
     */
    val itemDetails: ItemDetailsLookup.ItemDetails<Long>
        get() = object : ItemDetailsLookup.ItemDetails<Long>() {
            override fun getPosition(): Int = bindingAdapterPosition
            override fun getSelectionKey(): Long = bindingAdapterPosition.toLong()
        }

    init {
        // The position is read at click time, so a recycled holder reports the row it now shows.
        binding.root.setOnClickListener { onClick?.invoke(bindingAdapterPosition) }
    }

    fun bind(text: String, selected: Boolean) {
        this.selected = selected
        binding.labelText.text = text
        // The icon and the view's selected state both follow the flag.
        binding.iconImage.isVisible = selected
        binding.root.isSelected = selected
    }
}
