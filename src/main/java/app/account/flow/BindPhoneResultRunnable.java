/*
 * Runs once a phone number has been bound. It stores the country code and number, then returns
 * them to the calling screen as an OK result that keeps the launching intent's data URI. It closes
 * that screen and announces the close through both the account LiveData and EventBus. If a web
 * view is held in PhoneAccountActions.webViewRef, it then runs the bind-phone script built from
 * the same values in that view.
 */
package app.account.flow;

import android.content.Intent;
import android.net.Uri;

import androidx.lifecycle.MutableLiveData;

import com.renvozo.library.account.activity.BaseAccountSdkActivity;
import com.renvozo.library.account.protocol.AccountSdkJsFunBindPhone;
import com.renvozo.webview.core.CommonWebView;

import account.params.ActivityFinisher;
import app.account.event.AccountSdkFacade;
import app.account.event.AccountEvent;
import org.greenrobot.eventbus.EventBus;

public final class BindPhoneResultRunnable implements Runnable {

    public final int phoneCountryCode;
    public final String phone;
    public final BaseAccountSdkActivity activity;

    public BindPhoneResultRunnable(int areaCode, String phone, BaseAccountSdkActivity baseAccountSdkActivity) {
        this.phoneCountryCode = areaCode;
        this.phone = phone;
        this.activity = baseAccountSdkActivity;
    }

    @Override
    public void run() {
        String countryCodeStr = String.valueOf(this.phoneCountryCode);
        String phone = this.phone;
        // The stored country code is the decimal string form of the int, so 86 becomes "86".
        UserStorage.updatePhone(countryCodeStr, phone);

        Intent intent = new Intent();
        Intent originbIntent = activity.getIntent();
        Uri data = originbIntent.getData();
        // The original intent's data URI is copied so the caller can match the result to its
        // request.
        intent.setData(data);

        intent.putExtra("phone_cc", this.phoneCountryCode);
        intent.putExtra("phone", this.phone);
        BaseAccountSdkActivity baseAccountSdkActivity = this.activity;
        // -1 is the value of Activity.RESULT_OK.
        int resultCode = -1;
        baseAccountSdkActivity.setResult(resultCode, intent);
        final boolean priorityOld = true;
        ActivityFinisher finisher = new ActivityFinisher(baseAccountSdkActivity, 0, priorityOld);
        AccountEvent accountEvent = new AccountEvent(2, finisher);
        MutableLiveData<AccountEvent> accountEventMutableLiveData = AccountSdkFacade.accountEventLiveData;
        // LiveData.setValue throws when called off the main thread, so run() must be posted to the
        // main thread.
        accountEventMutableLiveData.setValue(accountEvent);
        EventBus.getDefault().post(finisher);
        finisher.finishActivity();

        int areaCode = this.phoneCountryCode;
        String phone2 = this.phone;
        // The reference can be empty, and then the script step is skipped.
        CommonWebView webView = PhoneAccountActions.webViewRef.get();
        if (webView != null) {
            String phoneScript = AccountSdkJsFunBindPhone.buildPhoneScript(areaCode, phone2);
            // Posting runs loadUrl on the view's own thread after the activity has been finished.
            webView.post(() -> webView.loadUrl(phoneScript));
        }
    }
}
