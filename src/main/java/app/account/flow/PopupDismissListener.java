/*
 * When the popup is dismissed, the window's dim amount is set to 0 through WindowDimHelper.
 */
package app.account.flow;

import android.widget.PopupWindow;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final PopupWindow window;

    public PopupDismissListener(PopupWindow window) {
        super();
        this.window = window;
    }

    @Override
    public void onDismiss() {
        WindowDimHelper.applyDimAmount(window, 0f);
    }
}
