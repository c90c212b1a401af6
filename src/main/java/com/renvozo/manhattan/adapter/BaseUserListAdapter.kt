/*
 * Binds UserBean rows into a data-binding list with load-more support, showing avatar, nickname, a
 * formatted id and, when allowed, a follow button styled by friendshipStatus. The two button
 * backgrounds are built once in init and reused by convert on every bind. updateFriendshipStatus
 * edits matching items in place and triggers a rebind, so convert redraws the button from the new
 * status. The constructor flags decide whether child views report clicks and whether the button
 * can appear at all.
 */
package com.renvozo.manhattan.adapter

import android.graphics.drawable.Drawable
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.AdapterUserRowBinding
import com.renvozo.manhattan.model.bean.UserBean
import com.noober.background.drawable.DrawableCreator
import app.download.permission.ImageLoader
import com.renvozo.manhattan.utils.AccountHelper
import com.renvozo.manhattan.utils.UserManager
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils

/**
 * enableFollowButton gates the follow button in convert; onlySelectMode skips child click
 * registration in init.
 */
class BaseUserListAdapter(private val enableFollowButton: Boolean,
                                    private val onlySelectMode: Boolean) :
    BaseQuickAdapter<UserBean, BaseDataBindingHolder<AdapterUserRowBinding>>(R.layout.adapter_user_row),
    LoadMoreModule {

    private val followedBackground: Drawable
    private val followBackground: Drawable

    /**
     * No-argument form: follow button enabled and child clicks registered.
     */
    constructor() : this(true, false)

    init {

        // In select-only mode no child ids are registered, so taps on the avatar, name block and
        // follow view are not reported as child clicks.
        if (!onlySelectMode) {
            addChildClickViewIds(R.id.iv_avatar, R.id.rl_nick_des, R.id.tv_follow_status)
        }

        // Both drawables share a 50dp corner radius and differ only in fill: black3 for followed,
        // basic_violet for follow.
        followedBackground = DrawableCreator.Builder()
            .setCornersRadius(SizeUtils.dp2px(50F).toFloat())
            .setSolidColor(ColorUtils.getColor(R.color.black3))
            .build()

        followBackground = DrawableCreator.Builder()
            .setCornersRadius(SizeUtils.dp2px(50F).toFloat())
            .setSolidColor(ColorUtils.getColor(R.color.basic_violet))
            .build()
    }

    override fun convert(
        holder: BaseDataBindingHolder<AdapterUserRowBinding>,
        item: UserBean
    ) {
        val binding = holder.dataBinding
        binding?.apply {
            // The root view carries its bound UserBean, so code holding the row view can read the
            // user without a position lookup.
            root.tag = item
            ImageLoader.loadAvatar(context, item.avatar, ivAvatar)
            tvNick.text = item.nickname
            tvUid.text = StringUtils.getString(R.string.base_bufang_id, item.uid)
            // The button is hidden for the viewer's own row, checked against both UserManager and
            // AccountHelper ids.
            if (enableFollowButton && !StringUtils.isEmpty(item.friendshipStatus) && item.uid != UserManager.getUserId() && item.uid.toString() != AccountHelper.getUid()) {
                tvFollowStatus.visibility = View.VISIBLE
                // Status "2" puts the mutual-follow icon at the end of the nickname; every other
                // status clears it, which matters because recycled views may still carry the icon.
                tvNick.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    if (item.friendshipStatus == "2") ResourceUtils.getDrawable(R.drawable.ic_follow_each_other) else null,
                    null
                )
                // "0" and "3" get the violet follow style, "1" and "2" the followed style; any
                // other non-empty value matches no branch and leaves the button's text and
                // background as last set on this view.
                when (item.friendshipStatus) {
                    // 0、3 显示关注；1、2 显示已关注
                    "0", "3" -> {
                        tvFollowStatus.setText(R.string.base_follow)
                        tvFollowStatus.background = followBackground
                        tvFollowStatus.setTextColor(ColorUtils.getColor(R.color.white100))
                    }
                    "1", "2" -> {
                        tvFollowStatus.setText(R.string.base_followed)
                        tvFollowStatus.background = followedBackground
                        tvFollowStatus.setTextColor(ColorUtils.getColor(R.color.text_black_40))
                    }
                }
            } else {
                // INVISIBLE rather than GONE keeps the button's space in the row, so names line up
                // with rows that show it.
                tvFollowStatus.visibility = View.INVISIBLE
                tvNick.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    null,
                    null
                )
            }
        }
    }

    /**
     * Sets friendshipStatus on every item whose uid equals targetUid, calling notifyDataSetChanged
     * once per match; a null or empty releation sends that row to the hidden-button branch.
     */
    fun updateFriendshipStatus(targetUid: Long, releation: String?) {
        data.forEach {
            if (it.uid == targetUid) {
                it.friendshipStatus = releation
                notifyDataSetChanged()
            }
        }
    }

}
