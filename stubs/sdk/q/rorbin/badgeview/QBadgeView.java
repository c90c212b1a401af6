/* Stand-in for the BadgeView library (q.rorbin.badgeview), which no registry serves. Written from the app's call sites. */
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * Draws a badge (a number in a rounded pill, or a dot for negative numbers) in a corner of the
 * target view. bindTarget wraps the target in a FrameLayout that also holds this view on top.
 */
public class QBadgeView extends View implements Badge {
    private int badgeNumber;
    private int backgroundColor = 0xFFE84E40;
    private int textColor = Color.WHITE;
    private int strokeColor;
    private float strokeWidth;
    private float textSize;
    private float padding;
    private int gravity = Gravity.END | Gravity.TOP;
    private float offsetX;
    private float offsetY;
    private View target;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public QBadgeView(Context context) {
        super(context);
        textSize = sp(11);
        padding = dp(5);
        offsetX = dp(1);
        offsetY = dp(1);
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private float sp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, getResources().getDisplayMetrics());
    }

    /** The text shown: the number, "99+" above 99, empty for a dot. */
    private String badgeText() {
        if (badgeNumber < 0) {
            return "";
        }
        return badgeNumber > 99 ? "99+" : String.valueOf(badgeNumber);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (badgeNumber == 0) {
            return;
        }
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        String text = badgeText();
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        float height = text.isEmpty() ? padding * 2 : bounds.height() + padding * 2;
        float width = text.isEmpty() ? height : Math.max(height, bounds.width() + padding * 2);
        float left;
        float top;
        int horizontal = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (horizontal == Gravity.LEFT) {
            left = offsetX;
        } else if (horizontal == Gravity.CENTER_HORIZONTAL) {
            left = (getWidth() - width) / 2f;
        } else {
            left = getWidth() - width - offsetX;
        }
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        if (vertical == Gravity.BOTTOM) {
            top = getHeight() - height - offsetY;
        } else if (vertical == Gravity.CENTER_VERTICAL) {
            top = (getHeight() - height) / 2f;
        } else {
            top = offsetY;
        }
        RectF rect = new RectF(left, top, left + width, top + height);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(rect, height / 2f, height / 2f, paint);
        if (strokeWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            canvas.drawRoundRect(rect, height / 2f, height / 2f, paint);
        }
        if (!text.isEmpty()) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(text, rect.centerX(), rect.centerY() + bounds.height() / 2f, textPaint);
        }
    }

    /** The number the badge shows (0: hidden). */
    public int getBadgeNumber() {
        return badgeNumber;
    }

    @Override
    public Badge setBadgeNumber(int badgeNum) {
        this.badgeNumber = badgeNum;
        setVisibility(badgeNum == 0 ? INVISIBLE : VISIBLE);
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeBackgroundColor(int color) {
        this.backgroundColor = color;
        invalidate();
        return this;
    }

    @Override
    public Badge stroke(int color, float width, boolean isDpValue) {
        this.strokeColor = color;
        this.strokeWidth = isDpValue ? dp(width) : width;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean isSpValue) {
        this.textSize = isSpValue ? sp(size) : size;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgePadding(float padding, boolean isDpValue) {
        this.padding = isDpValue ? dp(padding) : padding;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
        return this;
    }

    @Override
    public Badge setShowShadow(boolean showShadow) {
        // The flag is ignored in this stub and no shadow is ever drawn, unlike the BadgeView
        // library, which draws a shadow behind the badge when it is turned on.
        return this;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        this.offsetX = isDpValue ? dp(offsetX) : offsetX;
        this.offsetY = isDpValue ? dp(offsetY) : offsetY;
        invalidate();
        return this;
    }

    @Override
    public Badge bindTarget(View targetView) {
        if (targetView == null) {
            throw new IllegalStateException("targetView can not be null");
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        this.target = targetView;
        ViewParent parent = targetView.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            int index = group.indexOfChild(targetView);
            ViewGroup.LayoutParams params = targetView.getLayoutParams();
            group.removeView(targetView);
            FrameLayout container = new FrameLayout(getContext());
            container.addView(targetView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            group.addView(container, index, params);
        }
        return this;
    }
}
