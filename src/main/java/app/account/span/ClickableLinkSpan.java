/*
 * Clickable text span drawn in one fixed colour with no underline, shadow or background, which
 * forwards each click to an optional listener along with itself.
 */
package app.account.span;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public class ClickableLinkSpan extends ClickableSpan {
    public int color;
    public OnSpanClickListener listener;

    public ClickableLinkSpan(int linkColor, OnSpanClickListener listener) {
        color = linkColor;
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        // With a null listener, a click does nothing.
        if (listener != null) {
            listener.onSpanClick(widget, this);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // super runs first so the colour, underline and background set below override what it
        // applies.
        super.updateDrawState(ds);

        ds.setColor(color);
        ds.clearShadowLayer();
        ds.setUnderlineText(false);
        ds.bgColor = Color.TRANSPARENT;
    }

    public interface OnSpanClickListener<T extends ClickableLinkSpan> {
        void onSpanClick(View widget, T span);
    }

    /**
     * Holds the activity only weakly, so a span kept by a TextView does not keep a finished
     * activity alive; getActivity returns null once it has been collected.
     */
    public abstract static class ActivityClickListener<T> implements OnSpanClickListener {
        public WeakReference<Activity> activityRef;

        public ActivityClickListener(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        public Activity getActivity() {
            return activityRef.get();
        }
    }
}
