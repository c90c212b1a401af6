/*
 * Opens a new verification-image dialog on every emission, whatever the value, including null. It
 * is placed in the upload dialog's child fragment manager, so it is tied to that dialog's
 * lifecycle.
 */
package app.ui.profile.dialog;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import com.renvozo.groupdating.ui.profile.UploadImageDialog;
import com.renvozo.groupdating.ui.profile.VerifyImageDialog;

public final class UploadImageVerifyObserver implements Observer {

    public final UploadImageDialog dialog;

    public UploadImageVerifyObserver(UploadImageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onChanged(final Object value) {
        VerifyImageDialog verifyDialog = new VerifyImageDialog();
        FragmentManager childFragmentManager = dialog.getChildFragmentManager();
        verifyDialog.showIn(childFragmentManager);
    }
}
