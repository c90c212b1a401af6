/*
 * Confirm callback that simply closes the hangout edit activity and ignores the confirmed content
 * string.
 */
package app.hangout.edit

import app.dialog.listener.ConfirmCallback
import com.renvozo.groupdating.ui.hangout.edit.HangoutEditActivity

/**
 * 退出聚会编辑页面
 */
class ActivityFinishCallback(
    val activity: HangoutEditActivity
) : ConfirmCallback {
    override fun onConfirm(content: String?) {
        activity.finish()
    }
}
