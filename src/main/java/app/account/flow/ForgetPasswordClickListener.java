/*
 * Click handler that dismisses a popup and opens the forget-password page in the SDK web view,
 * adding the stored appeal email when there is one. Like the other popup listeners, it first
 * dismisses the window and clears the host reference. It requires the handler to be a non-null
 * LoginCallbackAdapter.
 */
package app.account.flow;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import com.renvozo.library.account.activity.AccountSdkWebViewActivity;

import app.account.event.AccountSdkFacade;
import account.login.AppealHelper;
import account.login.LoginCallbackAdapter;

import java.util.Objects;

public final class ForgetPasswordClickListener implements View.OnClickListener {
    public final PopupWindow window;
    public final DialogUtil.DialogHost callback;
    public final DialogUtil.DialogListener handler;

    public ForgetPasswordClickListener(PopupWindow window, DialogUtil.DialogHost callback, DialogUtil.DialogListener handler) {
        super();
        this.window = window;
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
        callback.setPopupWindow(null);

        DialogUtil.DialogListener listener = handler;
        Activity activity = callback.getActivity();
        Objects.requireNonNull((LoginCallbackAdapter) listener);
        String params = !TextUtils.isEmpty(AppealHelper.email)
                ? "&appeal_by=2" + "&email=" + Uri.encode(AppealHelper.email) : "&appeal_by=2";
        // The page is the configured base URL plus the dispatch route for the forget action, with
        // the query string built above.
        AccountSdkWebViewActivity.launchWebView(activity, AccountSdkFacade.config.getBaseUrl(),
                "/index.html#/client/dispatch?action=forget", params);
    }
}
