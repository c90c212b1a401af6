/*
 * Shows SpeakerBean items as a sectioned list. The section adapter sends header items to
 * convertHeader, which shows the type name, and other items to convert, which shows nickname and
 * avatar.
 */
package com.renvozo.manhattan.adapter

import app.download.permission.ImageLoader
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renvozo.manhattan.R
import com.renvozo.manhattan.model.bean.SpeakerBean

class VirtualSpeakerAdapter(
    list: MutableList<SpeakerBean>?,
    contentLayout: Int = R.layout.adapter_virtual_speaker_content,
    headerLayout: Int = R.layout.adapter_virtual_speaker_header
) : BaseSectionQuickAdapter<SpeakerBean, BaseViewHolder>(headerLayout, contentLayout, list) {
    override fun convert(holder: BaseViewHolder, item: SpeakerBean) {
        val it = item
        holder.setText(R.id.tv_nickname, it.speakerNickname)
        ImageLoader.loadAvatar(context, it.speakerAvatar, holder.getView(R.id.iv_avatar))
    }

    override fun convertHeader(holder: BaseViewHolder, entity: SpeakerBean) {
        val it = entity
        holder.setText(R.id.tv_type_name, it.typeName)
    }
}
