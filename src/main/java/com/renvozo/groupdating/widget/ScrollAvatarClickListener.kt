/*
 * A (View) -> Unit click handler that passes its user item and the holder's position to the
 * adapter's onItemClick callback when that callback is set.
 */
package com.renvozo.groupdating.widget

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renvozo.groupdating.model.bean.UserBean

class ScrollAvatarClickListener(
                private val adapter: ScrollAvatarListAdapter,
                private val item: UserBean,
                private val holder: BaseViewHolder,
) : Function1<View, Unit> {

        override fun invoke(it: View) {
                // bindingAdapterPosition is read on each click rather than captured at bind time,
                // so it stays current after the item moves.
                adapter.onItemClick?.invoke(item, holder.bindingAdapterPosition)
        }
}
