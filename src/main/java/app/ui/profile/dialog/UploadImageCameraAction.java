package app.ui.profile.dialog;

import app.media.MediaPicker;

import com.renvozo.groupdating.ui.profile.UploadImageDialog;

public final class UploadImageCameraAction implements i.y.a.a {

    public final UploadImageDialog dialog;

    public UploadImageCameraAction(UploadImageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onAction(final Object value) {
        // Passes 1 and 801, the same arguments VerifyImageCameraAction uses.
        MediaPicker.pickImages(dialog, 1, 801);
    }
}
