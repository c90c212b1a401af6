/*
 * Binds TopicBean search rows in one of two modes, chosen by isHotTopic when the adapter is built.
 * In hot-topic mode a row shows its 1-based rank instead of a thumbnail, and the top three ranks
 * are violet. Otherwise the tag has the current search keyword highlighted, and the row shows a
 * thumbnail and a content count. The keyword comes from the view model's searchKeyword at each
 * bind.
 */
package com.renvozo.manhattan.adapter

import android.view.View
import shared.text.span.HighlightStyle
import app.download.permission.ImageLoader
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.AdapterSearchTopicBinding
import com.renvozo.manhattan.model.bean.TopicBean
import com.renvozo.manhattan.ui.search.SearchViewModel
import shared.text.span.HighlightSpannable

/**
 * @description 话题搜索 ada
 */
class TopicSearchResultAdatper(var viewModel: SearchViewModel, var isHotTopic: Boolean = false) :
    BaseQuickAdapter<TopicBean, BaseDataBindingHolder<AdapterSearchTopicBinding>>(
        R.layout.adapter_search_topic
    ), LoadMoreModule {


    override fun convert(holder: BaseDataBindingHolder<AdapterSearchTopicBinding>, item: TopicBean) {
        val bindingHolder = holder as BaseDataBindingHolder<*>
        val bean = item
        val dataBinding = bindingHolder.dataBinding as AdapterSearchTopicBinding?
        dataBinding?.run {
            // Both views are reset to visible first; the hot branch then hides ivTopic again.
            ivTopic.visibility = View.VISIBLE
            tvCounts.visibility = View.VISIBLE
            tvTopicDes.text = bean.topicDes
            // A topic named music gives the tag #music.
            val topicTag = "#" + bean.topicName

            if (isHotTopic) {
                tvTopicIndex.visibility = View.VISIBLE
                ivTopic.visibility = View.GONE
                tvTopic.text = topicTag
                // getItemPosition looks up the bean's index in the adapter data, so the rank
                // follows list order: index 0 shows 1 and index 3 shows 4. A bean not found gives
                // -1, shown as 0. Beans that compare equal all show the first match's rank.
                val currentPosition = getItemPosition(bean) + 1
                tvTopicIndex.text = "$currentPosition"
                // Ranks 1 to 3 are basic_violet; rank 4 and above use black40.
                if (currentPosition <= 3) {
                    tvTopicIndex.setTextColor(ColorUtils.getColor(R.color.basic_violet))
                } else {
                    tvTopicIndex.setTextColor(ColorUtils.getColor(R.color.black40))
                }
            } else {
                // The keyword is read once per bind, so rows already on screen keep their old
                // highlight until they are rebound. A null keyword leaves the tag plain.
                val currentState = viewModel.searchKeyword.value
                val keywordSpannable = HighlightSpannable(topicTag)
                if (currentState != null) {
                    keywordSpannable.highlight(
                        currentState,
                        style = HighlightStyle.COLOR
                    )
                }
                tvTopic.text = keywordSpannable
                tvTopicIndex.visibility = View.GONE
                ivTopic.visibility = View.VISIBLE
                ImageLoader.loadRoundImage(
                    context, bean.topicThumbnail,
                    SizeUtils.dp2px(8f), ivTopic
                )
                // Fills the count string resource with bean.count as its format argument.
                tvCounts.text = StringUtils.getString(R.string.search_result_content_count, bean.count)
            }
        }
    }

}
