/*
 * A text view whose two-argument constructor, the one layout inflation uses, applies the
 * configured subtitle color when the login configuration has a non-zero color resource id;
 * otherwise the XML or default color stays.
 */
package com.renvozo.library.account.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.account.event.AccountSdkFacade;
import app.account.flow.LoginConfig;

public class AccountCustomSubTitleTextView extends TextView {
    public AccountCustomSubTitleTextView(Context context) {
        super(context);
    }

    public AccountCustomSubTitleTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        LoginConfig loginConfig = AccountSdkFacade.getUser();
        if (loginConfig != null && loginConfig.subTitleTextColor != 0) {
            this.setTextColor(context.getResources().getColor(loginConfig.subTitleTextColor));
        }
    }

}
