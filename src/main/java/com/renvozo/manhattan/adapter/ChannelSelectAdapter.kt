package com.renvozo.manhattan.adapter

import android.graphics.drawable.Drawable
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.AdapterChannelRowBinding
import com.renvozo.manhattan.model.bean.ChannelBean
import com.noober.background.drawable.DrawableCreator
import n.i.a.a.b0_2
import n.i.a.a.j

/**
 * Channel chips with one selected chip. The last chip gets a dashed transparent outline.
 */
class ChannelSelectAdapter : BaseQuickAdapter<ChannelBean, BaseDataBindingHolder<AdapterChannelRowBinding>>(R.layout.adapter_channel_row) {

    /**
     * Matched to rows by id, not by instance. Null means no chip is selected.
     */
    var selectedChannel: ChannelBean? = null

    private val selectedBackground: Drawable

    private val normalBackground: Drawable

    val lastItemBackground: Drawable

    init {
        selectedBackground = DrawableCreator.Builder()
            .setCornersRadius(b0_2.a(18F).toFloat())
            .setSolidColor(j.a(R.color.basic_violet))
            .build()
        normalBackground = DrawableCreator.Builder()
            .setCornersRadius(b0_2.a(18F).toFloat())
            .setSolidColor(j.a(R.color.basic_background_f4f4fa))
            .build()

        lastItemBackground = DrawableCreator.Builder()
            .setCornersRadius(b0_2.a(18F).toFloat())
            .setSolidColor(j.a(R.color.transparent))
            .setStrokeColor(j.a(R.color.black25))
            .setStrokeDashGap(b0_2.a(3F).toFloat())
            .setStrokeDashWidth(b0_2.a(3F).toFloat())
            .setStrokeWidth(b0_2.a(1F).toFloat())
            .build()
    }

    override fun convert(
        holder: BaseDataBindingHolder<AdapterChannelRowBinding>,
        item: ChannelBean
    ) {
        val binding = holder.dataBinding
        binding?.apply {
            tvContext.text = item.label
            // return here exits convert, so a selected chip keeps the selected style even when it
            // is last.
            selectedChannel?.apply {
                if (this.id == item.id) {
                    tvContext.setTextColor(j.a(R.color.white100))
                    tvContext.background = selectedBackground
                    return
                }
            }
            val position = getItemPosition(item)
            // The position comes from looking the item up in data and is compared with itemCount −
            // 1.
            if (position == itemCount - 1) {
                tvContext.setTextColor(j.a(R.color.text_black))
                tvContext.background = lastItemBackground
            } else {
                tvContext.setTextColor(j.a(R.color.text_black))
                tvContext.background = normalBackground
            }
        }

    }
}
