/*
 * A LinearLayout with the verify border background whose height is always forced to 46 dp,
 * whatever the parent allows.
 */
package com.renvozo.library.account.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.renvozo.library.account.R;

import app.locale.DensityUtils;

/**
 * 手机验证码输入框的边框布局，高度固定为46dp。
 */

public class AccountVerifyBorderLayout extends LinearLayout {

    /**
     * Shared by all instances: 46 dp in pixels, computed by the first constructor or measure pass
     * that finds it 0.
     */
    public static int minHeight;

    public AccountVerifyBorderLayout(Context context) {
        this(context, null);
    }

    public AccountVerifyBorderLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (minHeight == 0) {
            minHeight = DensityUtils.dipToPx(46.0F);
        }
        setBackgroundResource(R.drawable.accountsdk_verify_border);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (minHeight == 0) {
            minHeight = DensityUtils.dipToPx(46.0F);
        }
        // Height is EXACTLY minHeight regardless of the parent's spec; only the width spec passes
        // through unchanged.
        int h = MeasureSpec.makeMeasureSpec(minHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, h);
    }

}
