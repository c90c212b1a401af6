/*
 * Adds no behaviour of its own: each of the three constructors hands its arguments straight to
 * AppCompatEditText.
 */
package com.renvozo.library.account.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** Common base of the account input fields. */
public class BaseAccountSdkEditText extends AppCompatEditText {

    public BaseAccountSdkEditText(Context context) {
        super(context);
    }

    /**
     * This two-argument form is the one layout inflation calls.
     */
    public BaseAccountSdkEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseAccountSdkEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
