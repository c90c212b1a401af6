/*
 * Shows each avatar URL string from the mutable list passed in as a small square image.
 */
package com.renvozo.groupdating.adapter

import android.widget.ImageView
import app.download.permission.AvatarImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renvozo.groupdating.R

class ChatAvatarAdapter(list: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(
        R.layout.adapter_chat_avatar,
        list
    ) {

    override fun convert(holder: BaseViewHolder, item: String) {
        // Width and height both come from dp_30 converted to pixels, and icon_default_avatar is
        // passed as the loader's default image argument.
        AvatarImageLoader.loadSized(context,item,context.resources.getDimensionPixelSize(R.dimen.dp_30),context.resources.getDimensionPixelSize(R.dimen.dp_30),holder.getView<ImageView>(R.id.iv_avatar), R.drawable.icon_default_avatar)
    }
}
