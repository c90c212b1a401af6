/*
 * Shows each channel as a banner card with a rounded image and a title label. The optional
 * starting list is copied into a mutable list handed to the adapter, and null passes no data.
 */
package com.renvozo.manhattan.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.AdapterRecommendBannerBinding
import com.renvozo.manhattan.model.bean.ChannelBean
import app.download.permission.ImageLoader
import com.blankj.utilcode.util.SizeUtils

class DiscoverBannerAdapter(list: List<ChannelBean>?) :
    BaseQuickAdapter<ChannelBean, BaseDataBindingHolder<AdapterRecommendBannerBinding>>(
        R.layout.adapter_recommend_banner,
        list?.toMutableList()
    ) {

    override fun convert(
        holder: BaseDataBindingHolder<AdapterRecommendBannerBinding>,
        item: ChannelBean
    ) {
        val binding = holder.dataBinding
        binding?.apply {
            // The image gets rounded corners from SizeUtils.dp2px(15F) and a light background color while
            // it loads.
            ImageLoader.loadRoundImage(context, item.url, SizeUtils.dp2px(15F), banner, R.color.basic_background_f4f4fa)
            tvTitle.text = item.label
        }
    }

}
