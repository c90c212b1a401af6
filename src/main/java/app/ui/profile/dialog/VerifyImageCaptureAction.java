package app.ui.profile.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import app.download.permission.StoragePaths;

import com.renvozo.groupdating.ui.profile.VerifyImageDialog;

import i.g.a.a.h0;
import i.g.a.a.l0;

import java.io.File;

/**
 * Launches the camera writing to a new image file, whose path is kept on the dialog for request
 * 3001.
 */
public final class VerifyImageCaptureAction implements i.y.a.a {

    public final VerifyImageDialog dialog;

    public VerifyImageCaptureAction(VerifyImageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onAction(final Object value) {
        VerifyImageDialog dialog = this.dialog;
        Activity activity = dialog.getActivity();
        // Nothing happens when the dialog is detached or no app handles the capture intent.
        if (activity != null) {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                StoragePaths storagePaths = StoragePaths.INSTANCE;
                Long timestamp = System.currentTimeMillis();
                Uri uri = null;
                // mask 2: the second argument uses its default value
                File file = StoragePaths.createImageFile$default(storagePaths, timestamp, null, 2);
                i.g.a.a.k_2.d(file);
                // The path is recorded before launch so it is available when the 3001 result
                // returns.
                dialog.cameraPhotoPath = file.getAbsolutePath();
                if (l0.e(file)) {
                    if (Build.VERSION.SDK_INT >= 24) {
                        String authority = h0.a().getPackageName() + ".utilcode.provider";
                        uri = FileProvider.getUriForFile(h0.a(), authority, file);
                    } else {
                        uri = Uri.fromFile(file);
                    }
                }
                // When l0.e fails, uri stays null and the camera still launches.
                intent.putExtra("output", uri);
                dialog.startActivityForResult(intent, 3001);
            }
        }
    }
}
