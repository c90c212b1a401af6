/*
 * A (View) -> Unit click handler that reports its user item and the holder's position to the
 * adapter's onItemClick callback, if one is set.
 */
package com.renvozo.groupdating.widget

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renvozo.groupdating.model.bean.UserBean

class PinnedAvatarClickListener(
    private val adapter: PinnedAvatarListAdapter,
    private val item: UserBean,
    private val holder: BaseViewHolder,
) : Function1<View, Unit> {

    override fun invoke(it: View) {
        // The position is read at click time, so it reflects any moves since binding.
        adapter.onItemClick?.invoke(item, holder.bindingAdapterPosition)
    }
}
