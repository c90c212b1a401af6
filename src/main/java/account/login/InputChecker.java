/*
 * Validates login and registration input and adjusts EditText widgets for phone and password
 * entry. Each check method stops at the first failed rule, shows a message on the given activity
 * and returns false, so callers only need to stop on false. The two widget methods change views
 * only on the UI thread. They run at once when called from the main looper's thread and otherwise
 * post through runOnUiThread.
 */
package account.login;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.BaseAccountSdkActivity;
import com.renvozo.library.account.widget.AccountSdkClearEditText;

import java.util.regex.Pattern;

public class InputChecker {
	/**
	 * 验证邮箱格式
	 * @param obj activity;
	 * @param email 邮箱地址
	 * @return  true符合 false不符合
	 */
	public static boolean checkEmail(BaseAccountSdkActivity obj, String email) {
		String regex = "^[0-9A-Za-z][\\.\\-_0-9A-Za-z]*@[0-9A-Za-z]+(?:\\.[0-9A-Za-z]+)+$";
		if (TextUtils.isEmpty(email)) {
			obj.showMessage(obj
					.getString(R.string.accountsdk_login_email));
			return false;
		} else if (!Pattern.matches(regex, email)) {
			obj.showMessage(obj.getString(R.string.accountsdk_login_email_prompt));
			return false;
		}
		return true;
	}

	/**
	 * 检查手机号
	 * @param obj activity
	 * @param countryCode 国家区号
	 * @param phone 手机号
	 * @return true 符合 反之不符合
	 */
	public static boolean checkPhone(BaseAccountSdkActivity obj, String countryCode, final String phone) {
		if (TextUtils.isEmpty(phone)) {
			obj.showMessage(obj.getResources().getString(R.string.accountsdk_login_phone_null));
			return false;
		}

		// Only country code 86, with or without a leading plus, gets a format check: the number
		// must start with "1" and be exactly 11 characters, so a 10-character number fails. Any
		// other code, including an empty one, accepts any non-empty phone.
		if (!TextUtils.isEmpty(countryCode) && ("86".equals(countryCode) || "+86".equals(countryCode))) {  //验证是否有效的手机号
			if (!phone.startsWith("1") || phone.length() != 11) {
				obj.showMessage(obj.getResources().getString(R.string.accountsdk_login_phone_error));
				return false;
			}
		}

		return true;
	}

	/**
	 * Empty and out-of-range passwords fail with a login- or register-specific message chosen by
	 * isLogin. Lengths 6 through 16 inclusive pass, so 5 or 17 characters fail.
	 */
	public static boolean checkPassword(BaseAccountSdkActivity obj, String newPassword, boolean isLogin) {
		if (TextUtils.isEmpty(newPassword)) {
			if (isLogin) {
				obj.showMessage(obj.getResources().getString(R.string.accountsdk_login_pwd_null));
			} else {
				obj.showMessage(obj.getResources().getString(R.string.accountsdk_register_password_hit));
			}
			return false;
		} else if (newPassword.length() < 6 || newPassword.length() > 16) {
			if (isLogin) {
				obj.showMessage(obj.getResources().getString(R.string.accountsdk_login_password_prompt));
			} else {
				obj.showMessage(obj.getResources().getString(R.string.accountsdk_register_password_hit));
			}
			return false;
		}

		return true;
	}

	/**
	 * Limits input to 11 characters for code 86 or +86 and to 18 otherwise, and replaces any
	 * filters already set. On the main thread an empty or null code leaves the filters untouched.
	 */
	public static void applyPhoneLengthFilter(final Activity activity, final String countryCode,
											  final EditText editText) {
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			if (!TextUtils.isEmpty(countryCode)) {
				if ("86".equals(countryCode) || "+86".equals(countryCode)) {
					editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
				} else {
					editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
				}
			}
		} else {
			// The posted branch has no empty-code check, so here a null or empty code gets the
			// 18-character limit.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if ("86".equals(countryCode) || "+86".equals(countryCode)) {
						editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
					} else {
						editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
					}
				}
			});
		}
	}

	/**
	 * When visible is true the text is shown plain, otherwise it is masked. After the swap the
	 * cursor goes back to the end of the text and the typeface is reset to the default.
	 */
	public static void togglePasswordVisibility(final Activity activity,
												final boolean visible, final AccountSdkClearEditText editText) {
		final Runnable runnable = new Runnable() {
			@Override
			public void run() {
				if (!visible) {
					editText.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
				} else {
					editText.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
				}
				editText.setSelection(editText.getText().length());
				editText.setTypeface(Typeface.DEFAULT);
			}
		};
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			runnable.run();
		} else {
			activity.runOnUiThread(runnable);
		}
	}
}
