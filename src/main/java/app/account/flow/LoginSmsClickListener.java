/*
 * Handles the click that continues into SMS login after a bind attempt. It reports a statistics
 * event, dismisses the loading dialog, then branches on whether the bind data carries login data.
 * With none, it clears the login state, keeping the country code and phone, and posts
 * EmptyHolderOne. Otherwise it publishes account event 7 with FALSE and starts the SMS login
 * activity with the phone prefilled, choosing the full- or half-screen variant by scene type, then
 * posts EmptyHolderTwo. Both paths finish the current activity.
 */
package app.account.flow;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.renvozo.library.account.activity.BaseAccountSdkActivity;
import com.renvozo.library.account.activity.login.AccountSdkLoginSmsActivity;
import com.renvozo.library.account.activity.screen.AccountSdkLoginScreenSmsActivity;
import com.renvozo.library.account.bean.AccountSdkBindDataBean;
import com.renvozo.library.account.bean.AccountSdkPhoneExtra;
import com.renvozo.library.account.common.enums.SceneType;
import com.renvozo.library.account.open.LoginBuilder;
import com.renvozo.library.account.open.UI;
import com.renvozo.library.account.util.login.LoginSession;

import account.network.StatisticsUtil;
import app.account.event.AccountSdkFacade;
import app.account.event.AccountEvent;
import app.account.login.stub.EmptyHolderOne;
import app.account.login.stub.EmptyHolderTwo;
import org.greenrobot.eventbus.EventBus;

public final class LoginSmsClickListener implements View.OnClickListener {

    public final SceneType sceneType;
    public final AccountSdkBindDataBean bindData;
    public final String countryCode;
    public final String phone;
    public final BaseAccountSdkActivity activity;

    @Override
    public final void onClick(View view) {
        final SceneType sceneType = this.sceneType;
        final AccountSdkBindDataBean bindData = this.bindData;
        final String countryCode = this.countryCode;
        final String phone = this.phone;
        final BaseAccountSdkActivity activity = this.activity;

        StatisticsUtil.reportAd(sceneType, "12", "2", "C12A2L3S2");
        PhoneAccountActions.dismissLoadingDialog();

        String originalTicket = bindData.getLoginData();
        // TextUtils.isEmpty treats null and "" alike, so either takes the clear-state path.
        if (TextUtils.isEmpty(originalTicket)) {
            AccountSdkFacade.clearLoginState(1, sceneType, new AccountSdkPhoneExtra(countryCode, phone));
            EventBus.getDefault().post(new EmptyHolderOne());
        } else {
            // The event is set before the new activity starts, so observers see it first.
            AccountEvent accountEvent = new AccountEvent(7, Boolean.FALSE);
            MutableLiveData<AccountEvent> accountEventMutableLiveData = AccountSdkFacade.accountEventLiveData;
            accountEventMutableLiveData.setValue(accountEvent);

            // Any scene type other than FULL_SCREEN, including null, goes to the half-screen SMS
            // activity.
            if (SceneType.FULL_SCREEN == sceneType) {
                LoginBuilder builder = new LoginBuilder(UI.FULL_SCREEN);
                LoginSession loginSession = new LoginSession(builder);
                AccountSdkPhoneExtra data = new AccountSdkPhoneExtra(countryCode, phone);
                loginSession.setPhoneExtra(data);
                AccountSdkLoginSmsActivity.start(activity, loginSession);
            } else {
                LoginBuilder builder = new LoginBuilder(UI.HALF_SCREEN);
                LoginSession loginSession = new LoginSession(builder);
                AccountSdkPhoneExtra data = new AccountSdkPhoneExtra(countryCode, phone);
                loginSession.setPhoneExtra(data);
                AccountSdkLoginScreenSmsActivity.start(activity, loginSession);
            }
            EventBus.getDefault().post(new EmptyHolderTwo());
        }

        // The activity is finished on both paths, after any next activity has been started from
        // it.
        activity.finish();
    }

    /**
     * All five values are fixed at construction and read on each click.
     */
    public LoginSmsClickListener(SceneType sceneType, AccountSdkBindDataBean bindData, String countryCode, String phone, BaseAccountSdkActivity baseAccountSdkActivity) {
        this.sceneType = sceneType;
        this.bindData = bindData;
        this.countryCode = countryCode;
        this.phone = phone;
        this.activity = baseAccountSdkActivity;
    }
}
