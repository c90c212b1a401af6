package modules.keyboard.observer.core;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import modules.keyboard.observer.core.callback.OnKeyboardVisibilityListener;

/**
 * Watches an activity's root view for the soft keyboard: the caller sets activity and rootView,
 * creates a LayoutListener and adds it to the root view's tree observer.
 */
public class KeyboardHelper {
    public Activity activity;
    public View rootView;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /** Reports a change when the part of the root view the keyboard covers grows past or falls below a quarter. */
    public class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private final OnKeyboardVisibilityListener listener;
        private boolean shown;

        public LayoutListener(OnKeyboardVisibilityListener listener) {
            this.listener = listener;
        }

        @Override
        public void onGlobalLayout() {
            if (rootView == null) {
                return;
            }
            Rect visible = new Rect();
            rootView.getWindowVisibleDisplayFrame(visible);
            int height = rootView.getHeight();
            int keyboardHeight = height - visible.bottom;
            boolean isShow = keyboardHeight > height / 4;
            if (isShow != shown) {
                shown = isShow;
                listener.onVisibilityChanged(isShow, isShow ? keyboardHeight : 0);
            }
        }
    }
}
