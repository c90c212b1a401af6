package account.recent;

import android.graphics.Bitmap;

import app.account.flow.BitmapLoader;

import com.renvozo.library.account.activity.login.AccountSdkLoginSsoActivity;

/**
 * Receives a BitmapLoader result for the SSO login activity. When a bitmap arrives, it is shown in
 * iconView as a circular drawable made by BitmapLoader.makeCircleDrawable.
 */
public final class SsoBitmapCallback implements BitmapLoader.OnBitmapLoadedListener {
    public final AccountSdkLoginSsoActivity activity;

    public SsoBitmapCallback(AccountSdkLoginSsoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap, String px80x80Url) {
        final AccountSdkLoginSsoActivity activity = this.activity;
        // A null bitmap leaves the icon as it was; the URL argument is not used.
        if (bitmap != null) {
            activity.iconView.setImageDrawable(BitmapLoader.makeCircleDrawable(activity, bitmap));
        }
    }
}
