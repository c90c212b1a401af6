/*
 * A text view that, once laid out and visible, enlarges its touch area by 4dp on every side
 * through a TouchDelegate on its parent. It does this once, and only if the parent has no
 * TouchDelegate yet, because a parent holds a single one. Among several such siblings, only the
 * first one laid out gets the larger area.
 */
package com.renvozo.library.account.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import app.locale.DensityUtils;

public class AccountSdkClickableTextView extends AppCompatTextView {
    /**
     * Shared by all instances and computed on first use; 0 means not yet computed.
     */
    public static int touchExpandPx;
    public final Rect hitRect = new Rect();
    public boolean touchDelegateAdded;

    public AccountSdkClickableTextView(Context context) {
        super(context);
    }

    public AccountSdkClickableTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // 设置点击区域的扩大宽度
        if (getVisibility() == View.VISIBLE && getParent() != null && getWidth() > 0 && getHeight() > 0) {
            ViewGroup parent = (ViewGroup) getParent();
            if (!touchDelegateAdded && parent.getTouchDelegate() == null && parent.getWidth() > 0 && parent.getHeight() > 0) {
                touchDelegateAdded = true;
                hitRect.setEmpty();
                getHitRect(hitRect);

                if (touchExpandPx == 0) {
                    touchExpandPx = DensityUtils.dip2px(4f);
                }
                // Negative insets grow the rectangle. For example, a 100x40 hit rect at (10,20)
                // with 4 px becomes (6,16)-(114,64).
                hitRect.inset(-touchExpandPx, -touchExpandPx);
                parent.setTouchDelegate(new TouchDelegate(hitRect, AccountSdkClickableTextView.this));
            }
        }
    }
}
