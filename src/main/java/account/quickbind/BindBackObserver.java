/*
 * Turns integer marks delivered to this observer into back navigation on the bind activity, with
 * one mark also resetting the SMS input fragment's phone field.
 */
package account.quickbind;

import android.widget.EditText;

import androidx.lifecycle.Observer;

import com.renvozo.library.account.activity.bind.AccountSdkBindActivity;

import kotlin.jvm.internal.Intrinsics;

/*
  1 goes back; 2 goes back and clears the phone input
 */
public class BindBackObserver implements Observer {

    public final AccountSdkBindActivity activity;

    public BindBackObserver(AccountSdkBindActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onChanged(Object o) {
        // Every value must be a non-null Integer, since the cast and unboxing throw otherwise;
        // marks other than 1 and 2 do nothing.
        Integer mark = (Integer) o;
        if (mark == 1) {
            activity.onBackPressed();
        } else if (mark == 2) {
            activity.onBackPressed();
            EditText tvLoginPhone = activity.smsInputFragment.tvLoginPhone;
            // If the field is unset, an uninitialized-property exception is thrown after going
            // back has already run.
            if (tvLoginPhone == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvLoginPhone");
                throw null;
            }
            tvLoginPhone.setText("");
        }
    }
}
