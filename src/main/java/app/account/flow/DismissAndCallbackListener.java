/*
 * Click handler that dismisses a popup and clears the host's stored popup reference, with no
 * further action.
 */
package app.account.flow;

import android.view.View;
import android.widget.PopupWindow;

public final class DismissAndCallbackListener implements View.OnClickListener {
    public final PopupWindow window;
    public final DialogUtil.DialogHost callback;

    public DismissAndCallbackListener(PopupWindow window, DialogUtil.DialogHost callback) {
        super();
        this.window = window;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
        // Same order as the other popup listeners: dismiss first, then drop the host's reference.
        callback.setPopupWindow(null);
    }
}
