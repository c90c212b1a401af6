/*
 * Text view holding a primary and a secondary SpannableStringBuilder; switchText and the static
 * setTextByState show one or the other. AutoLinkSpan opens its URL in WebViewActivity and draws in
 * linkColor with an underline. When SpanLinkMovementMethod is set as the movement method, it fires
 * clickable spans on touch and sets linkClicked. onTouchEvent clears that flag, lets the
 * superclass run the movement method, and returns the flag, so the view claims a touch only when
 * it hit a link. Colors, duration and show type are stored from attributes or setters, and a
 * running animator is cancelled on detach.
 */
package com.renvozo.manhattan.widget.message;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.renvozo.manhattan.R;
import com.renvozo.manhattan.ui.web.WebViewActivity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * TextView that can switch between a primary and a secondary span text
 * and reports whether a link span was touched.
 */
public class SpanTextView extends AppCompatTextView {

    public boolean toggled;

    @Retention(RetentionPolicy.SOURCE)
    public @interface ShowType {}

    /**
     * Foreground color.
     */
    public int foregroundColor;

    /**
     * Background color.
     */
    public int backgroundColor;

    /**
     * The int of link
     */
    public int linkColor;

    /**
     * Type of this text view
     */
    public int showType = 0;

    /**
     * ValueAnimator instance
     */
    public ValueAnimator animator;

    /**
     * Text shown in the primary state.
     */
    public SpannableStringBuilder primaryText;

    /**
     * Text shown in the secondary state.
     */
    public SpannableStringBuilder secondaryText;

    /**
     * animation duration
     */
    public int animDuration;

    /**
     * If link clicked.
     */
    public boolean linkClicked = false;

    public SpanTextView(Context context) {
        this(context, null);
    }

    public SpanTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpanTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SpanTextView);
        // Attributes are read by index 0 to 3 with defaults; getInteger reads the three colors as
        // raw ARGB ints, and the duration defaults to 1000.
        animDuration = a.getInteger(0, 1000);
        backgroundColor = a.getInteger(1, 0x99ff85ef);
        foregroundColor = a.getInteger(2, 0xff9798ff);
        linkColor = a.getInteger(3, 0xffffffff);
        a.recycle();
    }

    /**
     * Show the text based on the state
     *
     * @param secondaryState if the text show secondary state
     */
    public static void setTextByState(SpanTextView stv, boolean secondaryState) {
        // If the chosen builder was never set, setText receives null and the view shows empty
        // text.
        stv.setText(secondaryState ? stv.secondaryText : stv.primaryText);
    }

    public final void switchText(boolean secondaryState) {
        setText(secondaryState ? secondaryText : primaryText);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A running animator is cancelled so it stops once the view has left the window.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    public class AutoLinkSpan extends URLSpan {

        public AutoLinkSpan(String url) {
            super(url);
        }

        @Override
        public void onClick(View widget) {
            // Only the URL is passed; the other launch arguments are null.
            WebViewActivity.Launcher.start(SpanTextView.this.getContext(), null, getURL(), null, null);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The span's own color and underline replace the text's default link look.
            ds.setColor(SpanTextView.this.linkColor);
            ds.setUnderlineText(true);
        }
    }

    /**
     * Handles touches on clickable spans and marks the SpanTextView when a link was hit.
     */
    public static class SpanLinkMovementMethod extends LinkMovementMethod {

        public static SpanLinkMovementMethod sharedInstance;

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();

            // Only down and up are handled here; moves and cancels go straight to the superclass.
            if (action == MotionEvent.ACTION_UP ||
                    action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Subtracting padding and adding scroll maps the touch into layout coordinates; a
                // touch at x 120 with 20 padding and no scroll becomes 100.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                // The line under y is found first, then the character offset on that line nearest
                // to x.
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                // If spans overlap at that offset, only the first one returned is used.
                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

                if (link.length != 0) {
                    // Up fires the click; down only selects the span's range so the link shows as
                    // pressed.
                    if (action == MotionEvent.ACTION_UP) {
                        link[0].onClick(widget);
                    } else {
                        Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
                    }
                    // The flag is set on both down and up, and the view's onTouchEvent returns it.
                    if (widget instanceof SpanTextView) {
                        ((SpanTextView) widget).linkClicked = true;
                    }
                    return true;
                } else {
                    // A touch that misses every link clears any earlier link selection.
                    Selection.removeSelection(buffer);
                }
            }

            return super.onTouchEvent(widget, buffer, event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Resetting before super keeps a hit from an earlier event from leaking into this one; in
        // this class only SpanLinkMovementMethod sets the flag.
        linkClicked = false;
        super.onTouchEvent(event);
        // Returning false on a down that hit no link means this view receives no more events of
        // that gesture.
        return linkClicked;
    }

    public void setAnimDuration(int animDuration) {
        this.animDuration = animDuration;
    }

    /**
     * The setters only store values; none of them triggers a redraw or a relayout.
     */
    public void setColorBackground(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setColorForeground(int foregroundColor) {
        this.foregroundColor = foregroundColor;
    }

    public void setShowType(int type) {
        this.showType = type;
    }
}
