package app.account.verify;

import android.app.Activity;
import com.renvozo.library.account.activity.AccountSdkQueryResultActivity;
import com.renvozo.library.account.activity.verify.AccountSdkVerifyPhoneActivity;
import com.renvozo.library.account.bean.AccountSdkLoginMethodBean;
import com.renvozo.library.account.bean.AccountSdkUserStatusBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Opens the query result screen built from the message of the user status response.
 */
public final class UserStatusResultCallback implements Function2<Boolean, AccountSdkUserStatusBean, Unit> {

    public final AccountSdkVerifyPhoneActivity activity;

    public UserStatusResultCallback(AccountSdkVerifyPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Unit invoke(Boolean success, AccountSdkUserStatusBean bean) {
        AccountSdkVerifyPhoneActivity me = this.activity;
        // On success, bean and its response must be non-null; the response message is wrapped in a
        // login method bean for the result screen.
        if (success) {
            AccountSdkQueryResultActivity.start(me, AccountSdkLoginMethodBean.create(bean.getResponse().getMsg()));
            // A failure sets no result and leaves the screen open.
            me.setResult(Activity.RESULT_OK);
            me.finish();
        }
        return null;
    }
}
