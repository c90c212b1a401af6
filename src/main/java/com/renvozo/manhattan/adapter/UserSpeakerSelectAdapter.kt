/*
 * Binds SpeakerBean rows for picking a speaker. The entry whose id is SPEAKER_ID_EMPTY_TO_ADD gets
 * a fixed look, and every other entry shows its avatar plus a selected or unselected state driven
 * by flagUiIsSelect. Selection is changed on the beans, and the adapter shows it only when rows
 * are rebound.
 */
package com.renvozo.manhattan.adapter

import android.view.View
import app.download.permission.ImageLoader
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.AdapterMessageCreateSpeakerSelectorBinding
import com.renvozo.manhattan.model.bean.SpeakerBean

class UserSpeakerSelectAdapter : BaseQuickAdapter<SpeakerBean, BaseDataBindingHolder<AdapterMessageCreateSpeakerSelectorBinding>>(
    R.layout.adapter_message_create_speaker_selector
) {
    override fun convert(holder: BaseDataBindingHolder<AdapterMessageCreateSpeakerSelectorBinding>, item: SpeakerBean) {
        val bindingHolder = holder as BaseDataBindingHolder<*>
        val bean = item
        val dataBinding = bindingHolder.dataBinding as AdapterMessageCreateSpeakerSelectorBinding?
        dataBinding?.run {
            // The nickname is set for both kinds of entry. Its color is set only in the
            // real-speaker branch.
            tvNick.text = bean.speakerNickname
            // SPEAKER_ID_EMPTY_TO_ADD marks the entry that shows the add image and the virtual-speaker label
            // instead of a real avatar.
            if (bean.id == SpeakerBean.SPEAKER_ID_EMPTY_TO_ADD) {
                ivAvatar.setImageResource(R.drawable.ic_edit_speaker_status_add)
                ivAvatarStatus.visibility = View.GONE
                tvVirtualSpeaker.visibility = View.VISIBLE
                tvEdit.visibility = View.GONE
                // INVISIBLE keeps the circle's space in the layout, unlike GONE.
                ivSelectCircle.visibility = View.INVISIBLE
            } else {
                ImageLoader.loadAvatar(context, bean.speakerAvatar, ivAvatar)
                // One flag drives four views. When selected, the status icon, edit label and
                // circle show and the name turns basic_violet. When not, status and edit are GONE,
                // the circle is INVISIBLE and the name uses text_black_40.
                ivAvatarStatus.visibility = if (bean.flagUiIsSelect) View.VISIBLE else View.GONE
                tvEdit.visibility = if (bean.flagUiIsSelect) View.VISIBLE else View.GONE
                ivSelectCircle.visibility = if (bean.flagUiIsSelect) View.VISIBLE else View.INVISIBLE
                tvVirtualSpeaker.visibility = View.GONE
                tvNick.setTextColor(
                    ColorUtils.getColor(
                        if (bean.flagUiIsSelect) R.color.basic_violet else R.color.text_black_40
                    )
                )
            }
        }
    }
}
