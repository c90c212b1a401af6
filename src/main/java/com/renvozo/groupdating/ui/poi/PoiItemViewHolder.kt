/*
 * Holds one row's binding and the bean bound to it. A tap on the row passes that bean to onClick
 * and does nothing while either of them is null.
 */
package com.renvozo.groupdating.ui.poi

import androidx.recyclerview.widget.RecyclerView
import com.renvozo.groupdating.databinding.PoiInputTipItemBinding
import com.renvozo.groupdating.model.bean.PoiBean

internal class PoiItemViewHolder(internal val binding: PoiInputTipItemBinding) :
    RecyclerView.ViewHolder(binding.root) {
    var bean: PoiBean? = null
    var onClick: ((PoiBean) -> Unit)? = null

    init {
        binding.root.setOnClickListener { bean?.let { onClick?.invoke(it) } }
    }
}
