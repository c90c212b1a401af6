/*
 * Darkens the screen behind a PopupWindow by changing the layout params of one of its content
 * view's ancestors and pushing them to the WindowManager. Which ancestor is used depends on
 * whether the popup has a background and on whether the API level is at least M.
 */
package app.account.flow;

import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Helper to apply window dim (darken) effect to a PopupWindow.
 */
public class WindowDimHelper {

    public static void applyDimAmount(android.widget.PopupWindow popupWindow, float dimAmount) {
        if (popupWindow == null) {
            return;
        }
        // Clamps the value to the range 0 to 1; for example, 1.5 becomes 1.0 and -0.2 becomes 0.0.
        if (dimAmount < 0.0f) {
            dimAmount = 0.0f;
        } else if (dimAmount > 1.0f) {
            dimAmount = 1.0f;
        }

        // Any Throwable from here on is swallowed, including a cast or null failure when the
        // expected parent views are missing, and the popup is left unchanged.
        try {
            View parentView;
            if (popupWindow.getBackground() == null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    parentView = (View) popupWindow.getContentView().getParent();
                } else {
                    parentView = popupWindow.getContentView();
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    parentView = (View) popupWindow.getContentView().getParent().getParent();
                } else {
                    parentView = (View) popupWindow.getContentView().getParent();
                }
            }

            WindowManager wm = (WindowManager) popupWindow.getContentView().getContext().getSystemService("window");
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) parentView.getLayoutParams();
            params.flags |= 2;
            params.dimAmount = dimAmount;
            // With no WindowManager the params are still changed in place, but updateViewLayout is
            // not called.
            if (wm != null) {
                wm.updateViewLayout(parentView, params);
            }
        } catch (Throwable ignored) {
        }
    }
}
