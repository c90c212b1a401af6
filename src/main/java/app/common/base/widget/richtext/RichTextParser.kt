package app.common.base.widget.richtext

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.renvozo.manhattan.R

/**
 * Turns plain text into the rich text of the editors: every topic ("#" up to the next blank or "#")
 * is coloured.
 */
class RichTextParser private constructor() {

    fun parse(context: Context, text: String): SpannableStringBuilder {
        val builder = SpannableStringBuilder(text)
        val color = ContextCompat.getColor(context, R.color.basic_violet)
        TOPIC.findAll(text).forEach {
            builder.setSpan(ForegroundColorSpan(color), it.range.first, it.range.last + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return builder
    }

    companion object {
        private val TOPIC = Regex("#[^#\\s]+")

        @JvmStatic
        val instance: RichTextParser? by lazy { RichTextParser() }
    }
}
