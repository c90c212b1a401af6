/*
 * Base class for the login screens. Activity results go to the configured platform login listener,
 * except request code 9001, which becomes a cancel call. On destroy it hides the soft keyboard for
 * the focused view.
 */
package com.renvozo.library.account.activity.login;

import android.content.Intent;

import com.renvozo.library.account.activity.base.BaseAccountLoginRegisterActivity;
import com.renvozo.library.account.bean.AccountSdkPlatform;

import app.account.event.AccountSdkFacade;
import app.account.event.PlatformLoginListener;
import app.account.flow.KeyboardUtils;

public class AccountSdkLoginBaseActivity extends BaseAccountLoginRegisterActivity {

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PlatformLoginListener platformLoginListener = AccountSdkFacade.config.platformLoginListener;
        // Request code 9001 calls onCancel whatever the resultCode is. Its data is never forwarded
        // to onActivityResult.
        if (requestCode == 9001) {
            if (platformLoginListener != null) {
                // Google 登录返回
                AccountSdkPlatform platform = AccountSdkPlatform.GOOGLE;
                platformLoginListener.onCancel();
            }
        } else {
            if (platformLoginListener != null) {
                platformLoginListener.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Runs after super.onDestroy, using whatever view currently has focus.
        KeyboardUtils.hideSoftInputForView(this, getCurrentFocus());
    }

}
