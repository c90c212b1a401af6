/*
 * One watcher serves both login screens: after each password edit it picks the screen's own
 * button-refresh method by checking the activity's concrete type.
 */
package account.recent;

import android.text.Editable;
import android.text.TextWatcher;

import com.renvozo.library.account.activity.login.AccountSdkLoginBaseActivity;
import com.renvozo.library.account.activity.login.AccountSdkLoginEmailActivity;
import com.renvozo.library.account.activity.login.AccountSdkLoginPhoneActivity;

/**
 * 登录页密码输入变化时刷新登录按钮（邮箱登录页与手机号登录页共用）
 */
public class PasswordTextWatcher implements TextWatcher {
    public final AccountSdkLoginBaseActivity activity;

    public PasswordTextWatcher(AccountSdkLoginBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The two screens name their refresh methods differently, hence the type checks; any other
        // AccountSdkLoginBaseActivity subclass gets no refresh and no error.
        if (activity instanceof AccountSdkLoginEmailActivity) {
            ((AccountSdkLoginEmailActivity) activity).updateLoginButtonState();
        } else if (activity instanceof AccountSdkLoginPhoneActivity) {
            ((AccountSdkLoginPhoneActivity) activity).updateLoginButton();
        }
    }
}
