/*
 * Full-screen host for SSO login. It restores a LoginSession from its intent, finishes if none is
 * present, loads the session into the view model, and shows a ScreenSsoFragment with an empty
 * arguments bundle as the only stacked fragment in the body container. Activity results are
 * forwarded to the PlatformLoginListener in the SDK config.
 */
package com.renvozo.library.account.activity.screen;

import android.content.Intent;
import android.os.Bundle;

import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.DialogTheme;
import com.renvozo.library.account.activity.screen.fragment.ScreenSsoFragment;
import com.renvozo.library.account.bean.AccountSdkPlatform;
import com.renvozo.library.account.util.login.LoginSession;

import app.account.event.AccountSdkFacade;
import app.account.event.PlatformLoginListener;

/**
 * 全屏sso登录界面
 */
@DialogTheme
public class AccountSdkLoginScreenSsoActivity extends AccountSdkFragmentTransactionActivity {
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
     * Request code 9001 calls onCancel without the data. Other results pass to the
     * listener unchanged. Without a listener they are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The super call comes first so that the parent handles the result before the listener.
        super.onActivityResult(requestCode, resultCode, data);
        // Looked up from the shared config on every result, not cached.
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
        LoginSession session = LoginSession.deSerialize(getIntent());
        // A missing session ends the screen before any fragment is added.
        if (session == null) {
            this.finish();
            return;
        }
        // This must come before the fragment is created, because fragments read the session from
        // the activity's view model.
        session.loadViewModel(this);

        ScreenSsoFragment fragment = new ScreenSsoFragment();
        // The empty bundle makes getArguments() non-null for the fragment.
        fragment.setArguments(new Bundle());
        // As the single stack entry, an unhandled back press from it finishes the activity.
        pushFragment(fragment);
        getSupportFragmentManager().beginTransaction().replace(getContainerId(), fragment).commitNowAllowingStateLoss();
    }
}
