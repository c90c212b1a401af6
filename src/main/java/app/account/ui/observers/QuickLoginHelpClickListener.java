package app.account.ui.observers;

import android.view.View;

import com.renvozo.library.account.activity.help.AccountSdkHelpCenterActivity;

/**
 * Stateless singleton click handler that opens the help center from the clicked view's context
 * with argument 1, unlike the 2 and 7 used by the other help listeners.
 */
public final class QuickLoginHelpClickListener implements View.OnClickListener {

    public static final QuickLoginHelpClickListener INSTANCE = new QuickLoginHelpClickListener();

    @Override
    public final void onClick(View v) {
        AccountSdkHelpCenterActivity.start(v.getContext(), 1);
    }
}
