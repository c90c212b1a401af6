package app.account.ui.observers;

import android.view.View;

import com.renvozo.library.account.activity.screen.fragment.LoginHistoryFragment;

/**
 * Click handler that only calls closeLoginHistory on its fragment; it keeps no state and ignores
 * the clicked view.
 */
public class LoginHistoryRefreshListener implements View.OnClickListener {
    public final LoginHistoryFragment fragment;

    public LoginHistoryRefreshListener(LoginHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.closeLoginHistory();
    }
}
