/*
 * Binds EmojiBean items into a Fresco SimpleDraweeView through ImageLoader. A negative id draws
 * the local addIconResId resource, and any other id draws picUrl. LoadMoreModule lets the list
 * append more pages.
 */
package com.renvozo.groupdating.adapter

import android.net.Uri
import app.download.permission.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.renvozo.groupdating.R
import com.renvozo.groupdating.model.bean.EmojiBean

class EmojiGridAdapter(
) :
    BaseQuickAdapter<EmojiBean, BaseViewHolder>(
        R.layout.adapter_emoji_grid
    ),LoadMoreModule{

    override fun convert(holder: BaseViewHolder, item: EmojiBean) {
        val iv = holder.getView<SimpleDraweeView>(R.id.iv_emoji)
        // Items with a null id bind nothing, so a recycled view keeps its previous image.
        item.id?.let {
            // negative ids mark the local "add" entry
            if(it.toLong()<0L){
                // Example: id -1 converts to -1L, which is below 0, so the resource icon is
                // loaded.
                ImageLoader
                    .loadResized(ImageRequestBuilder.newBuilderWithResourceId(item.addIconResId),iv,
                        -1, -1)
            }
            else{
                ImageLoader
                    .loadResized(ImageRequestBuilder.newBuilderWithSource(Uri.parse(item.picUrl)),iv,
                        -1, -1)
            }
        }

    }
}
