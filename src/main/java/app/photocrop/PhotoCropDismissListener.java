/*
 * Finishes the crop activity when a dialog is dismissed. It reaches that activity through the
 * activity field of the CompressOriTask it was built with.
 */
package app.photocrop;

import android.content.DialogInterface;

import com.renvozo.library.account.photocrop.AccountSdkPhotoCropActivity;

public class PhotoCropDismissListener implements DialogInterface.OnDismissListener {
    public final AccountSdkPhotoCropActivity.CompressOriTask host;

    public PhotoCropDismissListener(AccountSdkPhotoCropActivity.CompressOriTask host) {
        this.host = host;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        host.activity.finish();
    }
}
