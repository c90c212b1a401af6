/*
 * Binds SpeakerBean rows in a selector where each speaker can be marked. The bean's position picks
 * the mode: 1 uses the current user's avatar and the mark_me label, and 0 uses the mark_ta label
 * with an at icon. Whether bean.user is null then picks between the unmarked look and the marked
 * look, which shows an at-prefixed nickname in violet. Each of the four branches sets the avatar,
 * nickname text and color, mark avatar visibility, label, compound drawables and container
 * padding, so a recycled row is fully overwritten.
 */
package com.renvozo.manhattan.adapter

import android.view.View
import app.download.permission.ImageLoader
import com.renvozo.manhattan.utils.UserManager
import com.blankj.utilcode.util.ColorUtils
import app.utils.ResUtils as ResourceUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.AdapterUserMarkSelectorBinding
import com.renvozo.manhattan.model.bean.SpeakerBean

/**
 * @description 用户的mark 选择器
 */
class UserMarkSelectAdapter : BaseQuickAdapter<Any, BaseDataBindingHolder<AdapterUserMarkSelectorBinding>>(
    R.layout.adapter_user_mark_selector
) {
    override fun convert(holder: BaseDataBindingHolder<AdapterUserMarkSelectorBinding>, item: Any) {
        val bindingHolder = holder as BaseDataBindingHolder<*>
        val bean = item as SpeakerBean
        val dataBinding = bindingHolder.dataBinding as AdapterUserMarkSelectorBinding?
        dataBinding?.run {
            // Any position other than 0 or 1 binds nothing, so the row keeps whatever the holder
            // last showed.
            when (bean.position) {
                1 -> {

                    // Unmarked at position 1: the speaker's own avatar and nickname in text_black,
                    // plus a small mark avatar holding the current user's avatar.
                    if (bean.user == null) {
                        ImageLoader.loadAvatar(
                            context, bean.speakerAvatar,
                            ivAvatar
                        )
                        tvNick.text = bean.speakerNickname
                        tvNick.setTextColor(ColorUtils.getColor(R.color.text_black))
                        ivAvatarMark.visibility = View.VISIBLE
                        // currentUser()!! throws NullPointerException when there is no current
                        // user, here and in the marked branch below.
                        ImageLoader.loadAvatar(
                            context,
                            UserManager.currentUser()!!.avatar,
                            ivAvatarMark
                        )
                        tvMark.setText(R.string.xtool_user_mark_me)
                        // Clears all four compound drawables, because a recycled row may still
                        // hold the at icon set by the position 0 branch.
                        tvMark.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                        // setPadding takes left, top, right, bottom, so the label gets 2dp on the
                        // left and 7dp on the right, converted to pixels. The marked branches use
                        // zero padding instead.
                        clMark.setPadding(SizeUtils.dp2px(2f),0,SizeUtils.dp2px(7f),0)
                    } else {
                        // Marked at position 1: the main avatar becomes the current user's, not
                        // the speaker's or the linked user's.
                        ImageLoader.loadAvatar(
                            context, UserManager.currentUser()!!.avatar,
                            ivAvatar
                        )
                        // The at-symbol string is joined directly to the linked user's nickname.
                        // The basic_violet color sets marked rows apart from the text_black
                        // unmarked ones.
                        tvNick.text = StringBuilder()
                            .append(StringUtils.getString(R.string.base_symbol_at))
                            .append(bean.user!!.nickname).toString()
                        tvNick.setTextColor(ColorUtils.getColor(R.color.basic_violet))
                        ivAvatarMark.visibility = View.GONE
                        // The label switches to base_cancel and the mark avatar is hidden.
                        tvMark.setText(R.string.base_cancel)
                        tvMark.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                        clMark.setPadding(0,0,0,0)
                    }
                }
                0 -> {

                    if (bean.user == null) {
                        ImageLoader.loadAvatar(
                            context, bean.speakerAvatar,
                            ivAvatar
                        )
                        tvNick.text = bean.speakerNickname
                        tvNick.setTextColor(ColorUtils.getColor(R.color.text_black))
                        ivAvatarMark.visibility = View.GONE
                        // Unmarked at position 0 shows the mark_ta label with ic_at_black at its
                        // start and no mark avatar.
                        tvMark.setText(R.string.xtool_user_mark_ta)
                        tvMark.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            ResourceUtils.getDrawable(R.drawable.ic_at_black), null, null, null
                        )
                        clMark.setPadding(SizeUtils.dp2px(2f),0,SizeUtils.dp2px(7f),0)
                    } else {
                        // Marked at position 0 shows the linked user's avatar and nickname, and
                        // the label reads base_modify.
                        ImageLoader.loadAvatar(
                            context, bean.user!!.avatar,
                            ivAvatar
                        )
                        tvNick.text = StringBuilder()
                            .append(StringUtils.getString(R.string.base_symbol_at))
                            .append(bean.user!!.nickname).toString()
                        tvNick.setTextColor(ColorUtils.getColor(R.color.basic_violet))
                        ivAvatarMark.visibility = View.GONE
                        tvMark.setText(R.string.base_modify)
                        tvMark.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                        clMark.setPadding(0,0,0,0)
                    }
                }
                else -> {}
            }
        }
    }
}
