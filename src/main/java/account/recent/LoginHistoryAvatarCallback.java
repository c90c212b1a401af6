/*
 * Receives a loaded bitmap for the login history screen and shows it in avatarView as a circular
 * drawable that BitmapLoader builds from it.
 */
package account.recent;

import android.graphics.Bitmap;

import com.renvozo.library.account.activity.login.AccountSdkLoginHistoryActivity;

import app.account.flow.BitmapLoader;

public final class LoginHistoryAvatarCallback implements BitmapLoader.OnBitmapLoadedListener {
    public final AccountSdkLoginHistoryActivity activity;

    public LoginHistoryAvatarCallback(AccountSdkLoginHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap, String key) {
        // A null bitmap leaves whatever avatarView already shows, and the key argument is never
        // read.
        if (bitmap != null) {
            activity.avatarView.setImageDrawable(BitmapLoader.makeCircleDrawable(activity, bitmap));
        }
    }
}
