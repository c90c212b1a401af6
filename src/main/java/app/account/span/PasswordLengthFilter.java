/*
 * Input filter that caps the field at 16 characters and shows a toast when typed or pasted text
 * has to be cut to fit.
 */
package app.account.span;

import android.app.Activity;
import android.text.InputFilter;
import android.text.Spanned;

import com.renvozo.library.account.R;

import app.toast.ToastUtil;

public class PasswordLengthFilter implements InputFilter {
    public Activity activity;

    public PasswordLengthFilter(Activity activity, int countPerDiy, boolean countPerDiy2) {
        this.activity = activity;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Room left once the replaced range is removed. Example: with 14 chars and nothing
        // selected, pasting "abcd" gives 2 against 4, so the toast shows and only "ab" is kept.
        int spaceLength = 16 - (dest.length() - (dend - dstart));
        int sourceSubLength = end - start;
        if (spaceLength < sourceSubLength) {
            ToastUtil.showToastSafely(activity.getApplicationContext(), activity.getResources().getString(R.string.accountsdk_login_password_maxlength_error));
        }
        if (spaceLength <= 0) {
            return "";
        } else if (spaceLength >= sourceSubLength) {
            // Returning null tells InputFilter to accept the source unchanged.
            return null;
        } else {
            return source.subSequence(start, start + spaceLength);
        }
    }
}
