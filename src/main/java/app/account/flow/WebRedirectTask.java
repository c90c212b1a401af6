/*
 * Shows a confirm dialog with title as its text that a tap outside does not dismiss. Confirming
 * opens url with sid appended in the web view and then finishes the activity, while cancel does
 * nothing. run shows a Dialog, so it must execute on the UI thread.
 */
package app.account.flow;

import android.app.Activity;
import android.text.TextUtils;

import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.AccountSdkWebViewActivity;

import app.account.event.AccountSdkFacade;
import app.account.span.ActionDialog;

public final class WebRedirectTask implements Runnable {
    public final Activity activity;
    public final String title;
    public final String url;
    public final String sid;

    public WebRedirectTask(final Activity activity, final String title, final String url, final String sid) {
        this.activity = activity;
        this.title = title;
        this.url = url;
        this.sid = sid;
    }

    @Override
    public void run() {
        final ActionDialog.Builder content = new ActionDialog.Builder(this.activity);
        content.cancelableOnOutside = false;
        content.content = this.title;
        content.cancelText = this.activity.getResources().getString(R.string.accountsdk_cancel);
        content.confirmText = this.activity.getResources().getString(R.string.accountsdk_sure);
        content.twoButtons = true;
        content.listener = new ActionDialog.DialogActionListener() {
            @Override
            public void onConfirm() {
                // sid is joined with "&", so url "x?a=1" with sid "abc" gives "x?a=1&sid=abc". An
                // empty url skips the web view.
                if (!TextUtils.isEmpty(WebRedirectTask.this.url)) {
                    AccountSdkWebViewActivity.launchWebView(WebRedirectTask.this.activity, AccountSdkFacade.config.getClientId(), null, WebRedirectTask.this.url + "&sid=" + WebRedirectTask.this.sid);
                }
                // The activity finishes on confirm even when url is empty.
                WebRedirectTask.this.activity.finish();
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
