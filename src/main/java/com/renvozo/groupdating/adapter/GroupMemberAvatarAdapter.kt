/*
 * Lists group chat members with avatar, nickname and a teammate tag. A member gets the tag when
 * the bytes stored under the teamID custom key, decoded as UTF-8, equal the teammateFlag given at
 * construction.
 */
package com.renvozo.groupdating.adapter

import android.widget.ImageView
import app.download.permission.AvatarImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renvozo.groupdating.R
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo

class GroupMemberAvatarAdapter(list:MutableList<V2TIMGroupMemberFullInfo>,teammateFlag:String) : BaseQuickAdapter<V2TIMGroupMemberFullInfo, BaseViewHolder>(
    R.layout.adapter_group_member_avatar,
    list
) {

    /**
     * Holds the team value compared against each member; it is empty until init copies the
     * constructor argument.
     */
    var teammateFlag = ""

    init {
        this.teammateFlag = teammateFlag
    }

    override fun convert(holder: BaseViewHolder, item: V2TIMGroupMemberFullInfo) {
        AvatarImageLoader.loadAvatar(context, item.faceUrl, holder.getView<ImageView>(R.id.iv_avatar))
        //判断是否是队友
        val teammateFlag = item.customInfo["teamID"]
        holder.setText(
            R.id.tv_teammate,
            if (teammateFlag != null) {
                // Example: with teammateFlag "7" and stored bytes for "7", the label is （队友）; a
                // missing key or any other value gives an empty label.
                if (String(teammateFlag, Charsets.UTF_8) == this.teammateFlag) "（队友）" else ""
            }else ""
        )
        holder.setText(R.id.tv_name,item.nickName)
    }
}
