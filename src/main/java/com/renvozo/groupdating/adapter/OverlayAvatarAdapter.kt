/*
 * Binds image URLs to overlapping avatar cells: each cell except the last gets a negative right
 * margin so its neighbour covers part of it, and then the URL is loaded into the cell's image
 * view.
 */
package com.renvozo.groupdating.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renvozo.groupdating.R
import app.download.permission.ImageLoader

class OverlayAvatarAdapter(list: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.adapter_overlay_avatar, list) {

    override fun convert(holder: BaseViewHolder, item: String) {
        val flRoot = holder.getView<FrameLayout>(R.id.fl_root)
        // The check uses the current size of data, so margins are set again on every bind. With 4
        // URLs, positions 0–2 get the negative margin and position 3 gets zero, which also clears
        // a margin left on a recycled holder.
        if (holder.adapterPosition == data.size - 1) {
            flRoot.applyMargins(left = 0, top = 0, right = 0, bottom = 0)
        } else {
            // avatars overlap: every one but the last is pulled under its right neighbour
            flRoot.applyMargins(
                left = 0,
                top = 0,
                right = -context.resources.getDimensionPixelSize(R.dimen.dp_13),
                bottom = 0
            )
        }
        ImageLoader.loadImage(context, item, holder.getView<ImageView>(R.id.iv_avatar))
    }

    fun View.applyMargins(
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        // Margins only take effect when the parent gave the view MarginLayoutParams; otherwise the
        // call does nothing.
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            (layoutParams as ViewGroup.MarginLayoutParams).setMargins(left, top, right, bottom)
            // The layout params are changed in place, so a new layout pass is needed for the
            // margins to show.
            requestLayout()
        }
    }
}
