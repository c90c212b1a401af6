/*
 * Fills a grid of profile image slots sized dp_105 by dp_135. An empty string stands for a slot
 * that shows the add icon instead of a picture.
 */
package com.renvozo.groupdating.adapter

import android.text.TextUtils
import app.download.permission.AvatarImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renvozo.groupdating.R

class EditImageAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.adapter_edit_image) {

    /**
     * Loading runs even for an empty item; the two setGone calls below then decide which view
     * shows.
     */
    override fun convert(holder: BaseViewHolder, item: String) {
        AvatarImageLoader
            .loadSized(
                context,
                item,
                context.resources.getDimensionPixelSize(R.dimen.dp_105),
                context.resources.getDimensionPixelSize(R.dimen.dp_135),
                holder.getView(R.id.iv_image),
                R.drawable.icon_default_avatar
            )
        // A non-empty item hides iv_add and shows iv_image, and an empty item does the reverse, so
        // exactly one of the two is visible.
        holder.setGone(R.id.iv_add,TextUtils.isEmpty(item).not())
        holder.setGone(R.id.iv_image,TextUtils.isEmpty(item))

    }

}
