package ext.app.base.widget.span

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.renvozo.manhattan.widget.message.SpanTextView

/** The load animation of a message: the highlighted text while it runs, the plain text after. */
class ShowTextAnimatorListener(private val textView: SpanTextView) : AnimatorListenerAdapter() {

    override fun onAnimationStart(animation: Animator) {
        textView.switchText(false)
    }

    override fun onAnimationEnd(animation: Animator) {
        textView.switchText(true)
    }
}
