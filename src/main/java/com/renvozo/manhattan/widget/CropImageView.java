/*
 * Positions an image under a crop box and exports the boxed region. onLayout centres the box, and
 * fitImage covers it with the drawable once. Drags and pinches then post translations and scales
 * onto one shared Matrix, and applyMatrix pulls the image back so the box stays covered. onDraw
 * dims everything outside the box. saveBitmapToFile renders the box through the same Matrix on the
 * calling thread, writes the file on a new thread and reports through a main-thread Handler.
 */
package com.renvozo.manhattan.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Shows an image under a centred focus box (focusWidth x focusHeight px); the image is dragged and
 * pinched under the box, never leaving a gap in it. saveBitmapToFile writes what the box holds.
 */
public class CropImageView extends AppCompatImageView {

    public interface OnBitmapSaveCompleteListener {
        void onBitmapSaveSuccess(File file);

        void onBitmapSaveError(File file);
    }

    /**
     * The drawable-to-view transform shared by fitting, gestures and cropping. setImageMatrix
     * follows each change so the view shows it.
     */
    private final Matrix imageMatrix = new Matrix();
    private final RectF focusRect = new RectF();
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();
    private final ScaleGestureDetector scaleDetector;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int focusWidth;
    private int focusHeight;
    private float lastX;
    private float lastY;
    /**
     * Cleared by a new drawable or a new box size so that fitImage runs again. While it is set,
     * relayouts keep the user's pan and zoom.
     */
    private boolean fitted;
    private OnBitmapSaveCompleteListener listener;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.MATRIX);
        int side = (int) (250 * context.getResources().getDisplayMetrics().density);
        focusWidth = side;
        focusHeight = side;
        // Alpha 0xAA over black dims the outside of the box without hiding it.
        maskPaint.setColor(0xAA000000);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales about the fingers' midpoint. applyMatrix may then enlarge or shift the
                // result to keep the box covered.
                imageMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    public void setFocusWidth(int focusWidth) {
        this.focusWidth = focusWidth;
        fitted = false;
        requestLayout();
    }

    public void setFocusHeight(int focusHeight) {
        this.focusHeight = focusHeight;
        fitted = false;
        requestLayout();
    }

    public void setOnBitmapSaveCompleteListener(OnBitmapSaveCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitted = false;
        fitImage();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        float l = (getWidth() - focusWidth) / 2f;
        float t = (getHeight() - focusHeight) / 2f;
        focusRect.set(l, t, l + focusWidth, t + focusHeight);
        fitImage();
    }

    /** Scales the image to just cover the focus box and centres it there. */
    private void fitImage() {
        Drawable d = getDrawable();
        if (fitted || d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        // The larger ratio makes the shorter side fill the box. For a 1000 x 500 image under a 500
        // x 500 box, the width ratio is 0.5 and the height ratio is 1.0, so the scale is 1.0. The
        // image stays 1000 x 500, centred on the box, and overflows by 250 px on each side.
        float scale = Math.max(focusRect.width() / d.getIntrinsicWidth(), focusRect.height() / d.getIntrinsicHeight());
        imageMatrix.setScale(scale, scale);
        imageMatrix.postTranslate(focusRect.centerX() - d.getIntrinsicWidth() * scale / 2f,
                focusRect.centerY() - d.getIntrinsicHeight() * scale / 2f);
        fitted = true;
        setImageMatrix(imageMatrix);
    }

    /** Keeps the image covering the focus box, then shows it. */
    private void applyMatrix() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        RectF rect = currentImageRect(d);
        // A pinch can shrink the image below the box. Scaling by the larger shortfall ratio about
        // the box centre restores full cover before the shift.
        if (rect.width() < focusRect.width() || rect.height() < focusRect.height()) {
            float s = Math.max(focusRect.width() / rect.width(), focusRect.height() / rect.height());
            imageMatrix.postScale(s, s, focusRect.centerX(), focusRect.centerY());
            rect = currentImageRect(d);
        }
        float dx = 0;
        float dy = 0;
        // Once the image is at least as large as the box, it cannot leave gaps on both sides of an
        // axis, so one shift per axis closes any gap.
        if (rect.left > focusRect.left) {
            dx = focusRect.left - rect.left;
        } else if (rect.right < focusRect.right) {
            dx = focusRect.right - rect.right;
        }
        if (rect.top > focusRect.top) {
            dy = focusRect.top - rect.top;
        } else if (rect.bottom < focusRect.bottom) {
            dy = focusRect.bottom - rect.bottom;
        }
        imageMatrix.postTranslate(dx, dy);
        setImageMatrix(imageMatrix);
    }

    private RectF currentImageRect(Drawable d) {
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        imageMatrix.mapRect(rect);
        return rect;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so a pinch is tracked while the switch handles
        // single-finger moves.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    imageMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    applyMatrix();
                }
                // Updated even when no pan happened, so the first single-finger move after a pinch
                // does not jump.
                lastX = event.getX();
                lastY = event.getY();
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        maskPath.reset();
        // The outer rectangle is clockwise and the box counter-clockwise. Under the default
        // winding fill rule the box becomes a hole, so only the outside is dimmed.
        maskPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        maskPath.addRect(focusRect, Path.Direction.CCW);
        canvas.drawPath(maskPath, maskPaint);
        canvas.drawRect(focusRect, borderPaint);
    }

    /**
     * Writes the part of the image inside the focus box, scaled to expectWidth x expectHeight, to
     * file as a JPEG, off the main thread; the listener hears the result on the main thread.
     *
     * @param isSaveRectangle true: keep the box's rectangle (false gives the same output)
     */
    public void saveBitmapToFile(File file, int expectWidth, int expectHeight, boolean isSaveRectangle) {
        // The crop is drawn here on the calling thread, where the matrix and drawable are read.
        // Only compression and writing run on the new thread.
        Bitmap cropped = cropBitmap(expectWidth, expectHeight);
        new Thread(() -> {
            boolean ok = false;
            if (cropped != null) {
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                // Quality 90. Try-with-resources closes the stream, and any exception while
                // opening or writing counts as failure.
                try (OutputStream out = new FileOutputStream(file)) {
                    ok = cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } catch (Exception e) {
                    ok = false;
                }
            }
            final boolean saved = ok;
            // The listener is read when the post runs on the main looper, so a listener set after
            // the save started still hears the result.
            mainHandler.post(() -> {
                if (listener == null) {
                    return;
                }
                if (saved) {
                    listener.onBitmapSaveSuccess(file);
                } else {
                    listener.onBitmapSaveError(file);
                }
            });
        }).start();
    }

    private Bitmap cropBitmap(int expectWidth, int expectHeight) {
        Drawable d = getDrawable();
        // A null bitmap makes the save report onBitmapSaveError.
        if (d == null || focusRect.isEmpty() || expectWidth <= 0 || expectHeight <= 0) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(expectWidth, expectHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // Scales by output size over box size, shifts the box corner to the origin, then applies
        // the view matrix, so the drawable lands as it does on screen. For example, a 500 px box
        // saved at 1000 px doubles every pixel.
        canvas.scale(expectWidth / focusRect.width(), expectHeight / focusRect.height());
        canvas.translate(-focusRect.left, -focusRect.top);
        canvas.concat(imageMatrix);
        d.draw(canvas);
        return out;
    }
}
