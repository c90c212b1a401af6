/*
 * Places the camera preview inside the view. On a size change, refreshDisplayRect trims the layout
 * by the preview margins and aspect ratio. refreshSurfaceRect then scales the preview size to
 * cover that area, reports the rects to the callback and requests a layout. onLayout puts each
 * SurfaceView child at the surface rect and the cover view at the display rect. The setters only
 * store values; the rects change only on a size change or an explicit refresh call.
 */
package com.renvozo.library.account.camera.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.renvozo.library.account.camera.library.util.MTGestureDetector;

/**
 * Hosts the camera preview. The display rect is the area of the layout the preview shows in
 * (the layout minus the preview margins, at the preview params' aspect ratio); the surface rect
 * is where the preview SurfaceView is laid out, the preview size scaled to cover the display rect.
 * A cover view hides the display rect until the first frame arrives. Touches go through an
 * MTGestureDetector to the callback.
 */
public class MTCameraLayout extends FrameLayout {

    public interface CameraLayoutCallback extends MTGestureDetector.OnGestureListener {
        void onDisplayRectChanged(MTCameraLayout layout, Rect displayRect, Rect previewRect);

        void onPreviewRectChanged(MTCameraLayout layout, Rect surfaceRect, Rect displayRect);

        void onSurfaceRectChanged(MTCameraLayout layout, Rect surfaceRect, Rect displayRect);
    }

    /** Covers the display rect with coverColor (and coverDrawable) while set visible. */
    public static class CoverView extends View {
        public int coverColor = Color.BLACK;
        @Nullable
        public Drawable coverDrawable;
        /** Hide once the running animator ends. */
        public boolean hidePending;
        public final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);

        public CoverView(Context context) {
            super(context);
            setBackgroundColor(coverColor);
        }
    }

    public CameraLayoutCallback callback;
    public MTCamera.PreviewParams previewParams = new MTCamera.PreviewParams();
    @Nullable
    public MTCamera.CameraSize previewSize;
    public final Rect displayRect = new Rect();
    public final Rect surfaceRect = new Rect();
    public final CoverView coverView;
    public boolean coverEnabled = true;
    public boolean animEnabled;
    public boolean fpsEnabled;
    public boolean cameraOpened;
    @Nullable
    public MTGestureDetector gestureDetector;
    @Nullable
    public GestureDetector extraGestureDetector;

    public MTCameraLayout(Context context) {
        this(context, null);
    }

    public MTCameraLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        coverView = new CoverView(context);
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setCameraLayoutCallback(CameraLayoutCallback callback) {
        this.callback = callback;
        // Each call builds a new detector, which drops any gesture in progress. A null callback
        // turns gesture handling off.
        gestureDetector = callback != null ? new MTGestureDetector(getContext(), callback) : null;
    }

    public void setFpsEnabled(boolean fpsEnabled) {
        this.fpsEnabled = fpsEnabled;
    }

    public void setExtraGestureDetector(@Nullable GestureDetector detector) {
        extraGestureDetector = detector;
    }

    public void setPreviewParams(MTCamera.PreviewParams previewParams) {
        // Only stores the params. Call refreshDisplayRect afterwards so the new margins or ratio
        // take effect.
        this.previewParams = previewParams;
    }

    public void setPreviewSize(@Nullable MTCamera.CameraSize previewSize) {
        // Only stores the size. refreshSurfaceRect applies it, and needsSurfaceUpdate can check
        // first whether that would change anything.
        this.previewSize = previewSize;
    }

    public void setAnimEnabled(boolean animEnabled) {
        this.animEnabled = animEnabled;
    }

    public void setCameraOpened(boolean cameraOpened) {
        this.cameraOpened = cameraOpened;
    }

    public void refreshDisplayRect() {
        int width = getWidth();
        int height = getHeight();
        MTCamera.PreviewParams params = previewParams;
        int left = params.previewMarginLeft;
        // The vertical offset moves only the top edge, so a positive offset shortens the display
        // rect rather than shifting it down.
        int top = params.previewMarginTop + params.previewOffsetY;
        int right = width - params.previewMarginRight;
        int bottom = height - params.previewMarginBottom;
        if (params.aspectRatio != null && params.aspectRatio != MTCamera.AspectRatio.FULL_SCREEN) {
            // The ratio value is used as height over width and can only shrink the rect. On a
            // 1080x1920 layout with no margins and a value of 1.5, bottom becomes min(1920, 0 +
            // 1620) = 1620.
            bottom = Math.min(bottom, top + Math.round((right - left) * params.aspectRatio.value()));
        }
        // Math.max stops the rect from inverting when the margins exceed the size. In that case it
        // collapses to an empty rect at the top-left margin corner.
        displayRect.set(left, top, Math.max(left, right), Math.max(top, bottom));
        if (callback != null) {
            callback.onDisplayRectChanged(this, new Rect(displayRect), new Rect(displayRect));
        }
        // The surface rect is derived from the display rect, so it has to be recomputed right
        // after it.
        refreshSurfaceRect();
    }

    /** Whether the surface rect for the current preview size differs from the laid-out one. */
    public boolean needsSurfaceUpdate() {
        return !computeSurfaceRect().equals(surfaceRect);
    }

    public void refreshSurfaceRect() {
        surfaceRect.set(computeSurfaceRect());
        if (callback != null) {
            callback.onSurfaceRectChanged(this, new Rect(surfaceRect), new Rect(displayRect));
            callback.onPreviewRectChanged(this, new Rect(surfaceRect), new Rect(displayRect));
        }
        // Without this request onLayout would not run again, and the SurfaceView would stay at its
        // old bounds.
        requestLayout();
    }

    /**
     * The display rect within the surface, as fractions of the surface: x and y of its top-left
     * corner in left and top, its width and height in right and bottom.
     */
    public RectF getDisplayRectOnSurface() {
        if (surfaceRect.isEmpty()) {
            return new RectF(0, 0, 1, 1);
        }
        float w = surfaceRect.width();
        float h = surfaceRect.height();
        // Continuing the example in computeSurfaceRect, a 1080x1620 display on a surface at
        // (0,-150,1080,1770) gives (0, 0.078, 1, 0.844).
        return new RectF((displayRect.left - surfaceRect.left) / w, (displayRect.top - surfaceRect.top) / h,
                displayRect.width() / w, displayRect.height() / h);
    }

    private Rect computeSurfaceRect() {
        Rect rect = new Rect(displayRect);
        MTCamera.CameraSize size = previewSize;
        // With no usable preview size or an empty display rect, the surface simply matches the
        // display rect.
        if (size == null || size.width <= 0 || size.height <= 0 || displayRect.isEmpty()) {
            return rect;
        }
        // The camera frame is landscape; on a portrait display its sides swap.
        boolean portrait = displayRect.height() >= displayRect.width();
        float frameWidth = portrait ? Math.min(size.width, size.height) : Math.max(size.width, size.height);
        float frameHeight = portrait ? Math.max(size.width, size.height) : Math.min(size.width, size.height);
        // The larger scale makes the frame cover the display rect and crops the other axis. A
        // 1920x1080 preview on a 1080x1620 display becomes a 1080x1920 frame, and scale is max(1,
        // 0.84) = 1. That gives a 1080x1920 rect centred at (540,810), which is
        // (0,-150,1080,1770).
        float scale = Math.max(displayRect.width() / frameWidth, displayRect.height() / frameHeight);
        int w = Math.round(frameWidth * scale);
        int h = Math.round(frameHeight * scale);
        // Right and bottom are built as left plus w and top plus h, so the rect is exactly w by h
        // pixels even when w or h is odd.
        rect.set(displayRect.centerX() - w / 2, displayRect.centerY() - h / 2,
                displayRect.centerX() - w / 2 + w, displayRect.centerY() - h / 2 + h);
        return rect;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recomputing here keeps both rects matched to every size change before the next layout
        // pass.
        refreshDisplayRect();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // super lays out all children first. The loop then moves SurfaceView children and the
        // cover view. Any child that is neither of these, or whose rect is still empty, keeps the
        // layout super gave it.
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SurfaceView && !surfaceRect.isEmpty()) {
                child.layout(surfaceRect.left, surfaceRect.top, surfaceRect.right, surfaceRect.bottom);
            } else if (child == coverView && !displayRect.isEmpty()) {
                child.layout(displayRect.left, displayRect.top, displayRect.right, displayRect.bottom);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        if (extraGestureDetector != null) {
            result = extraGestureDetector.onTouchEvent(event);
        }
        if (gestureDetector != null) {
            // The compound assignment still calls this detector when the extra one has already
            // consumed the event, so both detectors see every event. super runs only when neither
            // detector claims the event.
            result |= gestureDetector.onTouchEvent(event);
        }
        return result || super.onTouchEvent(event);
    }
}
