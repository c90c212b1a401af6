/*
 * Shows a new VerifyImageDialog on each change of the observed value, whatever that value is, and
 * stores the dialog in dialogRef so that a visible one blocks the next.
 */
package app.profile.edit

import androidx.lifecycle.Observer
import com.renvozo.groupdating.ui.profile.VerifyImageDialog
import com.renvozo.groupdating.ui.profile.edit.ProfileEditActivity
import kotlin.jvm.internal.Ref

class VerifyImageObserver(
    private val dialogRef: Ref.ObjectRef<VerifyImageDialog>,
    private val activity: ProfileEditActivity,
) : Observer<String?> {

    override fun onChanged(t: String?) {
        if (dialogRef.element?.isVisible == true) return

        dialogRef.element = VerifyImageDialog()
        dialogRef.element?.showIn(activity.supportFragmentManager)
    }
}
