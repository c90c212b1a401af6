/*
 * An auto-sizing title view that keeps font padding and whose two-argument constructor applies the
 * configured title color when the login configuration has a non-zero color resource id.
 */
package com.renvozo.library.account.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import app.account.event.AccountSdkFacade;
import app.account.flow.LoginConfig;

public class AccountCustomTitleTextView extends AutoSizeTextView {
    public AccountCustomTitleTextView(Context context) {
        super(context);
    }

    public AccountCustomTitleTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setIncludeFontPadding(true);

        LoginConfig loginConfig = AccountSdkFacade.getUser();
        if (loginConfig != null && loginConfig.titleTextColor != 0) {
            this.setTextColor(context.getResources().getColor(loginConfig.titleTextColor));
        }
    }

}
