/*
 * Mirrors a view model's UI state on ProfileEditActivity: it shows the activity's single loading
 * dialog while loading, dismisses it otherwise, and toasts any error or success text.
 */
package app.profile.edit

import androidx.lifecycle.Observer
import app.clipboard.ToastUtils
import com.renvozo.manhattan.libcore.base.BaseViewModel
import com.renvozo.groupdating.ui.profile.VerifyImageDialog
import com.renvozo.groupdating.ui.profile.edit.ProfileEditActivity
import com.renvozo.groupdating.widget.dialog.LoadingDialog
import kotlin.jvm.internal.Ref

class LoadingStateObserver(
    private val dialogRef: Ref.ObjectRef<VerifyImageDialog>,
    private val activity: ProfileEditActivity,
) : Observer<BaseViewModel.UiState<*>> {

    override fun onChanged(uiState: BaseViewModel.UiState<*>) {
        // While the verify-image dialog shared through dialogRef is visible, the whole state is
        // ignored, including its toasts.
        if (dialogRef.element?.isVisible == true) return

        if (uiState.showLoading) {
            if (activity.loadingDialog == null) {
                activity.loadingDialog = LoadingDialog()
            }
            // The isAdded check stops the same dialog from being shown a second time when several
            // loading states arrive in a row.
            activity.loadingDialog?.takeIf { !it.isAdded }?.showDialog(activity.supportFragmentManager)
        } else {
            activity.loadingDialog?.dismiss()
        }
        uiState.showError?.let { ToastUtils.show(it) }
        (uiState.showSuccess as String?)?.let { ToastUtils.show(it) }
    }
}
