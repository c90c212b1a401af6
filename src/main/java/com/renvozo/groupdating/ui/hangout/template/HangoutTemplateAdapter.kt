/*
 * Shows hangout templates as cards, each with a name, a place and a first picture. The activity
 * sets templates and the two click callbacks. Each view holder keeps the bean it last bound. Click
 * listeners are attached once per holder and read that bean when tapped, so they follow recycling.
 */
package com.renvozo.groupdating.ui.hangout.template

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.download.permission.AvatarImageLoader
import com.renvozo.groupdating.databinding.HangoutTemplateItemBinding
import com.renvozo.groupdating.model.bean.HangoutTemplateBean

class HangoutTemplateAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var onTemplateClick: ((HangoutTemplateBean) -> Unit)? = null
    var onUseClick: ((HangoutTemplateBean) -> Unit)? = null
    var templates: List<HangoutTemplateBean> = emptyList()
    /**
     * Stored when the adapter is attached in onAttachedToRecyclerView.
     */
    var recyclerView: RecyclerView? = null

    override fun getItemCount(): Int {
        return templates.size
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates HangoutTemplateItemViewHolder,
        // whatever the viewType.
        holder as HangoutTemplateItemViewHolder
        val bean = templates[position]
        holder.template = bean
        holder.binding.titleText.text = bean.name
        holder.binding.subtitleText.text = bean.place
        // Only the first picture is loaded; a null or empty list skips loading.
        bean.pic?.let {
            if (it.isNotEmpty()) {
                AvatarImageLoader.loadAvatarDefault(
                    holder.binding.root.context,
                    it[0],
                    holder.binding.avatarImage
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding =
            HangoutTemplateItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return HangoutTemplateItemViewHolder(binding).apply {
            // Does nothing if no template is bound yet or no callback is set.
            binding.cardContainer.setOnClickListener {
                template?.let { onTemplateClick?.invoke(it) }
            }

            binding.actionButton.setOnClickListener {
                template?.let { onUseClick?.invoke(it) }
            }
        }
    }
}
