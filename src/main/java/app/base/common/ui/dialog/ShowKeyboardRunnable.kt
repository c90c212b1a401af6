package app.base.common.ui.dialog

import com.blankj.utilcode.util.KeyboardUtils
import com.renvozo.manhattan.ui.vip.VipInputDialogFragment

/** Opens the keyboard on the reply box's text field once the dialog is laid out. */
class ShowKeyboardRunnable(private val fragment: VipInputDialogFragment) : Runnable {
    override fun run() {
        KeyboardUtils.showSoftInput(fragment.binding.etContent)
    }
}
