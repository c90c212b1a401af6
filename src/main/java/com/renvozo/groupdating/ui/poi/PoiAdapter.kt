/*
 * Shows each PoiBean as a row, with its name as the title and its address as the subtitle, read
 * from a list that the activity replaces wholesale. Each new holder receives a copy of
 * onItemSelected, so rows report taps through whatever callback was set when they were created.
 */
package com.renvozo.groupdating.ui.poi

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.groupdating.databinding.PoiInputTipItemBinding
import com.renvozo.groupdating.model.bean.PoiBean

internal class PoiAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int = pois.size

    var pois: List<PoiBean> = listOf()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates PoiItemViewHolder, whatever
        // the view type.
        val holder = holder as PoiItemViewHolder
        pois[position].also { bean ->
            holder.bean = bean
            holder.binding.titleText.text = bean.name
            holder.binding.subtitleText.text = bean.address
        }
    }

    var onItemSelected: ((PoiBean) -> Unit)? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {

        return PoiInputTipItemBinding
            .inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            .let {
                PoiItemViewHolder(it).apply { onClick = onItemSelected }
            }
    }
}
