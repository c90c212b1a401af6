/*
 * Full-screen host for SMS verification-code login. The static start method serializes a
 * LoginSession into the launching intent, and onCreate reads it back, finishing at once if it is
 * absent. With a session present it loads the session into the view model and shows an
 * SmsLoginFragment as the stack root in ll_login. Activity results go to the PlatformLoginListener
 * in the SDK config.
 */
package com.renvozo.library.account.activity.screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.DialogTheme;
import com.renvozo.library.account.activity.screen.fragment.SmsLoginFragment;
import com.renvozo.library.account.bean.AccountSdkPlatform;
import com.renvozo.library.account.util.login.LoginSession;

import app.account.event.AccountSdkFacade;
import app.account.event.PlatformLoginListener;

/**
 * 全屏短信验证码登录
 */
@DialogTheme
public class AccountSdkLoginScreenSmsActivity extends AccountSdkFragmentTransactionActivity {

    @Override
    public int getEventId() {
        return 0;
    }

    @Override
    public int getContainerId() {
        return R.id.ll_login;
    }

    /**
     * Results for code 9001 reach onCancel without their data. All other results are
     * forwarded with codes and data. They are dropped while no listener is set.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent sees the result first, and forwarding follows only after that.
        super.onActivityResult(requestCode, resultCode, data);
        // Read from the global config per result, so the current listener at that moment receives
        // it.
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
        setContentView(R.layout.accountsdk_login_screen_sms_activity);
        Intent intent = getIntent();
        LoginSession session = LoginSession.deSerialize(intent);
        // Without a session, for example an intent not built by start, the screen closes before
        // adding a fragment.
        if (session == null) {
            this.finish();
            return;
        }
        // Loaded before the fragment exists so it can read the session from the shared view model.
        session.loadViewModel(this);

        SmsLoginFragment smsLoginFragment = new SmsLoginFragment();
        // Pushed as the single stack entry, so an unhandled back press finishes this activity.
        pushFragment(smsLoginFragment);
        getSupportFragmentManager().beginTransaction().replace(getContainerId(), smsLoginFragment)
                .commitNowAllowingStateLoss();
    }

    /**
     * Entry point that pairs with onCreate: the session written here is what deSerialize reads
     * back.
     */
    public static void start(Context context, @NonNull LoginSession session) {
        Intent intent = new Intent(context, AccountSdkLoginScreenSmsActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a context that
        // is not an Activity, such as an application context.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        session.serialize(intent);
        context.startActivity(intent);
    }
}
