/*
 * A text view that reads its animation duration, highlight color, background color and display
 * type from the SpanTextView styleable attributes at construction, keeping only the display type
 * in displayType. Touch events go through the normal text view handling but are reported as not
 * consumed.
 */
package com.renvozo.groupdating.widget.message;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.renvozo.groupdating.R;
import com.renvozo.groupdating.ui.web.WebViewActivity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Show need right span的TextView
 * */
public class SpanTextView extends AppCompatTextView {

    /**
     * Holds -1 when the fourth attribute is not set.
     */
    @ShowType
    public int displayType;

    @Retention(RetentionPolicy.SOURCE)
    public @interface ShowType {
    }

    public SpanTextView(Context context) {
        this(context, null);
    }

    public SpanTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpanTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes are read by index, so indexes 0 to 3 must match the styleable's declared
        // order: duration, highlight color, background color, display type.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SpanTextView);
        // 动画持续时间
        int duration = a.getInteger(0, 1000);
        // 高亮色
        int colorForeground = a.getInteger(1, 0x99FF85EF);
        // 背景色
        int colorBackground = a.getInteger(2, 0xFF9798FF);
        // 显示类型
        displayType = a.getInteger(3, -1);
        a.recycle();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // Returning false after the base class handles the event tells the parent this view did
        // not consume it; for an ACTION_DOWN this also means later events of that gesture are not
        // sent to this view.
        return false;
    }

    public void setAnimDuration(int duration) {
        // TODO 动画
    }

    public void setColorForeground(int color) {
        // TODO 高亮色
    }

    public void setColorBackground(int color) {
        // TODO 背景色
    }

    public void setShowType(@ShowType int type) {
    }

    public class AutoLinkSpan extends URLSpan {

        protected AutoLinkSpan() {
            super((String) null);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            throw null;
        }

        @Override
        public void onClick(View widget) {
            WebViewActivity.Companion companion = WebViewActivity.Companion;
            throw null;
        }
    }
}
