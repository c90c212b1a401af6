/*
 * Computes and draws the framing rectangle for the camera screen. setAction picks the
 * width-over-height ratio, and updateFrame (run by that call and on each size change) fits the
 * frame between the side paddings and centres it vertically above the bottom margin. onDraw dims
 * everything outside the frame and strokes its outline, and draws nothing while the frame is
 * empty. The getters expose the frame size and both spacing values in pixels.
 */
package com.renvozo.library.account.camera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.locale.DensityUtils;

/**
 * The frame the card (or face) is lined up in on the camera screen: the area outside it is dimmed
 * and it is outlined. Its size follows the action: 3 is a passport page, 5 a face, any other a
 * card.
 */
public class AccountSdkCardView extends View {
    /** Width over height of the frame per kind. */
    public static final float CARD_RATIO = 85.6f / 54f;
    public static final float PASSPORT_RATIO = 1.4219409f;
    public static final float FACE_RATIO = 0.8368263f;

    public int action = 1;
    public final float cropPadding = DensityUtils.dp2px(24f);
    public final float cropMarginBottom = DensityUtils.dp2px(120f);
    public final RectF frame = new RectF();
    public final Paint dimPaint = new Paint();
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path dimPath = new Path();

    public AccountSdkCardView(Context context) {
        this(context, null);
    }

    public AccountSdkCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(0x99000000);
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DensityUtils.dp2px(2f));
    }

    /**
     * Before the first layout getWidth() is 0, so the frame stays empty until onSizeChanged runs
     * updateFrame again.
     */
    public void setAction(int action) {
        this.action = action;
        updateFrame();
        invalidate();
    }

    public float getRatio() {
        return action == 3 ? PASSPORT_RATIO : action == 5 ? FACE_RATIO : CARD_RATIO;
    }

    public float getCropPadding() {
        return cropPadding;
    }

    public float getCropMarginBottom() {
        return cropMarginBottom;
    }

    /**
     * Returns the frame's width in view pixels, not a bitmap's.
     */
    public float getScaledBmpWidth() {
        return frame.width();
    }

    public float getScaleBmpHeight() {
        return frame.height();
    }

    public void updateFrame() {
        // Width is the view width less both paddings, and height follows from the ratio. For
        // example, a width of 1080 and a padding of 72 px give 936; with the card ratio of about
        // 1.585 the height is about 590.5.
        float width = getWidth() - 2 * cropPadding;
        if (width <= 0) {
            frame.setEmpty();
            return;
        }
        float height = width / getRatio();
        float bottom = getHeight() - cropMarginBottom;
        // Centres the frame in the space above the bottom margin. With a view height of 1920 and a
        // margin of 360, bottom is 1560 and top is (1560 - 590.5) / 2, about 484.8. A frame taller
        // than that space is pinned at top 0 and runs into the margin.
        float top = Math.max(0, (bottom - height) / 2);
        frame.set(cropPadding, top, cropPadding + width, top + height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateFrame();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frame.isEmpty()) {
            return;
        }
        dimPath.reset();
        dimPath.setFillType(Path.FillType.EVEN_ODD);
        // An even-odd fill of the whole view plus the frame leaves the frame's inside unpainted,
        // so only the surround is dimmed.
        dimPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        dimPath.addRect(frame, Path.Direction.CW);
        canvas.drawPath(dimPath, dimPaint);
        canvas.drawRect(frame, linePaint);
    }
}
