/*
 * Full-screen host for logging in with a previously used account. It reads a LoginSession from its
 * intent and finishes if none was serialized there. Otherwise it loads the session into the view
 * model and shows a LoginHistoryFragment as the root of the fragment stack in the body container.
 * Activity results are forwarded to the PlatformLoginListener in the SDK config.
 */
package com.renvozo.library.account.activity.screen;

import android.content.Intent;
import android.os.Bundle;

import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.DialogTheme;
import com.renvozo.library.account.activity.screen.fragment.LoginHistoryFragment;
import com.renvozo.library.account.bean.AccountSdkPlatform;
import com.renvozo.library.account.util.login.LoginSession;

import app.account.event.AccountSdkFacade;
import app.account.event.PlatformLoginListener;

/**
 * 全屏历史登录用户
 */
@DialogTheme
public class AccountSdkLoginScreenHistoryActivity extends AccountSdkFragmentTransactionActivity {
    public final static int DEFAULT_FLAG = 0;

    @Override
    public int getEventId() {
        return 0;
    }

    @Override
    public int getContainerId() {
        return R.id.body;
    }

    /**
     * Code 9001 only triggers onCancel, and its data is not passed along. Other codes
     * go to the listener with their data. With no listener set, nothing happens.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The super call runs first, so the parent sees every result before the listener does.
        super.onActivityResult(requestCode, resultCode, data);
        // Fetched from the shared config each time, so a listener change between results takes
        // effect.
        PlatformLoginListener loginListener = AccountSdkFacade.config.platformLoginListener;
        if (requestCode == 9001) {
            if (loginListener != null) {
                AccountSdkPlatform platform = AccountSdkPlatform.GOOGLE;
                loginListener.onCancel();
            }
        } else {
            if (loginListener != null) {
                loginListener.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accountsdk_platform_login_screen_activity);

        Intent intent = getIntent();
        LoginSession session = LoginSession.deSerialize(intent);
        // A missing session ends the screen before any fragment exists, since the fragments depend
        // on it.
        if (session == null) {
            this.finish();
            return;
        }
        // Loaded before the fragment is built, so the fragment can read the session from the
        // activity-scoped view model.
        session.loadViewModel(this);

        LoginHistoryFragment loginHistoryFragment = new LoginHistoryFragment();
        // An empty bundle means the fragment gets a non-null getArguments() even though it
        // receives no values.
        loginHistoryFragment.setArguments(new Bundle());
        // As the only stack entry, this fragment's unhandled back press finishes the activity.
        pushFragment(loginHistoryFragment);
        getSupportFragmentManager().beginTransaction().replace(getContainerId(),
                loginHistoryFragment).commitNowAllowingStateLoss();
    }
}
