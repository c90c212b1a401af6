/*
 * Binds each UserBean to a single avatar image in a list and forwards item clicks, with the user
 * and its position, to an optional handler.
 */
package app.hangout.view

import android.widget.ImageView
import com.renvozo.groupdating.libcore.ext.clickWithTrigger as onClick
import app.download.permission.AvatarImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renvozo.groupdating.model.bean.UserBean
import com.renvozo.manhattan.R

class AvatarListAdapter(
    users : MutableList<UserBean>,
    private val onItemClick: ((avatar: UserBean, position: Int) -> Unit)?
) : BaseQuickAdapter<UserBean, BaseViewHolder>(R.layout.team_card_avatar_item, users) {

    /**
     * Only the first photo is shown; with null or empty pic the default avatar is shown.
     */
    override fun convert(holder: BaseViewHolder, avatar: UserBean) {
        // The item layout's root must be an ImageView, or this cast throws ClassCastException.
        val avatarImage = holder.itemView as ImageView
        AvatarImageLoader.loadWithOptions(
            context,
            avatar.pic?.firstOrNull(),
            avatarImage,
            R.drawable.icon_default_avatar
        )

        //添加点击属性
        holder.itemView.onClick {
            // The position is read when the click happens, not at bind time, so it follows later
            // moves; a null handler makes the click do nothing.
            onItemClick?.invoke(avatar, holder.adapterPosition)
        }
    }
}
