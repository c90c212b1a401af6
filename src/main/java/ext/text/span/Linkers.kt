package ext.text.span

import android.text.Spannable
import android.text.SpannableStringBuilder

/** A message text whose every occurrence of a given piece gets a span. */
class Linkers(text: CharSequence?) : SpannableStringBuilder(text ?: "") {

    /** Makes a new span for each occurrence. */
    interface SpanFactory {
        fun create(): Any
    }

    /** [span] is a span object, or a [SpanFactory] asked for one per occurrence. */
    fun addSpan(target: String?, span: Any): Linkers {
        if (target.isNullOrEmpty()) {
            return this
        }
        val content = toString()
        var start = content.indexOf(target)
        while (start >= 0) {
            val what = if (span is SpanFactory) span.create() else span
            setSpan(what, start, start + target.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            start = content.indexOf(target, start + target.length)
        }
        return this
    }
}
