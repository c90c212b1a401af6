/*
 * Lays out a centred crop box that fits the view at the given ratio, and places the bitmap with
 * one matrix that every gesture edits. refresh sizes the box and resets the matrix so the bitmap
 * covers it. Drags and pinches post translations or scales to that matrix, then keepBoxCovered
 * pulls the bitmap back over the box. bitmapScale tracks the scale applied, and the getters hand
 * out copies of the box and matrix along with that scale.
 */
package com.renvozo.library.account.photocrop.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Shows a bitmap under a crop box. The box is centred, clipBoxPadding from the sides, at
 * clipBoxRatio (width over height). The bitmap starts scaled to cover the box and can be moved
 * and pinched, but always keeps covering it. getCropRect, getBitmapScale and getBitmapMatrix give
 * what the crop tasks cut out: the box in view pixels and where the bitmap is drawn.
 */
public class AccountSdkPhotoCropView extends View {
    /**
     * Sets the padding in pixels, the corner radius, the width over height and the outline stroke
     * width in pixels.
     */
    public int clipBoxPadding;
    public float clipBoxRadius;
    public float clipBoxRatio = 1f;
    public int clipBoxWidth = 2;

    public Bitmap bitmap;
    public final Matrix bitmapMatrix = new Matrix();
    /**
     * refresh sets this for a valid bitmap, and each later pinch or grow step multiplies it, so it
     * follows the matrix's scale.
     */
    public float bitmapScale = 1f;
    public final RectF clipBox = new RectF();
    public final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path dimPath = new Path();
    public final ScaleGestureDetector scaleDetector;
    /**
     * Stores the last pointer position, so each move pans by the change since the previous event.
     */
    public float lastX;
    public float lastY;

    public AccountSdkPhotoCropView(Context context) {
        this(context, null);
    }

    public AccountSdkPhotoCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(0x99000000);
        boxPaint.setColor(Color.WHITE);
        boxPaint.setStyle(Paint.Style.STROKE);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales about the fingers' focus point; keepBoxCovered may then grow or shift the
                // bitmap again, and bitmapScale follows both changes.
                float factor = detector.getScaleFactor();
                bitmapMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                bitmapScale *= factor;
                keepBoxCovered();
                invalidate();
                return true;
            }
        });
    }

    /**
     * Padding, ratio and bitmap change the layout, so refresh also discards any pan or zoom,
     * whereas radius and stroke width only need a redraw.
     */
    public void setClipBoxPadding(int clipBoxPadding) {
        this.clipBoxPadding = clipBoxPadding;
        refresh();
    }

    public void setClipBoxRadius(float clipBoxRadius) {
        this.clipBoxRadius = clipBoxRadius;
        invalidate();
    }

    public void setClipBoxRatio(float clipBoxRatio) {
        this.clipBoxRatio = clipBoxRatio;
        refresh();
    }

    public void setClipBoxWidth(int clipBoxWidth) {
        this.clipBoxWidth = clipBoxWidth;
        invalidate();
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        refresh();
    }

    /**
     * Returns copies, so callers cannot move the view's box or matrix.
     */
    public RectF getCropRect() {
        return new RectF(clipBox);
    }

    public float getBitmapScale() {
        return bitmapScale;
    }

    public Matrix getBitmapMatrix() {
        return new Matrix(bitmapMatrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refresh();
    }

    /** Lays out the box and scales the bitmap to cover it, centred. */
    public void refresh() {
        int width = getWidth();
        int height = getHeight();
        // Before layout, or with a ratio of 0 or less, nothing changes, not even the matrix.
        if (width == 0 || height == 0 || clipBoxRatio <= 0) {
            return;
        }
        float boxWidth = width - 2f * clipBoxPadding;
        float boxHeight = boxWidth / clipBoxRatio;
        // The box is width-limited first; if that makes it too tall, height limits it instead. For
        // example, in 1080 x 1920 with a padding of 40, ratio 1 gives 1000 x 1000, but ratio 0.5
        // would need a height of 2000, so the box becomes 920 x 1840.
        if (boxHeight > height - 2f * clipBoxPadding) {
            boxHeight = height - 2f * clipBoxPadding;
            boxWidth = boxHeight * clipBoxRatio;
        }
        clipBox.set((width - boxWidth) / 2f, (height - boxHeight) / 2f,
                (width + boxWidth) / 2f, (height + boxHeight) / 2f);
        bitmapMatrix.reset();
        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            // The larger of the two ratios makes the bitmap cover the box on both axes. For
            // example, a 2000 x 1500 bitmap in a 1000 x 1000 box takes max(0.5, 0.667), is drawn
            // at 1333 x 1000 and is shifted so its centre is the box centre.
            bitmapScale = Math.max(clipBox.width() / bitmap.getWidth(), clipBox.height() / bitmap.getHeight());
            bitmapMatrix.postScale(bitmapScale, bitmapScale);
            bitmapMatrix.postTranslate(clipBox.centerX() - bitmap.getWidth() * bitmapScale / 2f,
                    clipBox.centerY() - bitmap.getHeight() * bitmapScale / 2f);
        }
        invalidate();
    }

    /** Scales up and moves the bitmap back so that it covers the whole box. */
    public void keepBoxCovered() {
        if (bitmap == null) {
            return;
        }
        RectF drawn = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        bitmapMatrix.mapRect(drawn);
        // A value above 1 means the bitmap is smaller than the box on some axis; scaling about the
        // box centre restores cover, then the bounds are mapped again.
        float grow = Math.max(clipBox.width() / drawn.width(), clipBox.height() / drawn.height());
        if (grow > 1f) {
            bitmapMatrix.postScale(grow, grow, clipBox.centerX(), clipBox.centerY());
            bitmapScale *= grow;
            drawn.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            bitmapMatrix.mapRect(drawn);
        }
        // Once the bitmap is big enough, at most one edge per axis can sit inside the box, so
        // shifting by that gap fills it. For example, a drawn.left of 100 and a box left of 40
        // give a dx of -60.
        float dx = drawn.left > clipBox.left ? clipBox.left - drawn.left
                : drawn.right < clipBox.right ? clipBox.right - drawn.right : 0;
        float dy = drawn.top > clipBox.top ? clipBox.top - drawn.top
                : drawn.bottom < clipBox.bottom ? clipBox.bottom - drawn.bottom : 0;
        bitmapMatrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Pans only with one finger and no pinch; the last position is still updated, so
                // the next drag starts without a jump.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    bitmapMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepBoxCovered();
                    invalidate();
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // Carries on from one of the first two pointers: index 1 when index 0 lifted,
                // otherwise index 0.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws the bitmap first, then the dim path and the outline on top of it.
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, bitmapMatrix, bitmapPaint);
        }
        if (clipBox.isEmpty()) {
            return;
        }
        dimPath.reset();
        dimPath.setFillType(Path.FillType.EVEN_ODD);
        dimPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        dimPath.addRoundRect(clipBox, clipBoxRadius, clipBoxRadius, Path.Direction.CW);
        canvas.drawPath(dimPath, dimPaint);
        // Stroke width is applied here because setClipBoxWidth only invalidates.
        boxPaint.setStrokeWidth(clipBoxWidth);
        canvas.drawRoundRect(clipBox, clipBoxRadius, clipBoxRadius, boxPaint);
    }
}
