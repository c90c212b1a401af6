package account.recent;

import com.renvozo.library.account.activity.login.AccountSdkLoginPhoneActivity;

/**
 * Runnable for the phone login screen that chooses which input gets focus. Unlike the register
 * screen's task, both branches request focus.
 */
public final class PhoneInputFocusTask implements Runnable {

    public final AccountSdkLoginPhoneActivity activity;

    public PhoneInputFocusTask(AccountSdkLoginPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        final AccountSdkLoginPhoneActivity activity = this.activity;
        // Length is checked at run time, so any text already present then sends focus to the
        // password field instead.
        if (activity.phoneEdit.getText().length() > 0) {
            // 如果手机号已经填写，则光标定位到密码输入框
            activity.passwordEdit.requestFocus();
        } else {
            // 如果手机号没有填写，光标默认定位到手机号输入框
            activity.phoneEdit.requestFocus();
        }
    }
}
