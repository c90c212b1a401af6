/*
 * Base for camera add-ons that react to camera, layout, lifecycle and gesture events. Every hook
 * has an empty or false-returning default, so a subclass overrides only the hooks it cares about
 * and inherits nothing from the rest. The public fields hold shared context: the item list,
 * Context, MTCamera, orientation and the pinch flag. Nothing in this class assigns them, so they
 * stay null, 0 or false until they are set from outside.
 */
package camera.container;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;

import com.renvozo.library.account.camera.library.MTCamera;
import com.renvozo.library.account.camera.library.MTCameraLayout;
import com.renvozo.library.account.camera.library.basecamera.CameraInfoImpl;

import java.util.List;

/**
 * A part added to a camera with MTCamera.CameraBuilder.addItem. MultiCameraListener hands each
 * camera, layout, lifecycle and gesture event on to every item; an item overrides what it needs.
 * The gesture handlers return whether they consumed the event.
 */
public abstract class ContainerItem {
    /** The builder's item list, shared by all items of one camera. */
    public List<ContainerItem> items;
    /**
     * Left null by this class, like camera below; a hook that reads either must run only after the
     * item has been given them.
     */
    public Context context;
    public MTCamera camera;
    /** Device orientation in degrees: 0, 90, 180 or 270. */
    public int orientation;
    /** Whether this item takes part in the running pinch. */
    public boolean pinchActive;

    /**
     * Receives the host container together with the new layout, the only layout hook that gets the
     * host.
     */
    public void onLayoutCreated(CameraContainer host, MTCameraLayout cameraLayout, Bundle savedInstanceState) {
    }

    public void onLayoutFinished() {
    }

    public void onLayoutMeasured(Rect previewRect, Rect previewVisibleRect) {
    }

    public void onLayoutChanged(Rect previewRect, Rect previewVisibleRect) {
    }

    /**
     * Carries the camera's info object; the other camera hooks from here down pass either nothing
     * or the MTCamera itself.
     */
    public void onCameraInfoChanged(CameraInfoImpl info) {
    }

    public void onCameraBusyDone(MTCamera camera) {
    }

    public void onCameraClosed() {
    }

    public void onCameraError() {
    }

    public void onCameraFailed() {
    }

    public void onCameraOpened() {
    }

    public void onDoubtfulSecurityPrograms() {
    }

    public void onCreate() {
    }

    public void onCameraViewCreated(CameraContainer host, Bundle savedInstanceState) {
    }

    public void onStart(CameraContainer host) {
    }

    public void onResume(CameraContainer host) {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onPermissionsResult() {
    }

    public void onRestartIfPending() {
    }

    public void onCaptureFailed() {
    }

    public void onCameraStarted() {
    }

    public void onCameraStopped() {
    }

    public void onSwitchCameraStart() {
    }

    public void onSwitchCameraEnd() {
    }

    public void onSwitchCameraFinish() {
    }

    public void onPreviewRefreshed() {
    }

    public void onAspectRatioChanged() {
    }

    public void onPreviewReady(MTCamera camera) {
    }

    public void onPreviewResumed(MTCamera camera) {
    }

    public void onPreviewPaused(MTCamera camera) {
    }

    public void onPreviewSizeChanged() {
    }

    public void onCaptureSizeChanged() {
    }

    public void onPictureTaken() {
    }

    /**
     * Called with the raw buffer of a preview frame, so it runs once per frame and its cost adds
     * to every frame.
     */
    public void onPreviewFrame(byte[] data) {
    }

    public void onFirstFrameAvailable() {
    }

    /**
     * The only gesture hook that carries MotionEvents: the down and up events of one gesture and
     * whether it was canceled. It returns nothing, so it cannot consume the gesture.
     */
    public void onGestureEvent(MotionEvent downEvent, MotionEvent upEvent, boolean canceled) {
    }

    public void onCancel() {
    }

    public void onShowPress() {
    }

    /**
     * Unlike the boolean hooks below, onPinch returns nothing; pinchActive is the field that marks
     * whether this item takes part in the pinch.
     */
    public void onPinch() {
    }

    /**
     * From here to the end each gesture hook returns false, meaning not consumed. An item that
     * overrides none of them leaves every gesture to the other items.
     */
    public boolean onTouchEvent() {
        return false;
    }

    public boolean onDown() {
        return false;
    }

    public boolean onScroll() {
        return false;
    }

    public boolean onMajorScroll() {
        return false;
    }

    public boolean onFling() {
        return false;
    }

    public boolean onFlingFromBottomToTop() {
        return false;
    }

    public boolean onFlingFromTopToBottom() {
        return false;
    }

    public boolean onFlingFromLeftToRight() {
        return false;
    }

    public boolean onFlingFromRightToLeft() {
        return false;
    }

    public boolean onLongPress() {
        return false;
    }

    public boolean onLongPressUp() {
        return false;
    }

    public boolean onDoubleTap() {
        return false;
    }

    public boolean onTap() {
        return false;
    }

    public boolean onMajorFingerDown() {
        return false;
    }

    public boolean onMinorFingerDown() {
        return false;
    }

    public boolean onMajorFingerUp() {
        return false;
    }

    public boolean onMinorFingerUp() {
        return false;
    }
}
