/*
 * A TextView that holds two versions of the same message, the bare fullText and the span-carrying
 * plainText, and switches between them through updateText or applyText. Span objects come from
 * createSpan, which also records in spanShown that a highlight exists; showType tells the owner
 * which version or animation to use. Colours and animation length come from styled attributes with
 * defaults, and a running animator is cancelled when the view leaves the window.
 */
package com.renvozo.manhattan.ui.widget.message;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.annotation.IntDef;
import androidx.appcompat.widget.AppCompatTextView;

import com.renvozo.manhattan.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SpanTextView extends AppCompatTextView {

    // 记录带高亮span的内容
    public SpannableStringBuilder plainText;

    // 记录展示的完整内容
    public String fullText;

    // 记录是否已经显示过了span
    public boolean spanShown;

    /**
     * 展示内容及样式整型值
     */
    public int showType = SHOW_TYPE_NORMAL;
    /**
     * 背景颜色
     */
    public int backgroundColor;

    /**
     * 前景颜色
     */
    public int foregroundColor;

    /**
     * 动画持续时间
     */
    public int animDuration;


    // 动画值
    public ValueAnimator animator;

    public SpanTextView(Context context) {
        this(context, null);
    }

    public SpanTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpanTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SpanTextView);
        // Defaults apply when an attribute is missing: 1000 for the duration, which
        // ValueAnimator.setDuration reads as milliseconds, and the two literal colours below.
        animDuration = typedArray.getInteger(R.styleable.SpanTextView_animDuration, 1000);
        backgroundColor = typedArray.getInteger(R.styleable.SpanTextView_backgroundColor, 0x99FF85EF);
        foregroundColor = typedArray.getInteger(R.styleable.SpanTextView_foregroundColor, 0xFF9798FF);
        typedArray.recycle();
    }

    /**
     * Sets spanShown as a side effect, which is how a caller learns that a span was applied. true
     * gives a BackgroundColorSpan in backgroundColor and false a ForegroundColorSpan in
     * foregroundColor. The colours are read at call time, so the setters affect only spans created
     * afterwards.
     */
    public Object createSpan(boolean isBackground) {
        spanShown = true;
        return isBackground ? new BackgroundColorSpan(backgroundColor) : new ForegroundColorSpan(foregroundColor);
    }

    /**
     * true shows fullText and false shows plainText; either may still be null if it was never
     * assigned.
     */
    public final void updateText(boolean isFull) {
        setText(isFull ? fullText : plainText);
    }

    /**
     * Makes the same choice as updateText, but takes the view as an argument.
     */
    public static void applyText(SpanTextView view, boolean isFull) {
        view.setText(isFull ? view.fullText : view.plainText);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops an animation that would otherwise keep updating a view that is no longer on
        // screen.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    /**
     * Only stores the value and does not redraw, so the owner must call updateText or start the
     * animator afterwards.
     */
    public void setShowType(int type) {
        this.showType = type;
    }
    public void setAnimDuration(int animDuration) {
        this.animDuration = animDuration;
    }
    public void setColorBackground(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
    public void setColorForeground(int foregroundColor) {
        this.foregroundColor = foregroundColor;
    }

    /**
     * Source-retained, so it only lets lint check int values against the three constants; nothing
     * is enforced at runtime.
     */
    @IntDef(value = {SHOW_TYPE_NORMAL, SHOW_TYPE_NEW_MARK, SHOW_TYPE_ANIM_NEW_MARK})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShowType {
    }

    public static final int SHOW_TYPE_NORMAL = 0x00;

    public static final int SHOW_TYPE_NEW_MARK = 0x01;

    public static final int SHOW_TYPE_ANIM_NEW_MARK = 0x02;
}
