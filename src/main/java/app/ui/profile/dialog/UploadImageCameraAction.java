/*
 * Launches the image picker from the upload dialog when this callback runs. The list it receives
 * is ignored, and the picker is called with the fixed arguments 1 and 801.
 */
package app.ui.profile.dialog;

import com.yanzhenjie.permission.Action;

import app.media.MediaPicker;

import com.renvozo.groupdating.ui.profile.UploadImageDialog;

import java.util.List;

public final class UploadImageCameraAction implements Action<List<String>> {

    public final UploadImageDialog dialog;

    public UploadImageCameraAction(UploadImageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onAction(final List<String> value) {
        MediaPicker.pickImagesFromFragment(dialog, 1, 801);
    }
}
