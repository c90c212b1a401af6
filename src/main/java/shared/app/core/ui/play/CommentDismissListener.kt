package shared.app.core.ui.play

import com.renvozo.manhattan.ui.vip.CommentListBottomSheetDialog
import com.renvozo.manhattan.ui.vip.ZitiaoPlayDialog

/** The comment sheet of the play dialog closed: the messages go on showing. */
class CommentDismissListener(private val dialog: ZitiaoPlayDialog) : CommentListBottomSheetDialog.DismissListener {
    override fun onDismiss() {
        dialog.isSuspended = false
        dialog.scheduleNextLoad()
    }
}
