/*
 * Confirm action that dismisses the verify dialog, allowing state loss; the tip observer attaches
 * it to its notice.
 */
package app.ui.profile.dialog

import app.dialog.listener.ConfirmCallback
import com.renvozo.groupdating.ui.profile.VerifyImageDialog

class VerifyImageCloseListener(
    private val dialog: VerifyImageDialog
) : ConfirmCallback {

    override fun onConfirm(text: String?) {
        dialog.dismissAllowingStateLoss()
    }

}
