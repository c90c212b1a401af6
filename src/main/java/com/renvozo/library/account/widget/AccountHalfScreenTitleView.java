/*
 * A title bar for half-screen pages, built by inflating a layout into this FrameLayout and styling
 * the title from the accountText, accountTextSize and accountTextColor attributes. The setters
 * change the title, reveal the subtitle or right button, and replace the close icon or its
 * listener. They all act on the child views looked up once in the constructor. On the first layout
 * with a width, the close button's touch area is enlarged through a TouchDelegate on this view.
 */
package com.renvozo.library.account.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.renvozo.library.account.R;

import app.locale.DensityUtils;

public class AccountHalfScreenTitleView extends FrameLayout {

    public ImageView closeButton;
    public TextView titleView;
    public TextView subtitleView;
    public TextView rightButton;
    public boolean touchDelegateSet;

    public AccountHalfScreenTitleView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater.from(context).inflate(R.layout.accountsdk_half_screen_titile_bar, this);
        // The bar is at least 48dp tall even if the inflated content is shorter.
        setMinimumHeight(DensityUtils.dip2px(48));
        closeButton = (ImageView) findViewById(R.id.btn_close);
        titleView = (TextView) findViewById(R.id.tv_title);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.AccountHalfScreenTitleView);
        String title = typedArray.getString(R.styleable.AccountHalfScreenTitleView_accountText);
        // getDimension returns pixels, and the default 15 is likewise used as pixels, hence
        // COMPLEX_UNIT_PX below. For example, 15dp on a density-3 screen gives 45 px.
        float textSize = typedArray.getDimension(R.styleable.AccountHalfScreenTitleView_accountTextSize, 15);
        // Opaque black is used when accountTextColor is absent.
        int textColor = typedArray.getColor(R.styleable.AccountHalfScreenTitleView_accountTextColor, 0xff000000);
        typedArray.recycle();

        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        titleView.setTextColor(textColor);

        subtitleView = (TextView) findViewById(R.id.subtitle_view);
        rightButton = (TextView) findViewById(R.id.btn_right);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setSubTitle(CharSequence title) {
        // The subtitle stays hidden until a subtitle is set through this method.
        subtitleView.setVisibility(VISIBLE);
        subtitleView.setText(title);
    }

    public void setBackImageResource(@DrawableRes int res) {
        if (closeButton != null) {
            closeButton.setImageDrawable(getContext().getResources().getDrawable(res));
        }
    }

    public void setBackImageAndGravity(int res, boolean isLeft) {
        closeButton.setImageResource(res);
        // The cast assumes the close button's parent in the inflated layout is a FrameLayout. The
        // gravity then moves the button to the left or right edge.
        LayoutParams params = (LayoutParams) closeButton.getLayoutParams();
        params.gravity = isLeft ? Gravity.LEFT : Gravity.RIGHT;
        closeButton.setLayoutParams(params);
    }

    public void setOnCloseListener(OnClickListener onCloseListener) {
        if (closeButton != null) {
            closeButton.setOnClickListener(onCloseListener);
        }
    }

    public void setRightButton(String text, OnClickListener listener) {
        rightButton.setText(text);
        rightButton.setVisibility(VISIBLE);
        rightButton.setOnClickListener(listener);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // This runs once, so later size changes keep the first rectangle.
        if (!touchDelegateSet) {
            if (getWidth() > 0 && closeButton != null) {
                touchDelegateSet = true;
                Rect rect = new Rect();
                closeButton.getHitRect(rect);
                // The padding is half the button width on every side. For example, a 40 px wide
                // button gets 20 px on each side, making the touch area 40 px wider and 40 px
                // taller than its hit rect.
                int padding = closeButton.getWidth() >> 1;
                rect.left -= padding;
                rect.right += padding;
                rect.top -= padding;
                rect.bottom += padding;
                // getHitRect is in this view's coordinates only if the close button is a direct
                // child. A view holds one TouchDelegate, so this replaces any set earlier.
                setTouchDelegate(new TouchDelegate(rect, closeButton));
            }
        }
    }

}
