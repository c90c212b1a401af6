package com.renvozo.manhattan.adapter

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
        // Holders must be data-binding holders and items TopicBean, or these casts throw.
        val bindingHolder = holder as BaseDataBindingHolder<*>
        val bean = item as TopicBean
        val dataBinding = bindingHolder.dataBinding as AdapterTopicListBinding?
        dataBinding?.run {
            // The label is the topic prefix string followed directly by the topic name, with no
            // separator.
            tvTopic.text = StringBuilder()
                .append(StringUtils.getString(R.string.base_topic_prefix))
                .append(bean.topicName).toString()
        }
    }
}
