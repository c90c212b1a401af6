/*
 * Passes every event from onTouchEvent to the listener's raw onTouchEvent first. It then does its
 * own down and up handling, and then feeds a ScaleGestureDetector for pinches and a
 * GestureDetector for taps, scrolls and flings. Their callbacks are forwarded to the listener
 * together with events stored here. Copies of the last down and the last up let taps report both
 * ends, a flag lets the release after a long press be reported, and the latest scale factor is
 * kept for pinch callbacks. All results are ORed, so an event counts as handled when any step
 * handles it.
 */
package com.renvozo.library.account.camera.library.util;

import android.content.Context;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Turns the touch events of the camera layout into the camera's gestures: finger down and up of
 * the first (major) and further (minor) fingers, tap, double tap, long press, scroll, fling by
 * direction and pinch.
 */
public class MTGestureDetector {

    public interface OnGestureListener {
        boolean onTouchEvent(MotionEvent event);

        boolean onDown(MotionEvent e);

        void onShowPress(MotionEvent e);

        boolean onLongPress(MotionEvent e);

        boolean onLongPressUp(MotionEvent e);

        boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        boolean onMajorScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        boolean onMajorFingerDown(MotionEvent e);

        boolean onMinorFingerDown(MotionEvent e);

        boolean onMajorFingerUp(MotionEvent e);

        boolean onMinorFingerUp(MotionEvent e);

        void onGestureEnd(MotionEvent e1, MotionEvent e2, boolean canceled);

        void onCancel(PointF downPoint, MotionEvent cancelEvent);

        boolean onTap(MotionEvent e1, MotionEvent e2);

        boolean onDoubleTap(MotionEvent e1, MotionEvent e2, MotionEvent e3);

        boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

        boolean onFlingFromTopToBottom(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

        boolean onFlingFromBottomToTop(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

        boolean onFlingFromLeftToRight(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

        boolean onFlingFromRightToLeft(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

        boolean onPinchBegin(MTGestureDetector detector);

        boolean onPinch(MTGestureDetector detector);

        void onPinchEnd(MTGestureDetector detector);
    }

    public final OnGestureListener listener;
    public final GestureDetector gestureDetector;
    public final ScaleGestureDetector scaleDetector;
    /**
     * Own copy of the latest ACTION_DOWN, replaced and recycled at each new down. It is null until
     * the first down arrives.
     */
    public MotionEvent downEvent;
    /**
     * Own copy of the latest ACTION_UP, replaced at the end of onTouchEvent.
     */
    public MotionEvent firstTapUp;
    /**
     * Cleared at each down and set by the long-press callback, so only an up that ends a long
     * press triggers onLongPressUp.
     */
    public boolean longPressed;
    public float scaleFactor = 1f;

    public MTGestureDetector(Context context, OnGestureListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return MTGestureDetector.this.listener.onDown(e);
            }

            @Override
            public void onShowPress(MotionEvent e) {
                MTGestureDetector.this.listener.onShowPress(e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // GestureDetector's onLongPress returns nothing, so the listener's result is not
                // used here.
                longPressed = true;
                MTGestureDetector.this.listener.onLongPress(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only when no second tap follows. By then downEvent holds this tap's down.
                return MTGestureDetector.this.listener.onTap(downEvent, e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // GestureDetector calls this on the second down. firstTapUp still holds the first
                // tap's up, because it is replaced only after the gesture detector has seen an up.
                return MTGestureDetector.this.listener.onDoubleTap(firstTapUp, downEvent, e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                boolean result = MTGestureDetector.this.listener.onScroll(e1, e2, distanceX, distanceY);
                // The major scroll is reported only while one finger is down; onScroll is called
                // for any finger count.
                if (e2.getPointerCount() == 1) {
                    result |= MTGestureDetector.this.listener.onMajorScroll(e1, e2, distanceX, distanceY);
                }
                return result;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                OnGestureListener l = MTGestureDetector.this.listener;
                boolean result = l.onFling(e1, e2, velocityX, velocityY);
                // The larger velocity picks the axis, and a tie goes to vertical. vx = -300 with
                // vy = 1200 picks vertical, and since vy > 0 it reports top to bottom.
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    result |= velocityX > 0 ? l.onFlingFromLeftToRight(e1, e2, velocityX, velocityY)
                            : l.onFlingFromRightToLeft(e1, e2, velocityX, velocityY);
                } else {
                    result |= velocityY > 0 ? l.onFlingFromTopToBottom(e1, e2, velocityX, velocityY)
                            : l.onFlingFromBottomToTop(e1, e2, velocityX, velocityY);
                }
                return result;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Stored before the listener runs, so getScaleFactor returns this step's value
                // inside the callback.
                scaleFactor = detector.getScaleFactor();
                return MTGestureDetector.this.listener.onPinchBegin(MTGestureDetector.this);
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scaleFactor = detector.getScaleFactor();
                return MTGestureDetector.this.listener.onPinch(MTGestureDetector.this);
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                MTGestureDetector.this.listener.onPinchEnd(MTGestureDetector.this);
            }
        });
    }

    /** The scale change of the running pinch since its last report. */
    public float getScaleFactor() {
        return scaleFactor;
    }

    public boolean onTouchEvent(MotionEvent event) {
        boolean result = listener.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                longPressed = false;
                // MotionEvent.obtain makes a copy that must be recycled, so the old copy is
                // released before the new one is taken.
                if (downEvent != null) {
                    downEvent.recycle();
                }
                downEvent = MotionEvent.obtain(event);
                result |= listener.onMajorFingerDown(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                result |= listener.onMinorFingerDown(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                result |= listener.onMinorFingerUp(event);
                break;
            case MotionEvent.ACTION_UP:
                result |= listener.onMajorFingerUp(event);
                if (longPressed) {
                    // Reported after onMajorFingerUp, and only for the up that ends a long press.
                    result |= listener.onLongPressUp(event);
                }
                break;
            default:
                break;
        }
        // The scale detector runs before the gesture detector. Each is called whatever the earlier
        // steps returned, so both track the whole gesture.
        result |= scaleDetector.onTouchEvent(event);
        result |= gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP) {
            if (firstTapUp != null) {
                firstTapUp.recycle();
            }
            // Stored after the gesture detector has run, so its callbacks during this up still see
            // the previous up.
            firstTapUp = MotionEvent.obtain(event);
            // downEvent can still be null here if this detector never saw a down.
            listener.onGestureEnd(downEvent, event, false);
        } else if (action == MotionEvent.ACTION_CANCEL) {
            // Without a stored down, the cancel point is reported as (0,0).
            PointF downPoint = downEvent != null ? new PointF(downEvent.getX(), downEvent.getY()) : new PointF();
            listener.onCancel(downPoint, event);
            listener.onGestureEnd(downEvent, event, true);
        }
        return result;
    }
}
