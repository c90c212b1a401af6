/*
 * A text view whose two-argument constructor applies the configured notice title color when the
 * login configuration has a non-zero color resource id.
 */
package com.renvozo.library.account.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.account.event.AccountSdkFacade;
import app.account.flow.LoginConfig;

public class AccountNoticeTitleTextView extends TextView {
    public AccountNoticeTitleTextView(Context context) {
        super(context);
    }

    public AccountNoticeTitleTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        LoginConfig loginConfig = AccountSdkFacade.getUser();
        if (loginConfig != null && loginConfig.noticeTitleTextColor != 0) {
            this.setTextColor(context.getResources().getColor(loginConfig.noticeTitleTextColor));
        }
    }

}
