/*
 * Reacts to edits in the phone number field of AccountSdkLoginPhoneActivity, working only on the
 * activity's own fields and static state. All the work is in afterTextChanged. The before and on
 * callbacks are empty, and the Editable argument is never read.
 */
package account.recent;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import account.login.AppealHelper;

import com.renvozo.library.account.activity.login.AccountSdkLoginPhoneActivity;

/**
 * 手机号输入变化时隐藏上次登录提示并刷新登录按钮
 */
public class PhoneTextWatcher implements TextWatcher {
    /**
     * Activity whose tip view, login button and password field are touched on every edit.
     */
    public final AccountSdkLoginPhoneActivity activity;

    public PhoneTextWatcher(AccountSdkLoginPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(final CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        //一旦用户决定修改帐号后，隐藏上次登陆提示
        if (activity.lastLoginTipView != null && activity.lastLoginTipView.getVisibility() == View.VISIBLE) {
            activity.lastLoginTipView.setVisibility(View.GONE);
        }

        // Called on every edit regardless of the tip, so the button follows the current phone
        // input.
        activity.updateLoginButton();

        // 清空密码输入框
        if (TextUtils.isEmpty(AppealHelper.phone)
                && !TextUtils.isEmpty(AccountSdkLoginPhoneActivity.password)) {
            // The field is cleared only when AppealHelper.phone is empty and the static password is not.
            activity.passwordEdit.setText("");
        }
    }
}
