package shared.text.span

import androidx.annotation.ColorRes
import com.renvozo.manhattan.R

/** How HighlightSpannable marks a keyword: COLOR paints it in the theme's violet. */
enum class HighlightStyle(@ColorRes val colorRes: Int) {
    COLOR(R.color.basic_violet)
}
