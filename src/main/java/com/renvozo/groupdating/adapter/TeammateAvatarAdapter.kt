/*
 * Binds one avatar slot per user in a teammate list, or an add-slot when a user's uid is -1. The
 * first position also gets a label.
 */
package com.renvozo.groupdating.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renvozo.groupdating.R
import com.renvozo.groupdating.model.bean.UserBean
import com.blankj.utilcode.util.CollectionUtils
import app.download.permission.AvatarImageLoader

class TeammateAvatarAdapter(
    data: MutableList<UserBean>?
) : BaseQuickAdapter<UserBean,BaseViewHolder>(R.layout.adapter_teammate_avatar, data) {

    companion object {}

    override fun convert(holder: BaseViewHolder, item: UserBean) {
        var userBean= item

        // uid -1 marks the add slot: it shows iv_add and hides the avatar, name and label; any
        // other uid does the reverse.
        holder.setGone(R.id.iv_add,userBean.uid!=-1L)
        holder.setGone(R.id.iv_avatar,userBean.uid==-1L)
        holder.setGone(R.id.tv_name,userBean.uid==-1L)
        holder.setGone(R.id.tv_teammate,userBean.uid==-1L)

        // Rows other than position 0 get an empty label, so a recycled row does not keep the first
        // row's label.
        if (holder.adapterPosition==0){
            holder.setText(R.id.tv_teammate,"（队长）")
        }else{
            holder.setText(R.id.tv_teammate,"")
        }

        // Loads the first picture only when the pic list is non-empty.
        if (!CollectionUtils.isEmpty(userBean.pic)){
            AvatarImageLoader.loadAvatar(
                context,
                userBean.pic?.get(0),
                holder.getView<ImageView>(R.id.iv_avatar)
            )
        }
        holder.setText(R.id.tv_name,userBean.nickname)

    }
}
