package app.account.verify;

import android.app.Activity;
import com.renvozo.library.account.activity.AccountSdkQueryResultActivity;
import com.renvozo.library.account.activity.verify.AccountSdkVerifyPhoneActivity;
import com.renvozo.library.account.bean.AccountSdkLoginMethodBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Opens the query result screen once the login methods of the verified phone are known.
 */
public final class PhoneVerifyLoginCallback implements Function2<Boolean, AccountSdkLoginMethodBean, Unit> {

    public final AccountSdkVerifyPhoneActivity activity;

    public PhoneVerifyLoginCallback(AccountSdkVerifyPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Unit invoke(Boolean success, AccountSdkLoginMethodBean bean) {
        AccountSdkVerifyPhoneActivity me = this.activity;
        // Only a successful call with a non-null bean moves on; otherwise nothing happens and the
        // verify screen stays open.
        if (success && bean != null) {
            AccountSdkQueryResultActivity.start(me, bean);
            // The result is set before finish() so the caller receives it.
            me.setResult(Activity.RESULT_OK);
            me.finish();
        }
        return null;
    }
}
