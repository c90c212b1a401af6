/*
 * Shows user avatars in a list, marks the item at selectedPosition as activated, and forwards
 * clicks with the user and position to an optional handler.
 */
package app.hangout.view

import android.widget.ImageView
import com.renvozo.groupdating.libcore.ext.clickWithTrigger as onClick
import app.download.permission.AvatarImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renvozo.groupdating.model.bean.UserBean
import com.renvozo.manhattan.R

class SelectableAvatarAdapter(
    users: MutableList<UserBean>,
    private val onItemClick: ((avatar: UserBean, position: Int) -> Unit)?
) : BaseQuickAdapter<UserBean, BaseViewHolder>(R.layout.team_card_selectable_avatar_item, users) {

    /**
     * Starts at 0, so the first item is activated before any click.
     */
    var selectedPosition: Int = 0

    override fun convert(holder: BaseViewHolder, avatar: UserBean) {
        val avatarImage = holder.itemView as ImageView
        AvatarImageLoader.loadWithOptions(context, avatar.pic?.firstOrNull(), avatarImage, R.drawable.icon_default_avatar)
        // Recomputed on every bind, so a recycled view drops an old activated state.
        holder.itemView.isActivated = holder.bindingAdapterPosition == selectedPosition
        holder.itemView.onClick {
            onItemClick?.invoke(avatar, holder.adapterPosition)
            holder.itemView.isActivated = true

            // The old position is refreshed before it is overwritten; its rebind then runs against
            // the new selectedPosition and clears it. Example: with 0 selected, a tap on item 3
            // activates item 3, queues item 0 for rebinding and stores 3.
            notifyItemChanged(selectedPosition)
            selectedPosition = holder.adapterPosition
        }
    }
}
