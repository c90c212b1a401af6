package app.account.ui.listeners;

import android.view.View;

import com.renvozo.library.account.activity.help.AccountSdkHelpCenterActivity;

/**
 * Stateless click handler, shared through INSTANCE, that opens the help center from the clicked
 * view's context with the fixed argument 7.
 */
public final class PlatformHelpClickListener implements View.OnClickListener {

    public static final PlatformHelpClickListener INSTANCE = new PlatformHelpClickListener();

    @Override
    public final void onClick(View v) {
        AccountSdkHelpCenterActivity.start(v.getContext(), 7);
    }
}
