/*
 * Binds channel labels as rounded chips with one selection: the chip whose id matches
 * selectedChannel gets a violet fill and white text, the last chip a dashed outline, and the rest
 * a light fill. The three drawables are built once in init and shared by every row.
 * selectedChannel is read only inside convert, so after it changes the rows must be rebound before
 * the chips restyle.
 */
package com.renvozo.manhattan.adapter

import android.graphics.drawable.Drawable
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.AdapterChannelRowBinding
import com.renvozo.manhattan.model.bean.ChannelBean
import com.noober.background.drawable.DrawableCreator
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils

class ChannelSelectAdapter : BaseQuickAdapter<ChannelBean, BaseDataBindingHolder<AdapterChannelRowBinding>>(R.layout.adapter_channel_row) {

    /**
     * Matched by id, not identity, so another ChannelBean instance with the same id counts as
     * selected; null highlights no chip.
     */
    var selectedChannel: ChannelBean? = null

    private val selectedBackground: Drawable

    private val normalBackground: Drawable

    val lastItemBackground: Drawable

    init {
        selectedBackground = DrawableCreator.Builder()
            .setCornersRadius(SizeUtils.dp2px(18F).toFloat())
            .setSolidColor(ColorUtils.getColor(R.color.basic_violet))
            .build()
        normalBackground = DrawableCreator.Builder()
            .setCornersRadius(SizeUtils.dp2px(18F).toFloat())
            .setSolidColor(ColorUtils.getColor(R.color.basic_background_f4f4fa))
            .build()

        // A transparent chip with a 1dp dashed stroke made of 3dp dashes and 3dp gaps.
        lastItemBackground = DrawableCreator.Builder()
            .setCornersRadius(SizeUtils.dp2px(18F).toFloat())
            .setSolidColor(ColorUtils.getColor(R.color.transparent))
            .setStrokeColor(ColorUtils.getColor(R.color.black25))
            .setStrokeDashGap(SizeUtils.dp2px(3F).toFloat())
            .setStrokeDashWidth(SizeUtils.dp2px(3F).toFloat())
            .setStrokeWidth(SizeUtils.dp2px(1F).toFloat())
            .build()
    }

    override fun convert(
        holder: BaseDataBindingHolder<AdapterChannelRowBinding>,
        item: ChannelBean
    ) {
        val binding = holder.dataBinding
        binding?.apply {
            tvContext.text = item.label
            selectedChannel?.apply {
                if (this.id == item.id) {
                    tvContext.setTextColor(ColorUtils.getColor(R.color.white100))
                    tvContext.background = selectedBackground
                    // This return leaves convert entirely, not just the apply block, so a selected
                    // last chip keeps the violet style instead of the dashed one.
                    return
                }
            }
            val position = getItemPosition(item)
            // Compares against itemCount, so with 5 rows the row at position 4 gets the dashed
            // outline.
            if (position == itemCount - 1) {
                // Both branches reset the text color, so a recycled view that showed a selected
                // chip loses its white text.
                tvContext.setTextColor(ColorUtils.getColor(R.color.text_black))
                tvContext.background = lastItemBackground
            } else {
                tvContext.setTextColor(ColorUtils.getColor(R.color.text_black))
                tvContext.background = normalBackground
            }
        }

    }
}
