package shared.app.core.ui.play

import androidx.recyclerview.widget.LinearLayoutManager
import com.renvozo.manhattan.ui.vip.ZitiaoPlayDialog

/** Runs shortly after the last message of the play dialog is shown: the list scrolls to its end. */
class ScrollToLatestRunnable(private val dialog: ZitiaoPlayDialog) : Runnable {
    override fun run() {
        val count = dialog.adapter?.itemCount ?: return
        if (count > 0) {
            (dialog.binding.recyclerview.layoutManager as LinearLayoutManager?)?.scrollToPositionWithOffset(count - 1, 0)
        }
    }
}
