/*
 * Shows a two-button confirm dialog whose text is title. Confirming opens the login-protection
 * verify page in the web view, passing the device-limited type and sid; cancel does nothing. run
 * builds and shows a Dialog, so it must execute on the UI thread.
 */
package app.account.flow;

import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.AccountSdkWebViewActivity;
import com.renvozo.library.account.activity.BaseAccountSdkActivity;

import app.account.event.AccountSdkFacade;
import app.account.span.ActionDialog;

public final class DeviceLimitTask implements Runnable {
    public final BaseAccountSdkActivity activity;
    public final String title;
    public final String sid;

    public DeviceLimitTask(final BaseAccountSdkActivity activity, final String title, final String sid) {
        this.activity = activity;
        this.title = title;
        this.sid = sid;
    }

    @Override
    public void run() {
        final ActionDialog.Builder content = new ActionDialog.Builder(this.activity);
        // A tap outside the dialog does not dismiss it.
        content.cancelableOnOutside = false;
        content.content = this.title;
        content.cancelText = this.activity.getResources().getString(R.string.accountsdk_cancel);
        content.confirmText = this.activity.getResources().getString(R.string.accountsdk_sure);
        content.twoButtons = true;
        // Only confirm navigates. sid is appended after the fixed type parameter, e.g. sid "abc"
        // gives "&type=device-limited&sid=abc". The other and cancel actions leave the activity as
        // it was.
        content.listener = new ActionDialog.DialogActionListener() {
            @Override
            public void onConfirm() {
                // 打开登录保护验证页
                AccountSdkWebViewActivity.launchWebView(DeviceLimitTask.this.activity,
                        AccountSdkFacade.getClientId(), "/index.html#/client/dispatch?action=login_protect_verify",
                        "&type=device-limited&sid=" + DeviceLimitTask.this.sid);
            }

            @Override
            public void onOther() {
            }

            @Override
            public void onCancel() {
            }
        };
        content.create().show();
    }
}
