/*
 * Web view activity started when hideNavigation is set. It posts a BareHolder event before the
 * base onCreate runs, so subscribers receive it ahead of the stage-1 ActivityIndexHolder event.
 */
package com.renvozo.library.account.activity;

import android.os.Bundle;

import account.params.BareHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * 纯web界面
 *
 */
public class AccountSdkWebViewTransActivity extends BaseAccountSdkWebViewActivity {
    public static final int TRANS_REQUEST_CODE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        EventBus.getDefault().post(new BareHolder());
        super.onCreate(savedInstanceState);
    }
}
