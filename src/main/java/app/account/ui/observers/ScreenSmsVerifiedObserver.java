package app.account.ui.observers;

import androidx.lifecycle.Observer;

import com.renvozo.library.account.activity.screen.fragment.SmsLoginFragment;

/**
 * 短信校验成功后回调
 */
public class ScreenSmsVerifiedObserver implements Observer {

    public final SmsLoginFragment fragment;

    public ScreenSmsVerifiedObserver(SmsLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object o) {
        // The emitted value is ignored; every change switches fragments with true.
        fragment.switchFragment(true);
    }
}
