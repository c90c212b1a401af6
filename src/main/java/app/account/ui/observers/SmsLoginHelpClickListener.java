package app.account.ui.observers;

import android.view.View;

import com.renvozo.library.account.activity.help.AccountSdkHelpCenterActivity;

/**
 * Stateless singleton click handler that opens the help center from the clicked view's context
 * with argument 2, the same value SmsHelpCenterClickListener passes.
 */
public final class SmsLoginHelpClickListener implements View.OnClickListener {

    public static final SmsLoginHelpClickListener INSTANCE = new SmsLoginHelpClickListener();

    @Override
    public final void onClick(View v) {
        AccountSdkHelpCenterActivity.start(v.getContext(), 2);
    }
}
