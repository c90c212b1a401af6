/*
 * Binds each TopicBean row of the topic-picking list to one text view, which shows a prefix string
 * followed by the topic name.
 */
package com.renvozo.manhattan.adapter

import androidx.databinding.DataBindingUtil
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.AdapterTopicListBinding
import com.renvozo.manhattan.model.bean.TopicBean

/**
 * @description 投稿话题的选择
 */
class TopicPublishSelectAdapter : BaseQuickAdapter<Any, BaseViewHolder>(
    R.layout.adapter_topic_list
) {
    override fun convert(holder: BaseViewHolder, item: Any) {
        // Items must be TopicBean, or this cast throws.
        val bean = item as TopicBean
        // Reuses a binding already attached to the row view and calls bind only when there is
        // none, so a row view is bound once rather than on every convert call.
        val dataBinding: AdapterTopicListBinding? =
            DataBindingUtil.getBinding<AdapterTopicListBinding>(holder.itemView)
                ?: AdapterTopicListBinding.bind(holder.itemView)
        dataBinding?.run {
            // The prefix resource and the name are joined with nothing between them.
            tvTopic.text = StringBuilder()
                .append(StringUtils.getString(R.string.base_topic_prefix))
                .append(bean.topicName).toString()
        }
    }
}
