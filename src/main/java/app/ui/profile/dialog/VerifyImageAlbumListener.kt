/*
 * Confirm action that opens the app's settings page through the verify dialog, using request code
 * 2001.
 */
package app.ui.profile.dialog

import app.dialog.listener.ConfirmCallback
import com.renvozo.groupdating.ui.profile.VerifyImageDialog
import com.renvozo.groupdating.ui.profile.VerifyImageDialog.Companion.openAppSettings

class VerifyImageAlbumListener(
    private val dialog: VerifyImageDialog
) : ConfirmCallback {

    override fun onConfirm(text: String?) {
        dialog.openAppSettings(2001)
    }

}
