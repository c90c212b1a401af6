package ext.app.base.widget.span

import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import com.renvozo.manhattan.widget.message.SpanTextView
import ext.text.span.Linkers

/**
 * The highlight of a piece of a message: the text view's background colour, or its foreground
 * colour. Making one marks the view as holding a highlight, which the load animation waits for.
 */
class HighlightSpan(private val textView: SpanTextView, private val background: Boolean) : Linkers.SpanFactory {

    override fun create(): Any {
        textView.toggled = true
        return if (background) BackgroundColorSpan(textView.backgroundColor) else ForegroundColorSpan(textView.foregroundColor)
    }
}
