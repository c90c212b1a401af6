package com.renvozo.library.account.activity;

import android.os.Bundle;

import account.params.BareHolder;

import t.d.a.c;

/**
 * 纯web界面
 *
 */
public class AccountSdkWebViewTransActivity extends BaseAccountSdkWebViewActivity {
    public static final int TRANS_REQUEST_CODE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so it comes ahead of the ActivityIndexHolder passed in the
        // base onCreate.
        c.b().f(new BareHolder());
        super.onCreate(savedInstanceState);
    }
}
