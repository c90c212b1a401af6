/*
 * Click handler for a popup action. It dismisses the popup, clears the host's popup reference and
 * then opens the forget-password flow for the host's activity. The handler must be a non-null
 * LoginCallbackAdapter: another DialogListener type throws ClassCastException at the cast.
 */
package app.account.flow;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import account.login.AppealHelper;
import account.login.LoginCallbackAdapter;

import java.util.Objects;

public final class DialogActionListener implements View.OnClickListener {
    public final PopupWindow window;
    public final DialogUtil.DialogHost callback;
    public final DialogUtil.DialogListener handler;

    public DialogActionListener(PopupWindow window, DialogUtil.DialogHost callback, DialogUtil.DialogListener handler) {
        super();
        this.window = window;
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
        // Dismissed before the reference is cleared, so the host keeps no reference to a closed
        // window.
        callback.setPopupWindow(null);

        DialogUtil.DialogListener listener = handler;
        Activity activity = callback.getActivity();
        Objects.requireNonNull((LoginCallbackAdapter) listener);
        AppealHelper.openForgetPassword(activity);
    }
}
