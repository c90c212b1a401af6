package app.ui.team.callbacks

import app.dialog.listener.ConfirmCallback
import app.download.permission.activity.TopActivityHelper

class TopActivityPermissionCallback : ConfirmCallback {
    override fun onConfirm(text: String?) {
        // The confirm text is ignored; the same value always goes to TopActivityHelper.
        TopActivityHelper.handle(i.g.a.a.a.d())
    }
}
