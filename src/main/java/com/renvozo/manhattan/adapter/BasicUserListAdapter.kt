/*
 * Binds each UserBean to a list row with load-more support. Each row shows the avatar, nickname
 * and formatted uid, and sometimes a follow button whose text, colours and nickname icon depend on
 * the friendship status string. The two rounded backgrounds are built once per adapter and shared
 * by all rows. updateFriendshipStatus changes row data in place and refreshes the list, so convert
 * draws the new button state.
 */
package com.renvozo.manhattan.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.AdapterUserRowBinding
import com.renvozo.manhattan.model.bean.UserBean
import com.noober.background.drawable.DrawableCreator
import lib.app.base.account.data.ReservedAccount
import app.download.permission.ImageLoader
import lib.app.base.util.UserSession
import l.i.a.a.b0_2
import l.i.a.a.d0_2
import l.i.a.a.j
import l.i.a.a.w_2

/**
 * When followButtonEnabled is false, no row shows a follow button. When onlySelectMode is true, no
 * child click ids are registered.
 */
class BasicUserListAdapter(
    private val followButtonEnabled: Boolean = true,
    private val onlySelectMode: Boolean = false
) : BaseQuickAdapter<UserBean, BaseDataBindingHolder<AdapterUserRowBinding>>(R.layout.adapter_user_row),
    LoadMoreModule {

    init {
        // Only the avatar, the nickname block and the follow button are registered, so child-click
        // listeners fire for these views alone and only outside select mode.
        if (!onlySelectMode) {
            addChildClickViewIds(R.id.iv_avatar, R.id.rl_nick_des, R.id.tv_follow_status)
        }
    }

    /**
     * 关注态背景色
     */
    private val followedBackground = DrawableCreator.Builder()
        .setCornersRadius(b0_2.a(50f).toFloat())
        .setSolidColor(j.a(R.color.black3))
        .build()

    /**
     * 未关注态背景色
     */
    private val followBackground = DrawableCreator.Builder()
        .setCornersRadius(b0_2.a(50f).toFloat())
        .setSolidColor(j.a(R.color.basic_violet))
        .build()

    /**
     * Each row whose uid matches gets the new status, and the whole list is refreshed once per
     * match. With no match nothing changes and nothing is redrawn.
     */
    fun updateFriendshipStatus(targetUid: Long, releation: String?) {
        data.forEach {
            val userBean = it
            if (userBean.uid == targetUid) {
                userBean.friendshipStatus = releation
                notifyDataSetChanged()
            }
        }
    }

    override fun convert(holder: BaseDataBindingHolder<AdapterUserRowBinding>, user: UserBean) {
        val binding = holder.dataBinding
        val userBean = user
        binding?.apply {
            // The bean is stored on the row view so click handlers can read the user directly from
            // the view.
            root.tag = userBean
            ImageLoader.loadAvatar(context, userBean.avatar, ivAvatar)
            tvNick.text = userBean.nickname
            tvUid.text = d0_2.b(R.string.base_bufang_id, userBean.uid)
            //是否显示右侧关注按钮
            if (followButtonEnabled && !d0_2.c(userBean.friendshipStatus) && userBean.uid != UserSession.currentUid()
                && userBean.uid != ReservedAccount.uid()
            ) {
                // The button is shown only when it is enabled and the row is neither the signed-in
                // user nor the reserved account.
                tvFollowStatus.visibility = View.VISIBLE
                // Only status "2" adds the mutual-follow icon to the nickname. Any other status
                // clears it.
                tvNick.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    if (userBean.friendshipStatus == "2") w_2.a(R.drawable.ic_follow_each_other) else null,
                    null
                )
                // "0" and "3" show the violet follow style, and "1" and "2" show the followed
                // style. Any other value changes neither text nor background.
                when (userBean.friendshipStatus) {
                    "0", "3" -> {
                        tvFollowStatus.setText(R.string.base_follow)
                        tvFollowStatus.background = followBackground
                        tvFollowStatus.setTextColor(j.a(R.color.white100))
                    }
                    "1", "2" -> {
                        tvFollowStatus.setText(R.string.base_followed)
                        tvFollowStatus.background = followedBackground
                        tvFollowStatus.setTextColor(j.a(R.color.text_black_40))
                    }
                }
            } else {
                // INVISIBLE keeps the button's space in the layout, and the icon is cleared
                // because a recycled row may still carry it.
                tvFollowStatus.visibility = View.INVISIBLE
                tvNick.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
        }
    }
}
