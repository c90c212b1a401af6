/*
 * Binds emoji entries into a grid of Fresco views. A negative id marks the add tile, drawn from a
 * local resource, and any other id loads picUrl through a built image request.
 */
package com.renvozo.manhattan.adapter

import android.net.Uri
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.renvozo.manhattan.R
import com.renvozo.manhattan.model.bean.EmojiBean
import common.app.base.util.EmojiImageLoader

class EmojiGridAdapter : BaseQuickAdapter<EmojiBean, BaseViewHolder>(R.layout.adapter_emoji_grid),
    LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: EmojiBean) {
        val view = holder.getView<SimpleDraweeView>(R.id.iv_emoji)
        // A null id skips both branches and binds nothing.
        item.id?.apply {
            if (this < 0L) {
                // 加号
                EmojiImageLoader.loadResource(item.addIconResId, view)
            } else {
                val picUrl = item.picUrl
                val builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(picUrl))
                EmojiImageLoader.loadRequest(builder, view, -1, -1)
            }
        }
    }

}
