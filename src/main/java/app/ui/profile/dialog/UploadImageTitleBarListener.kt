/*
 * Handles the upload dialog's title bar: the left button dismisses the dialog, allowing state
 * loss, and the right button opens the settings screen.
 */
package app.ui.profile.dialog

import com.renvozo.groupdating.ui.profile.UploadImageDialog
import com.renvozo.groupdating.ui.setting.SettingActivity
import com.renvozo.groupdating.widget.CommonTitleBar

class UploadImageTitleBarListener(
    private val dialog: UploadImageDialog
) : CommonTitleBar.TitleBarListener() {

    override fun onLeftClick() {
        dialog.dismissAllowingStateLoss()
    }

    override fun onRightClick() {
        SettingActivity.start(dialog.requireContext())
    }

}
