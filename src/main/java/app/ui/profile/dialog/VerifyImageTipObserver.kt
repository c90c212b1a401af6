/*
 * Follows the verify dialog's UI state. It shows or dismisses a shared loading dialog and toasts
 * errors. On success it opens a tip dialog saying the photo is being reviewed, and that tip's
 * confirm button closes the verify dialog.
 */
package app.ui.profile.dialog

import androidx.lifecycle.Observer
import app.clipboard.ToastUtils
import app.utils.ResUtils
import com.renvozo.manhattan.libcore.base.BaseViewModel
import com.renvozo.groupdating.ui.profile.VerifyImageDialog
import com.renvozo.groupdating.widget.dialog.CommonTipDialog
import com.renvozo.groupdating.widget.dialog.LoadingDialog
import com.renvozo.manhattan.R
import kotlin.jvm.internal.Ref

/**
 * 接口监听观察
 */
class VerifyImageTipObserver(
    private val dialogRef: Ref.ObjectRef<LoadingDialog?>,
    private val dialog: VerifyImageDialog
) : Observer<Any> {

    override fun onChanged(t: Any) {
        val state = t as BaseViewModel.UiState<*>
        if (state.showLoading) {
            if (dialogRef.element == null) {
                dialogRef.element = LoadingDialog()
            }
            dialogRef.element?.show(dialog.childFragmentManager, "")
        } else {
            dialogRef.element?.dismiss()
        }
        state.showError?.run { ToastUtils.show(this) }
        state.showSuccess?.let {
            // Any non-null success value triggers the tip, whatever its content; the success value
            // itself is never toasted here.
            CommonTipDialog.create(
                title = "照片正在审核中",
                message = "照片一般会在24小时内审核通过，通过后你的资料将会显示已验证的标识。",
                confirmText = ResUtils.getString(R.string.base_i_know_it)
            ).apply {
                // The qualified this is needed because inside apply, plain this refers to the tip
                // dialog rather than the observer.
                listener = VerifyImageCloseListener(this@VerifyImageTipObserver.dialog)
            }.show(dialog.childFragmentManager, "")
        }
    }
}
