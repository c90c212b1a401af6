package app.internal.common.ui.dialog

import android.view.View
import androidx.fragment.app.DialogFragment

/** Confirming the quit question closes the dialog and drops what it holds. */
class QuitConfirmListener(private val dialog: DialogFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismissAllowingStateLoss()
    }
}
