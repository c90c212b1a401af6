package shared.text.span

import android.text.Spanned
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import com.blankj.utilcode.util.ColorUtils

/**
 * Text whose occurrences of a keyword can be coloured. Matches do not overlap: the scan resumes
 * after each match, so "abab" with "ab" colours [0,2) and [2,4). A null or empty keyword colours
 * nothing.
 */
class HighlightSpannable(text: CharSequence) : SpannableString(text) {

    fun highlight(keyword: String?, style: HighlightStyle = HighlightStyle.COLOR): HighlightSpannable {
        if (keyword.isNullOrEmpty()) {
            return this
        }
        val source = toString()
        var start = source.indexOf(keyword)
        while (start != -1) {
            setSpan(
                ForegroundColorSpan(ColorUtils.getColor(style.colorRes)),
                start, start + keyword.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            start = source.indexOf(keyword, start + keyword.length)
        }
        return this
    }
}
