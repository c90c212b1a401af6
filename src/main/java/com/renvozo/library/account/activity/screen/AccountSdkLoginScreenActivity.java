/*
 * Full-screen host for quick login. It reads a LoginSession serialized into its intent, finishes
 * at once if there is none, loads the session into the view model, and starts the flow with a
 * QuickLoginFragment as the only stacked fragment in ll_login. Activity results go to the
 * PlatformLoginListener set in the SDK config.
 */
package com.renvozo.library.account.activity.screen;

import android.content.Intent;
import android.os.Bundle;

import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.DialogTheme;
import com.renvozo.library.account.activity.screen.fragment.QuickLoginFragment;
import com.renvozo.library.account.bean.AccountSdkPlatform;
import com.renvozo.library.account.util.login.LoginSession;

import app.account.event.AccountSdkFacade;
import app.account.event.PlatformLoginListener;

/**
 * 全屏登录，主要用作一键登录
 */
@DialogTheme
public class AccountSdkLoginScreenActivity extends AccountSdkFragmentTransactionActivity {
    public final static int DEFAULT_FLAG = 0;

    @Override
    public int getEventId() {
        return 0;
    }

    @Override
    public int getContainerId() {
        return R.id.ll_login;
    }

    /**
     * Request code 9001 goes to onCancel without the result data. Every other result is
     * passed on whole. Nothing happens while no listener is set.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The super call runs first so that the parent's own result handling still takes place
        // before forwarding.
        super.onActivityResult(requestCode, resultCode, data);
        // Read from the shared config on every result, so a listener set or cleared later is
        // picked up.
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
        setContentView(R.layout.accountsdk_login_screen_activity);
        Intent intent = getIntent();

        LoginSession session = LoginSession.deSerialize(intent);
        // With no session the activity finishes before any fragment is added, although the layout
        // is already set.
        if (session == null) {
            this.finish();
            return;
        }
        // This runs before any fragment is created, since fragments such as PlatformLoginFragment
        // read the session from the activity's view model in their onCreate.
        session.loadViewModel(this);

        QuickLoginFragment quickLoginFragment = new QuickLoginFragment();
        // The fragment is pushed as the single stack entry, so an unhandled back press in it
        // finishes the activity.
        pushFragment(quickLoginFragment);
        getSupportFragmentManager().beginTransaction().replace(getContainerId(), quickLoginFragment).commitNowAllowingStateLoss();
    }
}
