/*
 * Launches the image picker from the verification dialog when this callback runs. The received
 * list is ignored, and the picker gets the fixed arguments 1 and 801.
 */
package app.ui.profile.dialog;

import com.yanzhenjie.permission.Action;

import app.media.MediaPicker;

import com.renvozo.groupdating.ui.profile.VerifyImageDialog;

import java.util.List;

public final class VerifyImageCameraAction implements Action<List<String>> {

    public final VerifyImageDialog dialog;

    public VerifyImageCameraAction(VerifyImageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onAction(final List<String> value) {
        MediaPicker.pickImagesFromFragment(dialog, 1, 801);
    }
}
