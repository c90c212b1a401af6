package app.account.ui.observers;

import android.view.View;

import com.renvozo.library.account.activity.help.AccountSdkHelpCenterActivity;

/**
 * Stateless singleton click handler that starts the help center from the clicked view's context
 * with argument 7, the same call PlatformHelpClickListener makes.
 */
public final class DialogHelpClickListener implements View.OnClickListener {

    public static final DialogHelpClickListener INSTANCE = new DialogHelpClickListener();

    @Override
    public final void onClick(View v) {
        AccountSdkHelpCenterActivity.start(v.getContext(), 7);
    }
}
