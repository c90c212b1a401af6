/*
 * A button that takes its background and text color from the login configuration and reacts to
 * BoolCallback changes. When told to turn off, it either dims itself or disables itself while
 * still passing plain taps to its click listener. enabledState holds what setEnabled last asked
 * for, and isEnabled holds what onChanged may have overridden. dispatchTouchEvent compares the two
 * to decide whether to click by hand.
 */
package com.renvozo.library.account.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

import com.renvozo.library.account.R;

import app.account.event.AccountSdkFacade;
import app.account.flow.LoginConfig;
import app.account.span.BoolCallback;

public class AccountCustomButton extends AppCompatButton implements BoolCallback {
    public boolean touchMoved = false;
    public boolean enabledState = false;

    public AccountCustomButton(Context context) {
        super(context);
    }

    @Override
    public void onChanged(boolean newValue) {
        final Drawable background = getBackground();
        if (background != null) {
            // With a background the button stays enabled and only its opacity shows the state.
            // Without one, super.setEnabled is called so that enabledState keeps the last value
            // passed to setEnabled.
            if (newValue) {
                setAlpha(1f);
            } else {
                setAlpha(.5f);
            }
        } else {
            super.setEnabled(newValue);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This applies only after onChanged has disabled the view while setEnabled last said
        // enabled. A disabled view gets no click from the framework, so a down followed by an up
        // with no move in between calls performClick here.
        if (!this.isEnabled() && enabledState) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                touchMoved = false;
            } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                touchMoved = true;
            } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                if (!touchMoved) {
                    performClick();
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setEnabled(boolean enabled) {
        enabledState = enabled;
        super.setEnabled(enabled);
    }

    public AccountCustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIncludeFontPadding(false);

        LoginConfig loginConfig = AccountSdkFacade.getUser();
        if (loginConfig != null) {
            Drawable drawable = loginConfig.buttonBackground;
            if (drawable != null) {
                Drawable.ConstantState constantState = drawable.getConstantState();
                if (constantState != null) {
                    // mutate gives this button its own drawable state, so setting the corner
                    // radius below doesn't change the configuration's shared drawable.
                    drawable = constantState.newDrawable().mutate();
                } else {
                    drawable = null;
                }
            } else {
                drawable = null;
            }

            if (drawable != null) {
                TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AccountCustomButton);
                // -1 marks the attribute as absent, and only a positive radius on a
                // GradientDrawable is applied.
                float radius = typedArray.getDimensionPixelSize(R.styleable.AccountCustomButton_accountRadius, -1);
                if (radius > 0 && drawable instanceof GradientDrawable) {
                    ((GradientDrawable) drawable).setCornerRadius(radius);
                }
                typedArray.recycle();

                setBackground(drawable);
            }

            if (loginConfig.buttonTextColor != 0) {
                // buttonTextColor is a color resource id, and 0 means none is configured.
                this.setTextColor(context.getResources().getColor(loginConfig.buttonTextColor));
            }
        }
        // The field initializer for enabledState runs after super(context, attrs), so this line
        // syncs it with the enabled state the XML produced.
        enabledState = isEnabled();
    }
}
