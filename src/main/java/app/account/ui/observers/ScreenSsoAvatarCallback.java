package app.account.ui.observers;

import android.graphics.Bitmap;

import com.renvozo.library.account.activity.screen.fragment.ScreenSsoFragment;

import app.account.flow.BitmapLoader;

/**
 * 更新头像回调 裁剪成圆形
 */
public class ScreenSsoAvatarCallback implements BitmapLoader.OnBitmapLoadedListener {

    public final ScreenSsoFragment fragment;

    public ScreenSsoAvatarCallback(ScreenSsoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, String px80x80) {
        // getContext() is null once the fragment is detached, so the update is skipped then; a
        // null bitmap leaves the icon unchanged, and the size string is unused.
        if (bitmap != null && fragment.getContext() != null) {
            fragment.iconView.setImageDrawable(BitmapLoader.makeCircleDrawable(fragment.getContext(), bitmap));
        }
    }
}
