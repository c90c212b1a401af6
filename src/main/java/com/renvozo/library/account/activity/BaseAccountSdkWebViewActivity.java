/*
 * Hosts the account web page in an AccountSdkWebViewFragment. onCreate recovers the
 * AccountSdkExtra from the intent, or falls back to one built from the client id. It hands the
 * extra to the fragment as arguments and adds the fragment unless the fragment manager already
 * holds one under its tag. Activity results go first to any configured platform login listener and
 * then to the fragment. The back key is routed to the fragment.
 */
package com.renvozo.library.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.renvozo.library.account.R;
import com.renvozo.library.account.fragment.AccountSdkWebViewFragment;
import com.renvozo.library.account.util.AccountSdkLog;

import app.account.event.AccountSdkFacade;
import app.account.event.PlatformLoginListener;

/**
 * Web界面
 *
 */
public abstract class BaseAccountSdkWebViewActivity extends BaseAccountSdkActivity {
    public AccountSdkExtra extra;

    public AccountSdkWebViewFragment webViewFragment;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The platform login listener is optional and sees each result before the fragment does.
        PlatformLoginListener platformLoginListener = AccountSdkFacade.config.platformLoginListener;
        if (platformLoginListener != null) {
            platformLoginListener.onActivityResult(requestCode, resultCode, data);
        }
        if (webViewFragment != null) {
            webViewFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 调试等级为无的时候才设置
        if (AccountSdkLog.getDebugLevel() == AccountSdkLog.DebugLevel.NONE) {
            // FLAG_SECURE keeps the window out of screenshots and off non-secure displays.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.accountsdk_webview_activity);

        if (getIntent() == null) {
            finish();
            return;
        }
        try {
            extra = getIntent().getParcelableExtra(AccountSdkExtra.class.getSimpleName());
        } catch (Exception e) {
            final Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                bundle.setClassLoader(AccountSdkExtra.class.getClassLoader());
                extra = bundle.getParcelable(AccountSdkExtra.class.getSimpleName());
            }
        }

        if (extra == null) {
            extra = new AccountSdkExtra(AccountSdkFacade.getClientId());
        }

        final AccountSdkWebViewFragment fragment = new AccountSdkWebViewFragment();
        final Bundle bundle = new Bundle();
        bundle.putParcelable(AccountSdkExtra.class.getSimpleName(), extra);
        fragment.setArguments(bundle);
        webViewFragment = fragment;

        final String tag = AccountSdkWebViewFragment.TAG;

        final FragmentManager supportFragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager restores the earlier fragment. That one is reused
        // and the newly built one is discarded, so a second web fragment is not added.
        if (supportFragmentManager.findFragmentByTag(tag) instanceof AccountSdkWebViewFragment) {
            webViewFragment = (AccountSdkWebViewFragment) supportFragmentManager.findFragmentByTag(tag);
            return;
        }
        final FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.content_frame, webViewFragment, tag);
        // commitAllowingStateLoss lets the commit go through even after state has been saved, at
        // the cost of the change possibly being lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If the fragment does not consume the back press, it closes the activity itself; either
        // way the key is consumed. Without a fragment the default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && webViewFragment != null) {
            if (!webViewFragment.dispatchBackEvent()) {
                webViewFragment.finishActivity();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
