/*
 * Web view activity that adds nothing to AccountSdkWebViewActivity except its own request code
 * constant.
 */
package com.renvozo.library.account.activity;

/**
 * 纯web界面
 *
 */
public class AccountSdkWebViewAdjustActivity extends AccountSdkWebViewActivity {
    public static final int ADJUST_REQUEST_CODE = 0;

}
