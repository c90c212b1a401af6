/*
 * Binds ConversationBean rows of a recommendation list: summary text, the publisher's avatar and
 * nickname, and a cover. The cover is the first original screenshot, or a default image when there
 * are no screenshots.
 */
package com.renvozo.manhattan.adapter

import app.download.permission.ImageLoader
import com.blankj.utilcode.util.CollectionUtils
import app.utils.ResUtils as ResourceUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.AdapterVipRecommendItemBinding
import com.renvozo.manhattan.model.bean.ConversationBean

class ZitiaoDetailRecommendAdapter(list: MutableList<ConversationBean>?) :
    BaseQuickAdapter<Any, BaseDataBindingHolder<AdapterVipRecommendItemBinding>>(R.layout.adapter_vip_recommend_item, list as MutableList<Any>?) {
    override fun convert(holder: BaseDataBindingHolder<AdapterVipRecommendItemBinding>, item: Any) {
        val bindingHolder = holder as BaseDataBindingHolder<*>
        val bean = item as ConversationBean
        val dataBinding = bindingHolder.dataBinding as AdapterVipRecommendItemBinding?
        dataBinding?.run {
            tvSummary.text = bean.summary
            // With no publisher, the avatar and nickname are not set.
            bean.publisher?.run {
                ImageLoader.loadAvatar(context, this.avatar, ivAvatar)
                tvNick.text = this.nickname
            }

            // CollectionUtils.isEmpty is true for both null and empty lists, so either case loads
            // the default drawable directly with the same 7dp value.
            if (CollectionUtils.isEmpty(bean.originalScreenshots)) {
                ImageLoader.loadRoundImage(
                    context,
                    ResourceUtils.getDrawable(R.drawable.ic_recommend_default),
                    SizeUtils.dp2px(7f),
                    this.ivCover
                )
            } else {
                // Otherwise the url of the first screenshot is loaded, with the default drawable
                // also passed to the loader.
                ImageLoader.loadRoundImage(
                    context,
                    bean.originalScreenshots?.firstOrNull()?.url,
                    SizeUtils.dp2px(7f),
                    this.ivCover,
                    R.drawable.ic_recommend_default
                )
            }
        }
    }
}
