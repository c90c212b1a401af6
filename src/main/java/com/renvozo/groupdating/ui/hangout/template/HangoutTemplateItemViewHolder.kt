/*
 * Pairs a hangout template item's view binding with its template bean, a lateinit that must be
 * assigned before it is read.
 */
package com.renvozo.groupdating.ui.hangout.template

import androidx.recyclerview.widget.RecyclerView
import com.renvozo.groupdating.databinding.HangoutTemplateItemBinding
import com.renvozo.groupdating.model.bean.HangoutTemplateBean

class HangoutTemplateItemViewHolder(
    val binding: HangoutTemplateItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    lateinit var template: HangoutTemplateBean

    companion object
}
