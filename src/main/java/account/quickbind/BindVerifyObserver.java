package account.quickbind;

import androidx.lifecycle.Observer;

import com.renvozo.library.account.activity.bind.AccountSdkBindActivity;

/*
  Calls showFragment(true) on the bind activity whenever a verification result arrives
 */
public class BindVerifyObserver implements Observer {
    public final AccountSdkBindActivity activity;

    public BindVerifyObserver(AccountSdkBindActivity activity) {
        this.activity = activity;
    }


    /**
     * The emitted value is ignored, so any change, including null, triggers the same call.
     */
    @Override
    public void onChanged(Object o) {
        activity.showFragment(true);
    }
}
