/*
 * Full-screen host for social-platform login. It restores a LoginSession from its intent and
 * finishes if there is none. Otherwise it loads the session into the view model and copies the
 * intent's "reason" and "thirdCondition" extras into the arguments of a
 * PlatformLoginDialogFragment, which it shows as the stack root in the body container. Activity
 * results go to the PlatformLoginListener in the SDK config.
 */
package com.renvozo.library.account.activity.screen;

import android.content.Intent;
import android.os.Bundle;

import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.DialogTheme;
import com.renvozo.library.account.activity.screen.fragment.PlatformLoginDialogFragment;
import com.renvozo.library.account.bean.AccountSdkPlatform;
import com.renvozo.library.account.util.login.LoginSession;

import app.account.event.AccountSdkFacade;
import app.account.event.PlatformLoginListener;

/**
 * 全屏社交平台登录
 */
@DialogTheme
public class AccountSdkPlatformLoginScreenActivity extends AccountSdkFragmentTransactionActivity {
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
     * Code 9001 is handled by onCancel, which gets no result data. Every other result
     * is forwarded with its data. With no listener set, results are dropped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent handles the result before it is forwarded.
        super.onActivityResult(requestCode, resultCode, data);
        // Read from the global config on each result, so the latest listener receives it.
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
        // Without a session the activity closes before reading extras or adding a fragment.
        if (session == null) {
            this.finish();
            return;
        }
        // Loaded first so the fragment can find the session in the activity-scoped view model
        // during its onCreate.
        session.loadViewModel(this);

        // Each extra is null when the intent lacks it, and that null is copied into the fragment's
        // arguments unchanged.
        String reason = intent.getStringExtra("reason");
        String thirdCondition = intent.getStringExtra("thirdCondition");

        PlatformLoginDialogFragment smsLoginFragment = new PlatformLoginDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("reason", reason);
        bundle.putString("thirdCondition", thirdCondition);
        smsLoginFragment.setArguments(bundle);
        // As the only stacked fragment, an unhandled back press from it finishes the activity.
        pushFragment(smsLoginFragment);
        getSupportFragmentManager().beginTransaction().replace(getContainerId(), smsLoginFragment).commitNowAllowingStateLoss();
    }
}
