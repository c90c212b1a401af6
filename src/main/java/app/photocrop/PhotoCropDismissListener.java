package app.photocrop;

import android.content.DialogInterface;

import com.renvozo.library.account.photocrop.AccountSdkPhotoCropActivity;

/**
 * Closes the host activity on every dismissal of the dialog, including cancel.
 */
public class PhotoCropDismissListener implements DialogInterface.OnDismissListener {
    public final AccountSdkPhotoCropActivity.DialogHost host;

    public PhotoCropDismissListener(AccountSdkPhotoCropActivity.DialogHost host) {
        this.host = host;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        host.activity.finish();
    }
}
