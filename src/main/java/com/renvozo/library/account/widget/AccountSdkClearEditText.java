/*
 * A single-line edit text that shows a clear icon at its right end while it has focus and holds
 * text, and empties itself when that icon is tapped. This object is its own focus listener and
 * text watcher. onFocusChange records focus in hasFocus, which onTextChanged reads, so replacing
 * the focus listener from outside stops the icon from following focus.
 */
package com.renvozo.library.account.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renvozo.library.account.R;

import app.account.event.AccountSdkFacade;
import app.account.flow.LoginConfig;

public class AccountSdkClearEditText extends BaseAccountSdkEditText implements View.OnFocusChangeListener, TextWatcher {

    public Drawable clearDrawable;
    /**
     * The default icon is loaded once and shared by every instance that has no right drawable of
     * its own, so bounds set on it apply to all of them.
     */
    public static Drawable clearIcon;

    public boolean hasFocus;

    public AccountSdkClearEditText(Context context) {
        this(context, null);
    }

    public AccountSdkClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public AccountSdkClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setSingleLine(true);

        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            // 没有设置右侧图标时使用共享的默认清除图标
            if (clearIcon == null) {
                clearIcon = getResources().getDrawable(R.drawable.accountsdk_login_clear_ic);
            }
            clearDrawable = clearIcon;
        }
        // setCompoundDrawables draws only drawables that have bounds, so the intrinsic size is set
        // here.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());

        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);

        LoginConfig loginConfig = AccountSdkFacade.getUser();
        if (loginConfig != null && loginConfig.hintTextColor != 0) {
            this.setHintTextColor(getContext().getResources().getColor(loginConfig.hintTextColor));
        } else {
            setHintTextColor(getContext().getResources().getColor(R.color.account_color_cccccc));
        }
    }

    private void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearDrawable : null;
        // This keeps the left, top and bottom drawables and swaps only the right one.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clearDrawable != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                int x = (int) event.getX();
                // The band between the total right padding and the plain right padding is where
                // the right drawable sits; when the icon is hidden the two match and no x falls
                // inside. For example, width 300 with total right padding 60 and right padding 12
                // gives 240 < x < 288.
                boolean isInnerWidth = (x > (getWidth() - getTotalPaddingRight())) && (x < (getWidth() - getPaddingRight()));
                int clearHeight = clearDrawable.getBounds().height();
                int y = (int) event.getY();
                // This treats the icon as vertically centered. For example, height 48 with a 24 px
                // icon gives 12 < y < 36.
                int distance = (getHeight() - clearHeight) / 2;
                boolean isInnerHeight = (y > distance) && (y < (distance + clearHeight));

                if (isInnerHeight && isInnerWidth) {
                    // Clearing fires onTextChanged, which hides the icon, and the event still goes
                    // to super afterward.
                    this.setText("");
                }
            }
        }
        return super.onTouchEvent(event);
    }
}
