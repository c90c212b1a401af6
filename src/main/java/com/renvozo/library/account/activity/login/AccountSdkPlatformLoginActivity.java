/*
 * Hosts PlatformLoginFragment in R.id.body and passes it the "reason" and "thirdCondition" intent
 * extras as arguments. A missing session finishes the activity before any fragment is created.
 * Activity results are routed to the PlatformLoginListener configured in AccountSdkFacade.config.
 * Request code 9001 always becomes onCancel, and every other code is forwarded unchanged.
 */
package com.renvozo.library.account.activity.login;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.login.fragment.PlatformLoginFragment;
import com.renvozo.library.account.activity.screen.AccountSdkFragmentTransactionActivity;
import com.renvozo.library.account.bean.AccountSdkPlatform;
import com.renvozo.library.account.util.login.LoginSession;

import app.account.event.AccountSdkFacade;
import app.account.event.PlatformLoginListener;

public class AccountSdkPlatformLoginActivity extends AccountSdkFragmentTransactionActivity {
    @Override
    public int getContainerId() {
        return R.id.body;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each branch does nothing when no listener is configured.
        PlatformLoginListener defaultLoginListener = AccountSdkFacade.config.platformLoginListener;

        // 9001：Google 登录的请求码
        if (requestCode == 9001) {
            // For 9001, onCancel is called whatever the result code is, and the data intent is not
            // passed on.
            if (defaultLoginListener != null) {
                AccountSdkPlatform platform = AccountSdkPlatform.GOOGLE;
                defaultLoginListener.onCancel();
            }
        } else if (defaultLoginListener != null) {
            defaultLoginListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public int getEventId() {
        return 0;
    }

    @Override
    public int getStackId() {
        return 2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.accountsdk_platform_login_activity);

        Intent intent = getIntent();
        LoginSession loginSession = LoginSession.deSerialize(intent);
        if (loginSession == null) {
            finish();
            return;
        }
        loginSession.loadViewModel(this);

        // Either extra may be null, and it is placed into the arguments as-is.
        String reason = intent.getStringExtra("reason");
        String thirdCondition = intent.getStringExtra("thirdCondition");
        Fragment fragment = new PlatformLoginFragment();
        Bundle arguments = new Bundle();
        arguments.putString("reason", reason);
        arguments.putString("thirdCondition", thirdCondition);
        fragment.setArguments(arguments);

        // The fragment is handed to pushFragment and also committed synchronously into R.id.body,
        // so it is attached before onCreate returns.
        pushFragment(fragment);
        getSupportFragmentManager().beginTransaction().replace(R.id.body, fragment).commitNowAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
