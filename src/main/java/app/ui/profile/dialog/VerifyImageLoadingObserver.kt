/*
 * Follows the verify dialog's UI state the same way as the upload observer. A lazily created
 * loading dialog, held in a shared reference, is shown while loading and dismissed otherwise, and
 * errors are toasted.
 */
package app.ui.profile.dialog

import android.text.TextUtils
import androidx.lifecycle.Observer
import app.clipboard.ToastUtils
import com.renvozo.manhattan.libcore.base.BaseViewModel
import com.renvozo.groupdating.ui.profile.VerifyImageDialog
import com.renvozo.groupdating.widget.dialog.LoadingDialog
import kotlin.jvm.internal.Ref

/**
 * 接口监听观察
 */
class VerifyImageLoadingObserver(
    private val dialogRef: Ref.ObjectRef<LoadingDialog?>,
    private val dialog: VerifyImageDialog
) : Observer<Any> {

    override fun onChanged(t: Any) {
        val state = t as BaseViewModel.UiState<*>
        if (state.showLoading) {
            if (dialogRef.element == null) {
                dialogRef.element = LoadingDialog()
            }
            dialogRef.element?.takeIf { !it.isAdded }?.show(dialog.childFragmentManager, "")
        } else {
            dialogRef.element?.dismiss()
        }
        state.showError?.run { ToastUtils.show(this) }
        state.showSuccess?.let {
            (it as String).takeIf { text -> !TextUtils.isEmpty(text) }?.run {
                ToastUtils.show(this)
            }
            // Unlike the upload observer, success only reloads the user after toasting any
            // non-empty message, and the verify dialog stays open.
            dialog.viewModel.loadUserFromDatabase()
        }
    }
}
