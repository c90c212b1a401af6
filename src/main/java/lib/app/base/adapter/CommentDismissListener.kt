package lib.app.base.adapter

import com.renvozo.manhattan.adapter.ZitiaoDetailAdapter
import com.renvozo.manhattan.ui.vip.CommentListBottomSheetDialog

/** The comment sheet opened from a message's options closed: the options count as dismissed. */
class CommentDismissListener(private val adapter: ZitiaoDetailAdapter) : CommentListBottomSheetDialog.DismissListener {

    override fun onDismiss() {
        adapter.onOptionsDismissed()
    }
}
