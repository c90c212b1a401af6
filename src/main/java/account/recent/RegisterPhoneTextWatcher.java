/*
 * Ties the phone number field of the phone sign-up screen to its register button, sharing the
 * refresh that screen's password watcher calls.
 */
package account.recent;

import android.text.Editable;
import android.text.TextWatcher;

import com.renvozo.library.account.activity.login.AccountSdkRegisterPhoneActivity;

/**
 * 注册手机号输入变化时刷新注册按钮
 */
public class RegisterPhoneTextWatcher implements TextWatcher {
    public final AccountSdkRegisterPhoneActivity activity;

    public RegisterPhoneTextWatcher(AccountSdkRegisterPhoneActivity activity) {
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
        // Runs after the edit lands in the field; the empty before and on callbacks mean no work
        // happens mid-edit.
        activity.updateRegisterButton();
    }
}
