/*
 * A cancel button styled from the login configuration. It applies the configured text color, then
 * a private copy of the configured background with the optional accountRadius corner radius.
 * Without a configuration, or when built with the single-argument constructor, it keeps its
 * default look.
 */
package com.renvozo.library.account.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.renvozo.library.account.R;

import app.account.event.AccountSdkFacade;
import app.account.flow.LoginConfig;

public class AccountCustomCancelButton extends Button
{
    public AccountCustomCancelButton(Context context) {
        super(context);
    }

    public AccountCustomCancelButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAllCaps(false);
        setIncludeFontPadding(false);

        LoginConfig loginConfig = AccountSdkFacade.getUser();
        if (loginConfig != null) {
            if (loginConfig.cancelButtonTextColor != 0) {
                this.setTextColor(context.getResources().getColor(loginConfig.cancelButtonTextColor));
            }
            Drawable drawable = loginConfig.cancelButtonBackground;
            if (drawable != null) {
                Drawable.ConstantState constantState = drawable.getConstantState();
                if (constantState != null) {
                    // Copying through the constant state and mutating keeps the radius change out
                    // of the configuration's drawable. A drawable without a constant state is
                    // dropped, and the default background stays.
                    drawable = constantState.newDrawable().mutate();
                } else {
                    drawable = null;
                }
            } else {
                drawable = null;
            }

            if (drawable != null) {
                // This reads the same accountRadius attribute as AccountCustomButton, where -1
                // means absent.
                TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AccountCustomButton);
                float radius = typedArray.getDimensionPixelSize(R.styleable.AccountCustomButton_accountRadius, -1);
                if (radius > 0 && drawable instanceof GradientDrawable) {
                    ((GradientDrawable) drawable).setCornerRadius(radius);
                }
                typedArray.recycle();

                setBackground(drawable);
            }
        }
    }

}
