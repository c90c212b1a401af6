package app.ui.profile.dialog;

import app.media.MediaPicker;

import com.renvozo.groupdating.ui.profile.VerifyImageDialog;

public final class VerifyImageCameraAction implements i.y.a.a {

    public final VerifyImageDialog dialog;

    public VerifyImageCameraAction(VerifyImageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onAction(final Object value) {
        // Passes 1 and 801, the same arguments UploadImageCameraAction uses.
        MediaPicker.pickImages(dialog, 1, 801);
    }
}
