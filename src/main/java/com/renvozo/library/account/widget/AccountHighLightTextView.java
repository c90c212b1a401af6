/*
 * A clickable text view drawn in the configured highlight color, which it also keeps in
 * highlightColor so callers can read the color in use. It drops its background unless the layout
 * gives one as a resource.
 */
package com.renvozo.library.account.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import app.account.event.AccountSdkFacade;
import app.account.flow.LoginConfig;

public class AccountHighLightTextView extends AccountSdkClickableTextView {
    public static final int[] BACKGROUND_ATTRS = new int[]{
            android.R.attr.background
    };

    public int highlightColor;
    public AccountHighLightTextView(Context context) {
        super(context);
    }

    public AccountHighLightTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, BACKGROUND_ATTRS);
        // A zero resource id means the layout gave no background resource, so the inherited
        // default background is removed.
        if (a.getResourceId(0, 0) == 0) {
            setBackground(null);
        }
        a.recycle();

        LoginConfig loginConfig = AccountSdkFacade.getUser();
        if (loginConfig != null && loginConfig.highLightTextColor != 0) {
            highlightColor = context.getResources().getColor(loginConfig.highLightTextColor);
            this.setTextColor(highlightColor);
        } else {
            // Without a configured color, highlightColor is the default text color the style
            // produced.
            highlightColor = getTextColors().getDefaultColor();
        }
    }
}
