/*
 * Finishes the account activity and then reports a phone binding to the page in the shared web
 * view. One ActivityFinisher is published in an AccountEvent with code 2 on AccountSdkFacade's
 * live data and posted on EventBus, and then finishActivity is called on it directly.
 */
package app.account.flow;

import com.renvozo.library.account.activity.BaseAccountSdkActivity;
import com.renvozo.library.account.protocol.AccountSdkJsFunBindPhone;
import com.renvozo.webview.core.CommonWebView;

import app.account.event.AccountSdkFacade;
import app.account.event.AccountEvent;
import account.params.ActivityFinisher;
import org.greenrobot.eventbus.EventBus;

public final class BindPhoneWebRunnable implements Runnable {
    public final BaseAccountSdkActivity activity;
    public final int loginType;
    public final String phone;
    public final long timestamp;

    public BindPhoneWebRunnable(BaseAccountSdkActivity activity, int loginType, String phone, long timestamp) {
        this.activity = activity;
        this.loginType = loginType;
        this.phone = phone;
        this.timestamp = timestamp;
    }

    @Override
    public void run() {
        BaseAccountSdkActivity activity = this.activity;
        ActivityFinisher finisher = new ActivityFinisher(activity, 1, true);
        AccountSdkFacade.accountEventLiveData.setValue(new AccountEvent(2, finisher));
        EventBus.getDefault().post(finisher);
        finisher.finishActivity();
        int loginType = this.loginType;
        String phone = this.phone;
        long timestamp = this.timestamp;
        // The web view is read from the static PhoneAccountActions.webViewRef; when that yields
        // null no script runs, but the finish steps above have already happened.
        CommonWebView webView = PhoneAccountActions.webViewRef.get();
        if (webView != null) {
            String script = AccountSdkJsFunBindPhone.buildAssocPhoneScript(loginType, phone, timestamp);
            // post queues loadUrl on the view's message queue, so the script runs on the UI thread
            // after run returns.
            webView.post(() -> {
                webView.loadUrl(script);
            });
        }
    }
}
