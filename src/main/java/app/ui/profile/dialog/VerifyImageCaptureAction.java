/*
 * Starts the system camera to capture a verification photo into a new temp file. The file's path
 * is recorded on the dialog before the camera opens, and the result comes back to the dialog under
 * request code 3001. Nothing happens if the dialog has no activity or no app can handle the
 * capture intent.
 */
package app.ui.profile.dialog;

import com.yanzhenjie.permission.Action;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import app.download.permission.StoragePaths;

import com.renvozo.groupdating.ui.profile.VerifyImageDialog;

import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.FileUtils;

import java.io.File;

import java.util.List;

public final class VerifyImageCaptureAction implements Action<List<String>> {

    public final VerifyImageDialog dialog;

    public VerifyImageCaptureAction(VerifyImageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onAction(final List<String> value) {
        VerifyImageDialog dialog = this.dialog;
        Activity activity = dialog.getActivity();
        // A detached dialog has no activity, so the capture is skipped entirely.
        if (activity != null) {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // When resolveActivity returns null, no installed app can take the photo, so no file
            // is created and nothing launches.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                StoragePaths storagePaths = StoragePaths.INSTANCE;
                Long timestamp = System.currentTimeMillis();
                Uri uri = null;
                // mask 2: the second argument uses its default value
                File file = storagePaths.createTempFile(timestamp, "png");
                FileUtils.createOrExistsFile(file);
                // The path is stored even when creating the file failed, so the dialog still holds
                // the intended path.
                dialog.setPendingImageUrl(file.getAbsolutePath());
                if (FileUtils.isFileExists(file)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        String authority = Utils.getApp().getPackageName() + ".utilcode.provider";
                        uri = FileProvider.getUriForFile(Utils.getApp(), authority, file);
                    } else {
                        uri = Uri.fromFile(file);
                    }
                }
                // When the file is missing, uri stays null and the camera still launches.
                intent.putExtra("output", uri);
                dialog.startActivityForResult(intent, 3001);
            }
        }
    }
}
