/*
 * Adds fixed spacing around RecyclerView items, using four values that init stores in a map under
 * fixed keys from the constructor arguments. getItemOffsets applies them only to items whose
 * adapter view type is 0. Other view types, and views that have no adapter position, get no
 * offset.
 */
package com.renvozo.manhattan.kt.ui.widget.rv.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView 分割线、分隔线
 *
 */
class RvSpacesItemDecoration(left: Int, top: Int, right: Int, bottom: Int) : RecyclerView.ItemDecoration() {

    /**
     * Public and mutable: changing an entry alters the offsets from the next layout pass onward.
     */
    var spacings: HashMap<String, Int> = HashMap()

    /**
     *
     * 分隔线
     * @param left 左侧间距
     * @param top 顶部间距
     * @param right 右侧间距
     * @param bottom 底部间距
     */
    init {
        this.spacings!!.put("left_decoration", left)
        this.spacings!!.put("top_decoration", top)
        this.spacings!!.put("right_decoration", right)
        this.spacings!!.put("bottom_decoration", bottom)
    }


    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Returns -1 (NO_POSITION) for views that are being removed or are not yet bound, which
        // the next check skips.
        val position = parent.getChildAdapterPosition(view)
        if (position < 0) {
            return
        }
        val adapter = parent.adapter!!
        // Only view type 0 is spaced; for example, a header of type 1 keeps zero offsets on all
        // sides.
        if (position < 0 || adapter.getItemViewType(position) != 0) {
            return
        }
        // init puts all four keys, so these null checks matter only if entries are later removed
        // from the public map.
        if (spacings!!.get("top_decoration") != null) {
            outRect.top = spacings!!.get("top_decoration")!!
        }
        if (spacings!!.get("left_decoration") != null) {
            outRect.left = spacings!!.get("left_decoration")!!
        }
        if (spacings!!.get("right_decoration") != null) {
            outRect.right = spacings!!.get("right_decoration")!!
        }
        if (spacings!!.get("bottom_decoration") != null) {
            outRect.bottom = spacings!!.get("bottom_decoration")!!
        }
    }

    companion object {
        private val TAG = RvSpacesItemDecoration::class.java.simpleName
    }

}
