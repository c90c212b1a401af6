/*
 * Holds the state that every controller shares and implements the remaining CameraApi calls by
 * routing them to abstract methods. Opening goes to openCameraNow or openCamera, focus areas go to
 * triggerAutoFocus, and settings go to createParamsBuilder. The constructor starts a dedicated
 * HandlerThread whose handler getHandler exposes. reportError posts to mainHandler, which runs on
 * the main looper. The public listener lists are filled by the add and remove methods and read by
 * the task runnables, which take the controller as their argument. release ends the camera thread.
 */
package camera.controller;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvozo.library.account.camera.library.MTCamera;
import com.renvozo.library.account.camera.library.basecamera.CameraInfoImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera bookkeeping that CameraController builds on: the camera list, the camera thread
 * (cameraHandler), the main thread (mainHandler) on which the *Task classes report, and the
 * listener lists. The CameraApi calls are routed to the controller's own methods.
 */
public abstract class CameraControllerBase implements CameraApi {

    public final List<CameraInfoImpl> cameraInfos = new ArrayList<>();
    /**
     * Null means no front camera as far as getFrontCameraId and hasFrontCamera are concerned.
     * backCameraInfo plays the same role for the back camera.
     */
    public CameraInfoImpl frontCameraInfo;
    public CameraInfoImpl backCameraInfo;
    /** The opened camera's info; null while no camera is open. */
    public CameraInfoImpl cameraInfo;

    /**
     * Bound to the main looper, so a task posted here runs on the main thread whichever thread
     * posts it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public HandlerThread cameraThread;
    /**
     * Set once in the constructor and cleared by release.
     */
    public Handler cameraHandler;

    /**
     * Each list keeps registration order, which is the order in which the tasks call the
     * listeners.
     */
    public final List<OnCameraStateChangedListener> stateListeners = new ArrayList<>();
    public final List<OnCameraErrorListener> errorListeners = new ArrayList<>();
    public final List<OnTakeJpegPictureListener> jpegListeners = new ArrayList<>();
    public final List<OnAutoFocusListener> focusListeners = new ArrayList<>();
    public final List<OnShutterListener> shutterListeners = new ArrayList<>();
    public final List<OnPreviewFrameListener> previewCallbacks = new ArrayList<>();

    /**
     * Starts the thread at once, so each instance has its own running thread until release.
     * getLooper blocks until the started thread has prepared its looper.
     */
    public CameraControllerBase() {
        cameraThread = new HandlerThread("MTCameraThread");
        cameraThread.start();
        cameraHandler = new Handler(cameraThread.getLooper());
    }

    public abstract boolean isCameraOpened();

    public abstract void openCamera(String cameraId, long timeout);

    public abstract void openCameraNow(String cameraId);

    public abstract void triggerAutoFocus(List<MTCamera.FocusArea> focusAreas,
                                          @Nullable List<MTCamera.FocusArea> meteringAreas);

    public abstract CameraSettings createParamsBuilder();

    /**
     * Can be called from any thread, because errorListeners are only called later, on the main
     * thread. Because the method is final, subclasses cannot override it.
     */
    public final void reportError(MTCamera.CameraError error) {
        mainHandler.post(new CameraErrorTask(this, error));
    }

    @Override
    public void openCameraById(String cameraId) {
        openCameraNow(cameraId);
    }

    @Override
    public void openCameraWithTimeout(String cameraId, long timeout) {
        openCamera(cameraId, timeout);
    }

    @Override
    public void setFocusAreas(List<MTCamera.FocusArea> focusAreas, List<MTCamera.FocusArea> meteringAreas) {
        triggerAutoFocus(focusAreas, meteringAreas);
    }

    @Override
    public CameraSettings getCameraSettings() {
        return createParamsBuilder();
    }

    @Override
    public boolean isOpened() {
        return isCameraOpened();
    }

    /** Ends the camera thread once the work queued on it is done. */
    @Override
    public void release() {
        // Clearing the field before quitting makes a second call do nothing and makes getHandler
        // return null at once. quitSafely still runs messages that are already due but drops
        // delayed ones. The cameraThread field is left set.
        Handler handler = cameraHandler;
        cameraHandler = null;
        if (handler != null) {
            handler.getLooper().quitSafely();
        }
    }

    /**
     * Starts a new settings batch for this one change and ignores the boolean that applyParams
     * returns.
     */
    @Override
    public void setFlashMode(@NonNull MTCamera.FlashMode flashMode) {
        createParamsBuilder().setFlashMode(flashMode, true).applyParams();
    }

    /**
     * Focus mode is not part of CameraSettings, so this casts the builder to
     * CameraController.ParamsBuilder. A subclass whose createParamsBuilder returns any other type
     * makes this call throw ClassCastException.
     */
    @Override
    public void setFocusMode(@NonNull MTCamera.FocusMode focusMode) {
        ((CameraController.ParamsBuilder) createParamsBuilder()).setFocusMode(focusMode).applyParams();
    }

    @Override
    public void setPictureSize(@NonNull MTCamera.PictureSize pictureSize) {
        // Copies the width and height into the MTCamera.PreviewSize that
        // CameraSettings.setPictureSize expects. For example, a 4000×3000 picture size becomes
        // PreviewSize(4000, 3000).
        createParamsBuilder().setPictureSize(new MTCamera.PreviewSize(pictureSize.width, pictureSize.height)).applyParams();
    }

    @Override
    public void setPreviewSize(@NonNull MTCamera.PreviewSize previewSize) {
        // Does the reverse copy, from a PreviewSize into an MTCamera.PictureSize of the same width
        // and height.
        createParamsBuilder().setPreviewSize(new MTCamera.PictureSize(previewSize.width, previewSize.height)).applyParams();
    }

    @Nullable
    @Override
    public String getFrontCameraId() {
        return frontCameraInfo != null ? frontCameraInfo.cameraId : null;
    }

    @Nullable
    @Override
    public String getBackCameraId() {
        return backCameraInfo != null ? backCameraInfo.cameraId : null;
    }

    @Override
    public boolean hasFrontCamera() {
        return frontCameraInfo != null;
    }

    @Override
    public boolean hasBackCamera() {
        return backCameraInfo != null;
    }

    @Override
    public Handler getHandler() {
        return cameraHandler;
    }

    @Override
    public void addOnShutterListener(OnShutterListener listener) {
        // contains compares with equals, so a listener equal to one already listed is skipped
        // instead of being called twice.
        if (!shutterListeners.contains(listener)) shutterListeners.add(listener);
    }

    @Override
    public void addOnAutoFocusListener(OnAutoFocusListener listener) {
        if (!focusListeners.contains(listener)) focusListeners.add(listener);
    }

    @Override
    public void removeOnAutoFocusListener(OnAutoFocusListener listener) {
        // Removes the first equal entry; an unknown listener leaves the list as it was.
        focusListeners.remove(listener);
    }

    @Override
    public void addOnPreviewFrameListener(OnPreviewFrameListener listener) {
        if (!previewCallbacks.contains(listener)) previewCallbacks.add(listener);
    }

    @Override
    public void removeOnPreviewFrameListener(OnPreviewFrameListener listener) {
        previewCallbacks.remove(listener);
    }

    @Override
    public void addOnTakeJpegPictureListener(OnTakeJpegPictureListener listener) {
        if (!jpegListeners.contains(listener)) jpegListeners.add(listener);
    }

    @Override
    public void removeOnTakeJpegPictureListener(OnTakeJpegPictureListener listener) {
        jpegListeners.remove(listener);
    }

    @Override
    public void addOnCameraErrorListener(OnCameraErrorListener listener) {
        if (!errorListeners.contains(listener)) errorListeners.add(listener);
    }

    @Override
    public void removeOnCameraErrorListener(OnCameraErrorListener listener) {
        errorListeners.remove(listener);
    }

    @Override
    public void addOnCameraStateChangedListener(OnCameraStateChangedListener listener) {
        if (!stateListeners.contains(listener)) stateListeners.add(listener);
    }

    @Override
    public void removeOnCameraStateChangedListener(OnCameraStateChangedListener listener) {
        stateListeners.remove(listener);
    }
}
