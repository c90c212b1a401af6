package ext.app.base.widget.span

import android.view.View
import com.renvozo.manhattan.widget.message.SpanTextView

/**
 * A message text with links takes the touches itself; a long press on it is handed on to the nearest
 * view around it that takes long presses (the row), as on text without links.
 */
class TextLongClickListener(private val textView: SpanTextView) : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        var parent = textView.parent as? View
        while (parent != null && !parent.isLongClickable) {
            parent = parent.parent as? View
        }
        return parent?.performLongClick() ?: false
    }
}
