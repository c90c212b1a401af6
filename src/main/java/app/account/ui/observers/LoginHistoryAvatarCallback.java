/*
 * Avatar callback for LoginHistoryFragment. When BitmapLoader delivers a bitmap, it is shown in
 * historyPicView, made round by makeCircleDrawable.
 */
package app.account.ui.observers;

import android.graphics.Bitmap;

import com.renvozo.library.account.activity.screen.fragment.LoginHistoryFragment;

import app.account.flow.BitmapLoader;

/**
 * 更新头像回调 裁剪成圆形
 */
public class LoginHistoryAvatarCallback implements BitmapLoader.OnBitmapLoadedListener {

    public final LoginHistoryFragment fragment;

    public LoginHistoryAvatarCallback(LoginHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, String px256x256) {
        // The activity check skips the update once the fragment is detached, since the activity is
        // the drawable's context; the size string is ignored.
        if (bitmap != null && fragment.getActivity() != null) {
            fragment.historyPicView.setImageDrawable(BitmapLoader.makeCircleDrawable(fragment.getActivity(), bitmap));
        }
    }
}
