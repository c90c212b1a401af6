/*
 * Fans out camera, lifecycle, layout and gesture callbacks that a PreviewController receives to an
 * ordered list of ContainerItem objects and to optional callbacks taken from the CameraBuilder.
 * Where a handler calls the base implementation, that call comes first; items are then notified in
 * list order, and a builder callback, if non-null, comes last. Boolean gesture events OR together
 * the answers of all items and the gesture listener. A pinchActive flag on each item is set at
 * pinch start and decides which items take part in later pinch steps. Builder callbacks are often
 * reached through a method whose name differs from the event, so follow each handler to see the
 * mapping.
 */
package camera.container;

import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.renvozo.library.account.camera.library.MTCamera;
import com.renvozo.library.account.camera.library.MTCameraLayout;
import com.renvozo.library.account.camera.library.basecamera.CameraInfoImpl;
import com.renvozo.library.account.camera.library.basecamera.StateCamera;
import com.renvozo.library.account.camera.library.util.MTGestureDetector;
import com.renvozo.library.account.util.AccountSdkLog;

import camera.controller.CameraApi;

import java.util.List;
import java.util.Objects;

public class MultiCameraListener extends PreviewController {
    /**
     * Builder callbacks; any of them may be null, and each handler checks for null before calling
     * one.
     */
    public MTCamera.SecurityProgramCallback securityListener;
    public MTCamera.CameraStateListener stateListener;
    public MTCamera.CaptureCallback cameraCallback;
    public MTCamera.PictureCallback pictureCallback;
    public MTCamera.GestureListener gestureListener;
    public List<ContainerItem> listeners;

    /**
     * Keeps the builder's callbacks and its item list by reference, so later changes to that list
     * are seen here. The list must not be null, because the handlers that loop over it read its
     * size without a check.
     */
    public MultiCameraListener(StateCamera stateCamera, MTCamera.CameraBuilder builder) {
        super(stateCamera, builder);
        this.securityListener = builder.programCallback;
        this.stateListener = builder.stateCallback;
        this.cameraCallback = builder.captureCallback;
        this.pictureCallback = builder.pictureCallback;
        this.gestureListener = builder.gestureListener;
        this.listeners = builder.items;
    }

    /**
     * Items receive the host field rather than the host argument, read after the base
     * initPreviewLayout has run, together with the same layout and saved state.
     */
    @Override
    public void initPreviewLayout(@NonNull CameraContainer host, @NonNull MTCameraLayout cameraLayout, Bundle savedInstanceState) {
        super.initPreviewLayout(host, cameraLayout, savedInstanceState);
        if (gestureListener != null) {
            Objects.requireNonNull(gestureListener);
        }
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onLayoutCreated(this.host, cameraLayout, savedInstanceState);
        }
    }

    /**
     * A display rect change reaches each item as onLayoutFinished with no arguments; the rects and
     * layout are not passed on, and no builder callback is told.
     */
    @Override
    public void onDisplayRectChanged(MTCameraLayout cameraLayout, Rect previewRect, Rect previewVisibleRect) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onLayoutFinished();
        }
    }

    /**
     * Each item's onLayoutMeasured gets both the preview rect and its visible part, in list order;
     * the layout argument is dropped.
     */
    @Override
    public void onPreviewRectChanged(MTCameraLayout cameraLayout, Rect previewRect, Rect previewVisibleRect) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onLayoutMeasured(previewRect, previewVisibleRect);
        }
    }

    /**
     * Surface rect changes reach items as onLayoutChanged with the same two rects; again the
     * layout is not passed.
     */
    @Override
    public void onSurfaceRectChanged(MTCameraLayout cameraLayout, Rect previewRect, Rect previewVisibleRect) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onLayoutChanged(previewRect, previewVisibleRect);
        }
    }

    /**
     * No item is notified of focus-mode changes; only the state listener hears of them, through
     * onZoomEnded, and the new mode is not passed.
     */
    @Override
    public void onFocusModeChanged(@NonNull MTCamera.FocusMode mode) {
        if (stateListener != null) {
            stateListener.onZoomEnded();
        }
    }

    /**
     * Flash-mode changes likewise skip the items and reach the state listener as onZoomStarted,
     * without the mode.
     */
    @Override
    public void onFlashModeChanged(@NonNull MTCamera.FlashMode mode) {
        if (stateListener != null) {
            stateListener.onZoomStarted();
        }
    }

    /**
     * The base handler runs first, then each item gets the opened camera's info, then the state
     * listener gets this controller and the same info through onParamsChanged.
     */
    @Override
    public void onCameraOpened(CameraApi cameraApi, @NonNull CameraInfoImpl info) {
        super.onCameraOpened(cameraApi, info);
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onCameraInfoChanged(info);
        }
        if (stateListener != null) {
            stateListener.onParamsChanged(this, info);
        }
    }

    /**
     * Only items hear that the camera is no longer busy; each one receives this controller.
     */
    @Override
    public void onCameraBusyDone() {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onCameraBusyDone(this);
        }
    }

    /**
     * The base close handler is not invoked here. Items are told first; the capture callback then
     * gets the cameraInfo field rather than anything taken from cameraApi.
     */
    @Override
    public void onCameraClosed(CameraApi cameraApi) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onCameraClosed();
        }
        if (cameraCallback != null) {
            cameraCallback.onCameraClosed(this, this.cameraInfo);
        }
    }

    /**
     * permissionPending is cleared for every error before anything else. Only
     * FAILED_TO_GET_CAMERA_INFO also runs checkSecurityPrograms, and that runs before the items
     * hear of the error; no builder callback is notified.
     */
    @Override
    public void onCameraError(MTCamera.CameraError error) {
        permissionPending = false;
        if (error == MTCamera.CameraError.FAILED_TO_GET_CAMERA_INFO) {
            checkSecurityPrograms();
        }
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onCameraError();
        }
    }

    /**
     * After the base failure handling, items get onCameraFailed and the state listener gets
     * onFlashChanged; neither receives the error value.
     */
    @Override
    public void onCameraOpenFailed(CameraApi cameraApi, @NonNull MTCamera.CameraError error) {
        super.onCameraOpenFailed(cameraApi, error);
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onCameraFailed();
        }
        if (stateListener != null) {
            stateListener.onFlashChanged();
        }
    }

    /**
     * After base preparation, items receive onCameraOpened, so from their side the camera counts
     * as opened only once it is prepared; the state listener then gets onFocusStarted.
     */
    @Override
    public void onCameraPrepared(CameraApi cameraApi) {
        super.onCameraPrepared(cameraApi);
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onCameraOpened();
        }
        if (stateListener != null) {
            stateListener.onFocusStarted();
        }
    }

    /**
     * Logs the program list, tells each item without the list, then hands the full list to the
     * security callback.
     */
    @Override
    public void onDoubtfulSecurityPrograms(@NonNull List<MTCamera.SecurityProgram> programs) {
        AccountSdkLog.warning("Doubtful security programs: " + programs);
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onDoubtfulSecurityPrograms();
        }
        if (securityListener != null) {
            securityListener.onProgramsLoaded(programs);
        }
    }

    /**
     * Items get no call here; the loop only throws NullPointerException if an entry is null. The
     * security callback is told through onProgramsFailed.
     */
    @Override
    public void onCameraPermissionDenied() {
        AccountSdkLog.warning("Camera permission denied by unknown security programs.");
        for (int i = 0; i < listeners.size(); i++) {
            Objects.requireNonNull(listeners.get(i));
        }
        if (securityListener != null) {
            securityListener.onProgramsFailed();
        }
    }

    /**
     * Base onDestroy2 runs before any item's onDestroy, and items are destroyed in list order.
     */
    @Override
    public void onDestroy2() {
        super.onDestroy2();
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onDestroy();
        }
    }

    /**
     * As in the other lifecycle forwards, the base step runs first and items follow in list order;
     * the saved state is not passed to items.
     */
    @Override
    public void onCreate2(@NonNull Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onCreate();
        }
    }

    /**
     * Items receive the host field, not an argument, after the base start has run.
     */
    @Override
    public void onStart2() {
        super.onStart2();
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onStart(host);
        }
    }

    /**
     * Same order as onStart2: base resume, then each item with the host field.
     */
    @Override
    public void onResume2() {
        super.onResume2();
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onResume(host);
        }
    }

    /**
     * Items are told that a permission result arrived, after the base handling, but without the
     * request code, permissions or grant results.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onPermissionsResult();
        }
    }

    /**
     * The base onPause2 is not called; this method pauses on its own, in this order: disable
     * orientation updates, clear coverVisible, request a preview stop, then notify items, so items
     * run after the stop has been requested.
     */
    @Override
    public void onPause2() {
        AccountSdkLog.debug("onPause() called");
        orientationListener.disable();
        coverVisible.set(false);
        stateCamera.stopPreview();
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onPause();
        }
    }

    /**
     * Base stop first, then each item's onStop in list order.
     */
    @Override
    public void onStop2() {
        super.onStop2();
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onStop();
        }
    }

    /**
     * The motion event is not passed on. Every item is called even after one returns true, because
     * |= does not short-circuit; the result is true if any item handled the touch, and the gesture
     * listener is not consulted.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        for (int i = 0; i < listeners.size(); i++) {
            result |= listeners.get(i).onTouchEvent();
        }
        return result;
    }

    /**
     * No callback is made: the degree value is written straight into each item's orientation
     * field, for items to read when they need it.
     */
    @Override
    public void onOrientationDegreesChanged(int orientation) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).orientation = orientation;
        }
    }

    /**
     * Items get no call; the loop only throws if an entry is null, and the raw value is not passed
     * anywhere.
     */
    @Override
    public void onRawOrientationChanged(int rawOrientation) {
        for (int i = 0; i < listeners.size(); i++) {
            Objects.requireNonNull(listeners.get(i));
        }
    }

    /**
     * If pendingRestart is set, the preview restart is requested before items are told, so
     * onRestartIfPending runs after that request. The capture callback is then called through
     * onCameraOpened with the cameraInfo field.
     */
    @Override
    public void onTakePictureFinished() {
        if (pendingRestart) {
            stateCamera.startPreview();
        }
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onRestartIfPending();
        }
        if (cameraCallback != null) {
            cameraCallback.onCameraOpened(this, this.cameraInfo);
        }
    }

    /**
     * Items are told first, then the capture callback; there is no base call.
     */
    @Override
    public void onTakePictureFailed() {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onCaptureFailed();
        }
        if (cameraCallback != null) {
            cameraCallback.onCaptureFailed();
        }
    }

    /**
     * The base handler is not called. frameReceived is cleared and the picture ratio checked
     * against cameraInfo before items or the state listener hear that the preview is starting, so
     * the flag starts false for every new preview.
     */
    @Override
    public void onPreviewStarting(CameraApi cameraApi) {
        frameReceived.set(false);
        checkPictureRatio(cameraInfo);
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onCameraStarted();
        }
        if (stateListener != null) {
            stateListener.onCameraReady(this, cameraInfo);
        }
    }

    /**
     * Base stop handling, then each item, then the state listener's onPreviewStopped.
     */
    @Override
    public void onPreviewStopped(CameraApi cameraApi) {
        super.onPreviewStopped(cameraApi);
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onCameraStopped();
        }
        if (stateListener != null) {
            stateListener.onPreviewStopped();
        }
    }

    /**
     * Switch start reaches items and then the state listener's onSwitchStarted; there is no base
     * call here.
     */
    @Override
    public void onSwitchCameraStart(CameraApi cameraApi) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onSwitchCameraStart();
        }
        if (stateListener != null) {
            stateListener.onSwitchStarted();
        }
    }

    /**
     * Base end handling runs first, then items' onSwitchCameraEnd and the state listener's
     * onSwitchEnded.
     */
    @Override
    public void onSwitchCameraEnd(CameraApi cameraApi) {
        super.onSwitchCameraEnd(cameraApi);
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onSwitchCameraEnd();
        }
        if (stateListener != null) {
            stateListener.onSwitchEnded();
        }
    }

    /**
     * switchingCamera is cleared before logging and before any listener runs, so listener code
     * reading the flag already sees false. Items get onSwitchCameraFinish; the state listener gets
     * onFocusEnded.
     */
    @Override
    public void onSwitchCameraSuccess() {
        switchingCamera.set(false);
        AccountSdkLog.debug("Switch camera success.");
        AccountSdkLog.debug("----------------------- Switch Camera Finish ------------------------");
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onSwitchCameraFinish();
        }
        if (stateListener != null) {
            stateListener.onFocusEnded();
        }
    }

    /**
     * Items receive the host field, read after the base onCreateCamera has run, and the saved
     * state, which may be null.
     */
    @Override
    public void onCreateCamera(CameraContainer host, @Nullable Bundle savedInstanceState) {
        super.onCreateCamera(host, savedInstanceState);
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onCameraViewCreated(this.host, savedInstanceState);
        }
    }

    /**
     * Only the base cover is shown; items are not called, and the loop just throws on a null
     * entry.
     */
    @Override
    public void showPreviewCover() {
        super.showPreviewCover();
        for (int i = 0; i < listeners.size(); i++) {
            Objects.requireNonNull(listeners.get(i));
        }
    }

    /**
     * The cover is updated if the layout needs a surface update, forceRefresh is true, or onResume
     * is true; for example forceRefresh false with onResume true still updates it. Items and the
     * state listener (through onCaptureStart) are notified in every case, and ratio is not used.
     */
    @Override
    public void refreshPreview(@NonNull MTCamera.AspectRatio ratio, boolean forceRefresh,
                               boolean onResume) {
        if (previewLayout.needsSurfaceUpdate() || forceRefresh || onResume) {
            updatePreviewCover();
        }
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onPreviewRefreshed();
        }
        if (stateListener != null) {
            stateListener.onCaptureStart();
        }
    }

    /**
     * Base ratio handling first, then items' onAspectRatioChanged, then the state listener's
     * onPreviewReady.
     */
    @Override
    public void onSwitchAspectRatioFinish(@NonNull MTCamera.AspectRatio ratio, int rotation) {
        super.onSwitchAspectRatioFinish(ratio, rotation);
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onAspectRatioChanged();
        }
        if (stateListener != null) {
            stateListener.onPreviewReady();
        }
    }

    /**
     * Same shape as showPreviewCover: the base hides the cover and items get no call.
     */
    @Override
    public void hidePreviewCover() {
        super.hidePreviewCover();
        for (int i = 0; i < listeners.size(); i++) {
            Objects.requireNonNull(listeners.get(i));
        }
    }

    /**
     * Only items are told, each with this controller; there is no base call or builder callback.
     */
    @Override
    public void onPreviewReady() {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onPreviewReady(this);
        }
    }

    /**
     * The new size is stored before the surface rect is recomputed, so the rect is worked out from
     * this size; items are told after both steps.
     */
    @Override
    public void onPreviewSizeChanged(@NonNull MTCamera.PictureSize previewSize) {
        previewLayout.setPreviewSize(previewSize);
        previewLayout.refreshSurfaceRect();
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onPreviewSizeChanged();
        }
    }

    /**
     * Only items hear of a capture size change, and the size itself is not passed to them.
     */
    @Override
    public void onPictureSizeChanged(@NonNull MTCamera.PreviewSize captureSize) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onCaptureSizeChanged();
        }
    }

    /**
     * Items get this controller; no base handler or builder callback runs.
     */
    @Override
    public void onPreviewResumed() {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onPreviewResumed(this);
        }
    }

    /**
     * After base handling, items are told without the picture; the capture callback then gets the
     * full picture info along with the cameraInfo field.
     */
    @Override
    public void onPictureTaken(MTCamera.PictureInfo pictureInfo) {
        super.onPictureTaken(pictureInfo);
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onPictureTaken();
        }
        if (cameraCallback != null) {
            cameraCallback.onPictureCaptured(this, this.cameraInfo, pictureInfo);
        }
    }

    /**
     * Shutter events stop here: no item or callback is told.
     */
    @Override
    public void onShutter() {}

    /**
     * Runs on a worker thread, so each item's onPreviewFrame and the picture callback run there
     * too and all get the same byte array; the picture callback's onPictureTaken fires for every
     * preview frame.
     */
    @WorkerThread
    @Override
    public void onPreviewFrame(byte[] data) {
        super.onPreviewFrame(data);
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onPreviewFrame(data);
        }
        if (pictureCallback != null) {
            pictureCallback.onPictureTaken(this, this.cameraInfo, data);
        }
    }

    /**
     * Base first-frame handling, then items; no builder callback is invoked.
     */
    @Override
    public void onFirstFrameAvailable() {
        super.onFirstFrameAvailable();
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onFirstFrameAvailable();
        }
        if (pictureCallback != null) {
            Objects.requireNonNull(pictureCallback);
        }
    }

    /**
     * Items only, each with this controller.
     */
    @Override
    public void onPreviewPaused() {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onPreviewPaused(this);
        }
    }

    /**
     * Items get both events and the flag before the gesture listener's onGestureFinished.
     */
    @Override
    public void onGestureEnd(MotionEvent e1, MotionEvent e2, boolean flag) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onGestureEvent(e1, e2, flag);
        }
        if (gestureListener != null) {
            gestureListener.onGestureFinished(e1, e2, flag);
        }
    }

    /**
     * The tap point and event are not passed to items; the gesture listener gets onCancel with no
     * arguments.
     */
    @Override
    public void onCancel(PointF point, MotionEvent e) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onCancel();
        }
        if (gestureListener != null) {
            gestureListener.onCancel();
        }
    }

    /**
     * Pattern shared by the boolean gesture handlers below: every item runs, results are ORed
     * without short-circuit, then the gesture listener's answer is ORed in. Example: items answer
     * false and true and the listener false, so the result is true and all three were called. Here
     * the listener also gets the event.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        boolean result = false;
        for (int i = 0; i < listeners.size(); i++) {
            result |= listeners.get(i).onDown();
        }
        if (gestureListener != null) {
            result |= gestureListener.onDown(e);
        }
        return result;
    }

    /**
     * Items get onShowPress and the gesture listener onRelease; neither gets the event.
     */
    @Override
    public void onShowPress(MotionEvent e) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onShowPress();
        }
        if (gestureListener != null) {
            gestureListener.onRelease();
        }
    }

    /**
     * Scroll distances are not passed; items get onScroll and the gesture listener answers through
     * onHold, ORed as in onDown.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        boolean result = false;
        for (int i = 0; i < listeners.size(); i++) {
            result |= listeners.get(i).onScroll();
        }
        if (gestureListener != null) {
            result |= gestureListener.onHold();
        }
        return result;
    }

    /**
     * Items get onFlingFromBottomToTop; the gesture listener answers through onLongPress.
     */
    @Override
    public boolean onFlingFromBottomToTop(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean result = false;
        for (int i = 0; i < listeners.size(); i++) {
            result |= listeners.get(i).onFlingFromBottomToTop();
        }
        if (gestureListener != null) {
            result |= gestureListener.onLongPress();
        }
        return result;
    }

    /**
     * Items get onFlingFromTopToBottom; the gesture listener answers through onScaleStart.
     */
    @Override
    public boolean onFlingFromTopToBottom(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean result = false;
        for (int i = 0; i < listeners.size(); i++) {
            result |= listeners.get(i).onFlingFromTopToBottom();
        }
        if (gestureListener != null) {
            result |= gestureListener.onScaleStart();
        }
        return result;
    }

    /**
     * Only the gesture listener receives the events and velocities, through onFlingStart.
     */
    @Override
    public boolean onFlingFromLeftToRight(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean result = false;
        for (int i = 0; i < listeners.size(); i++) {
            result |= listeners.get(i).onFlingFromLeftToRight();
        }
        if (gestureListener != null) {
            result |= gestureListener.onFlingStart(e1, e2, velocityX, velocityY);
        }
        return result;
    }

    /**
     * Likewise, onFlingEnd on the gesture listener receives both events and velocities.
     */
    @Override
    public boolean onFlingFromRightToLeft(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean result = false;
        for (int i = 0; i < listeners.size(); i++) {
            result |= listeners.get(i).onFlingFromRightToLeft();
        }
        if (gestureListener != null) {
            result |= gestureListener.onFlingEnd(e1, e2, velocityX, velocityY);
        }
        return result;
    }

    /**
     * Items get onLongPress; the gesture listener answers through onScaleEnd.
     */
    @Override
    public boolean onLongPress(MotionEvent e) {
        boolean result = false;
        for (int i = 0; i < listeners.size(); i++) {
            result |= listeners.get(i).onLongPress();
        }
        if (gestureListener != null) {
            result |= gestureListener.onScaleEnd();
        }
        return result;
    }

    /**
     * Items get onLongPressUp; the gesture listener answers through onScroll.
     */
    @Override
    public boolean onLongPressUp(MotionEvent e) {
        boolean result = false;
        for (int i = 0; i < listeners.size(); i++) {
            result |= listeners.get(i).onLongPressUp();
        }
        if (gestureListener != null) {
            result |= gestureListener.onScroll();
        }
        return result;
    }

    /**
     * Items get onFling; the gesture listener answers through onDoubleTap, without the velocities.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean result = false;
        for (int i = 0; i < listeners.size(); i++) {
            result |= listeners.get(i).onFling();
        }
        if (gestureListener != null) {
            result |= gestureListener.onDoubleTap();
        }
        return result;
    }

    /**
     * Three events arrive and none is passed on; the gesture listener answers through
     * onSingleTapUp.
     */
    @Override
    public boolean onDoubleTap(MotionEvent e, MotionEvent e1, MotionEvent e2) {
        boolean result = false;
        for (int i = 0; i < listeners.size(); i++) {
            result |= listeners.get(i).onDoubleTap();
        }
        if (gestureListener != null) {
            result |= gestureListener.onSingleTapUp();
        }
        return result;
    }

    /**
     * Items get onTap; the gesture listener gets both events through onGestureCancelled.
     */
    @Override
    public boolean onTap(MotionEvent e1, MotionEvent e2) {
        boolean result = false;
        for (int i = 0; i < listeners.size(); i++) {
            result |= listeners.get(i).onTap();
        }
        if (gestureListener != null) {
            result |= gestureListener.onGestureCancelled(e1, e2);
        }
        return result;
    }

    /**
     * Items get onMajorFingerDown; the gesture listener gets the event through onTouchStart.
     */
    @Override
    public boolean onMajorFingerDown(MotionEvent e) {
        boolean result = false;
        for (int i = 0; i < listeners.size(); i++) {
            result |= listeners.get(i).onMajorFingerDown();
        }
        if (gestureListener != null) {
            result |= gestureListener.onTouchStart(e);
        }
        return result;
    }

    /**
     * Items get onMinorFingerDown; the gesture listener answers through onRotateEnd.
     */
    @Override
    public boolean onMinorFingerDown(MotionEvent e) {
        boolean result = false;
        for (int i = 0; i < listeners.size(); i++) {
            result |= listeners.get(i).onMinorFingerDown();
        }
        if (gestureListener != null) {
            result |= gestureListener.onRotateEnd();
        }
        return result;
    }

    /**
     * Items get onMajorFingerUp; the gesture listener gets the event through onTouchEnd.
     */
    @Override
    public boolean onMajorFingerUp(MotionEvent e) {
        boolean result = false;
        for (int i = 0; i < listeners.size(); i++) {
            result |= listeners.get(i).onMajorFingerUp();
        }
        if (gestureListener != null) {
            result |= gestureListener.onTouchEnd(e);
        }
        return result;
    }

    /**
     * Items get onMinorFingerUp; the gesture listener answers through onPinchStart.
     */
    @Override
    public boolean onMinorFingerUp(MotionEvent e) {
        boolean result = false;
        for (int i = 0; i < listeners.size(); i++) {
            result |= listeners.get(i).onMinorFingerUp();
        }
        if (gestureListener != null) {
            result |= gestureListener.onPinchStart();
        }
        return result;
    }

    /**
     * Items get onMajorScroll; the gesture listener answers through onRotateStart.
     */
    @Override
    public boolean onMajorScroll(MotionEvent e1, MotionEvent e2, float xVelocity, float yVelocity) {
        boolean result = false;
        for (int i = 0; i < listeners.size(); i++) {
            result |= listeners.get(i).onMajorScroll();
        }
        if (gestureListener != null) {
            result |= gestureListener.onRotateStart();
        }
        return result;
    }

    /**
     * Items are not asked for an answer, so the result comes only from the gesture listener's
     * onSwipe, or is false when that listener is null.
     */
    @Override
    public boolean onPinchBegin(MTGestureDetector detector) {
        boolean result = false;
        for (int i = 0; i < listeners.size(); i++) {
            Objects.requireNonNull(listeners.get(i));
            // Sets pinchActive on every listener at pinch start. onPinch and onPinchEnd skip any
            // listener whose flag is still false.
            listeners.get(i).pinchActive = true;
        }
        if (gestureListener != null) {
            result |= gestureListener.onSwipe();
        }
        return result;
    }

    /**
     * Only items flagged by onPinchBegin get onPinch; the gesture listener gets onPinchEnd on
     * every pinch step, and the method returns true whatever the listeners do.
     */
    @Override
    public boolean onPinch(MTGestureDetector detector) {
        detector.getScaleFactor();
        for (int i = 0; i < listeners.size(); i++) {
            if (!listeners.get(i).pinchActive) {
                continue;
            }
            listeners.get(i).onPinch();
        }
        if (gestureListener != null) {
            gestureListener.onPinchEnd();
        }
        return true;
    }

    /**
     * Flagged items get no call here, and pinchActive is left as it is; only onPinchBegin writes
     * it. The gesture listener is told through onTap.
     */
    @Override
    public void onPinchEnd(MTGestureDetector detector) {
        for (int i = 0; i < listeners.size(); i++) {
            if (!listeners.get(i).pinchActive) {
                continue;
            }
            Objects.requireNonNull(listeners.get(i));
        }
        if (gestureListener != null) {
            gestureListener.onTap();
        }
    }
}
