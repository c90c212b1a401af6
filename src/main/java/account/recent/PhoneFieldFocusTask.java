/*
 * Runnable for the phone register screen that moves focus to the password field when the phone
 * field already has text. With an empty phone field it does nothing, leaving focus where it was.
 */
package account.recent;

import com.renvozo.library.account.activity.login.AccountSdkRegisterPhoneActivity;

public final class PhoneFieldFocusTask implements Runnable {

    public final AccountSdkRegisterPhoneActivity activity;

    public PhoneFieldFocusTask(AccountSdkRegisterPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        final AccountSdkRegisterPhoneActivity activity = this.activity;
        // The text is read when run() executes, not when the task is created.
        if (activity.phoneField.getText().length() > 0) {
            // 如果手机号已经填写，则光标定位到密码输入框
            activity.passwordField.requestFocus();
        }
    }
}
