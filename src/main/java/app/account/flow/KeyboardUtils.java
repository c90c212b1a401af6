/*
 * Hides or shows the soft keyboard through InputMethodManager for a given activity, view or
 * EditText. Each method does nothing when its inputs are null. The view and EditText helpers also
 * catch and print any Throwable, so a keyboard failure never reaches the caller.
 */
package app.account.flow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils {
    @SuppressLint("NewApi")
    public static void hideSoftInput(Activity activity) {
        if (activity == null) return;
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to hide against, so nothing is done.
        if (activity.getCurrentFocus() == null) {
            return;
        }
        // HIDE_IMPLICIT_ONLY leaves the keyboard up if the user opened it explicitly.
        imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                .getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public static void hideSoftInputForView(Activity activity, View view) {
        if (view != null) {
            try {
                view.clearFocus();
                // "input_method" is the same name as Context.INPUT_METHOD_SERVICE; a null activity
                // throws here and the catch below absorbs it.
                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService("input_method");
                if (inputMethodManager != null) {
                    // Flag 1 is HIDE_IMPLICIT_ONLY, the same as in hideSoftInput; focus is cleared
                    // first.
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 1);
                    return;
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    public static void showSoftInput(Activity activity, EditText editText) {
        if ((editText != null) && (activity != null)) {
            try {
                // Makes the field focusable in touch mode so that requestFocus can take effect
                // before the keyboard is asked for.
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService("input_method");
                editText.requestFocus();
                // Flag 1 is SHOW_IMPLICIT.
                inputMethodManager.showSoftInput(editText, 1);
                return;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

}
