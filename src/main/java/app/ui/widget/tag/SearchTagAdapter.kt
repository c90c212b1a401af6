package app.ui.widget.tag

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.renvozo.manhattan.R
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

/**
 * The word tags of the search screens (history, hot words, related words) on a TagFlowLayout.
 * setData replaces the words and rebuilds the tags.
 */
class SearchTagAdapter(private val context: Context, tags: List<String>?) : TagAdapter<String>(tags) {

    @JvmField
    var tags: List<String>? = tags

    fun setData(data: List<String>?) {
        tags = data
        notifyDataChanged()
    }

    override fun getCount(): Int = tags?.size ?: 0

    override fun getItem(position: Int): String = tags!![position]

    override fun getView(parent: FlowLayout, position: Int, t: String): View {
        return TextView(context).apply {
            text = t
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            setTextColor(ColorUtils.getColor(R.color.black100))
            setPadding(SizeUtils.dp2px(12f), SizeUtils.dp2px(6f), SizeUtils.dp2px(12f), SizeUtils.dp2px(6f))
            background = GradientDrawable().apply {
                cornerRadius = SizeUtils.dp2px(14f).toFloat()
                setColor(ColorUtils.getColor(R.color.black3))
            }
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { setMargins(0, 0, SizeUtils.dp2px(10f), SizeUtils.dp2px(10f)) }
        }
    }
}
