/*
 * Binds cover image paths into a three-column grid of square cells. An empty path marks the add
 * slot and shows the plus icon; any other path shows the image.
 */
package com.renvozo.manhattan.adapter

import android.text.TextUtils
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.AdapterEditCoverBinding
import app.download.permission.ImageLoader
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils

class EditCoverAdapter : BaseQuickAdapter<String, BaseDataBindingHolder<AdapterEditCoverBinding>>(
    R.layout.adapter_edit_cover
) {

    /**
     * Cell side in px is the screen width minus two 18dp and six 4dp margins, split three ways and
     * computed once, e.g. 1080px at 3x density: (1080 − 108 − 72) / 3 = 300.
     */
    private var coverSize = ((ScreenUtils.getScreenWidth() - SizeUtils.dp2px(18F) * 2 - SizeUtils.dp2px(4F) * 6) / 3F).toInt()

    override fun convert(
        holder: BaseDataBindingHolder<AdapterEditCoverBinding>,
        cover: String
    ) {
        val binding = holder.dataBinding
        binding?.apply {
            // Loads at coverSize on both sides with a light placeholder color.
            ImageLoader.loadSizedImage(context, cover, coverSize, coverSize, binding.coverImage, R.color.basic_background_f4f4fa)
            ivAdd.visibility = if (TextUtils.isEmpty(cover)) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

}
