/*
 * Declares the contract the camera layer is driven through: opening, configuring, previewing,
 * focusing, capturing and closing a device, plus adding and removing listeners and the nested
 * listener and settings types. In CameraControllerBase the listeners are kept in public lists, and
 * the *Task runnables read those lists and call each listener in registration order on the main
 * thread. A listener is held once per list, so adding it again has no effect there.
 */
package camera.controller;

import android.os.Handler;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvozo.library.account.camera.library.MTCamera;
import com.renvozo.library.account.camera.library.basecamera.CameraInfoImpl;

import java.util.List;

/**
 * A camera device: open, preview, focus, capture and close, with listeners for what it reports.
 * CameraControllerBase implements it over android.hardware.Camera; StateCamera wraps one and
 * queues the calls by state.
 */
public interface CameraApi {

    /**
     * CameraControllerBase forwards this call to openCameraNow, and openCameraWithTimeout to
     * openCamera with the same timeout. The id is a CameraInfoImpl.cameraId, such as the value
     * getFrontCameraId or getBackCameraId returns.
     */
    void openCameraById(String cameraId);

    void openCameraWithTimeout(String cameraId, long timeout);

    void setPreviewDisplay(SurfaceHolder surfaceHolder);

    void setDisplayOrientation(int degrees);

    void startPreview();

    void stopPreview();

    void closeCamera();

    void release();

    void cancelAutoFocus();

    boolean isPreviewReady();

    /**
     * In CameraControllerBase this starts a focus run through triggerAutoFocus rather than only
     * storing the areas, and meteringAreas may be null there. The outcome reaches
     * OnAutoFocusListener through AutoFocusStartTask, AutoFocusSuccessTask, AutoFocusFailedTask
     * and CancelAutoFocusTask.
     */
    void setFocusAreas(List<MTCamera.FocusArea> focusAreas, List<MTCamera.FocusArea> meteringAreas);

    void setFlashMode(@NonNull MTCamera.FlashMode flashMode);

    void setFocusMode(@NonNull MTCamera.FocusMode focusMode);

    void setPictureSize(@NonNull MTCamera.PictureSize pictureSize);

    void setPreviewSize(@NonNull MTCamera.PreviewSize previewSize);

    /**
     * A capture reports to OnTakeJpegPictureListener through BeforeTakePictureTask, JpegTakenTask,
     * TakePictureFailedTask and AfterTakePictureTask, and to OnShutterListener through
     * ShutterEventTask, all run on the main thread.
     */
    void takePicture(int rotation, boolean keepScreenOn, boolean muteShutter);

    /**
     * The add methods skip a listener equal to one already listed. The remove methods drop one
     * equal entry and leave the list unchanged if there is none.
     */
    void addOnShutterListener(OnShutterListener listener);

    void addOnAutoFocusListener(OnAutoFocusListener listener);

    void removeOnAutoFocusListener(OnAutoFocusListener listener);

    void addOnPreviewFrameListener(OnPreviewFrameListener listener);

    void removeOnPreviewFrameListener(OnPreviewFrameListener listener);

    void addOnTakeJpegPictureListener(OnTakeJpegPictureListener listener);

    void removeOnTakeJpegPictureListener(OnTakeJpegPictureListener listener);

    void addOnCameraErrorListener(OnCameraErrorListener listener);

    void removeOnCameraErrorListener(OnCameraErrorListener listener);

    void addOnCameraStateChangedListener(OnCameraStateChangedListener listener);

    void removeOnCameraStateChangedListener(OnCameraStateChangedListener listener);

    /**
     * Null when frontCameraInfo is null, which is the same case in which hasFrontCamera returns
     * false.
     */
    @Nullable
    String getFrontCameraId();

    @Nullable
    String getBackCameraId();

    boolean isOpened();

    boolean hasFrontCamera();

    boolean hasBackCamera();

    /**
     * CameraControllerBase returns createParamsBuilder() on each call. Its own size and flash
     * setters each use one batch per change and end it with applyParams.
     */
    CameraSettings getCameraSettings();

    /**
     * Returns the camera thread's handler, which is null once release has run.
     */
    Handler getHandler();

    /** Collects parameter changes and applies them to the opened camera at once. */
    interface CameraSettings {
        /**
         * Each setter returns the builder, so calls can chain before applyParams.
         * CameraControllerBase.setFlashMode always passes true for notify.
         */
        CameraSettings setFlashMode(MTCamera.FlashMode flashMode, boolean notify);

        /**
         * Takes an MTCamera.PreviewSize, and CameraControllerBase.setPictureSize builds one from
         * its PictureSize's width and height. setPreviewSize below does the reverse.
         */
        CameraSettings setPictureSize(MTCamera.PreviewSize size);

        CameraSettings setPreviewSize(MTCamera.PictureSize size);

        boolean applyParams();
    }

    /**
     * Only the first seven methods must be implemented; the rest do nothing by default. The shown
     * tasks pass the controller itself as the CameraApi argument.
     */
    interface OnCameraStateChangedListener {
        void onCameraOpened(CameraApi camera, @NonNull CameraInfoImpl info);

        void onCameraOpenFailed(CameraApi camera, @NonNull MTCamera.CameraError error);

        /** Surface and preview size are both set: the preview can start. */
        void onCameraPrepared(CameraApi camera);

        void onPreviewStarting(CameraApi camera);

        void onPreviewStarted(CameraApi camera);

        void onPreviewStopped(CameraApi camera);

        void onCameraClosed(CameraApi camera);

        default void onCameraOpening(CameraApi camera) {
        }

        /** The preview is about to stop. */
        default void onPreviewPaused() {
        }

        default void onFirstFrameAvailable(CameraApi camera) {
        }

        default void onCameraDisconnected(CameraApi camera) {
        }

        default void onCameraReleased(CameraApi camera) {
        }

        default void onFlashModeChanged(@NonNull MTCamera.FlashMode flashMode) {
        }

        default void onFocusModeChanged(@NonNull MTCamera.FocusMode focusMode) {
        }

        /**
         * Receives an MTCamera.PictureSize, the type PreviewSizeTask carries. onPictureSizeChanged
         * likewise gets an MTCamera.PreviewSize from PictureSizeTask.
         */
        default void onPreviewSizeChanged(@NonNull MTCamera.PictureSize previewSize) {
        }

        default void onPictureSizeChanged(@NonNull MTCamera.PreviewSize pictureSize) {
        }
    }

    /**
     * CameraControllerBase.reportError reaches onCameraError by posting a CameraErrorTask to the
     * main thread.
     */
    interface OnCameraErrorListener {
        void onCameraError(MTCamera.CameraError error);

        default void onCameraPermissionDenied() {
        }
    }

    interface OnTakeJpegPictureListener {
        void onShutter();

        default void onTakePictureStarted() {
        }

        void onPictureTaken(MTCamera.PictureInfo pictureInfo);

        default void onTakePictureFailed() {
        }

        default void onTakePictureCanceled() {
        }

        /** The capture is over, whether it succeeded or not; the preview has stopped. */
        void onTakePictureFinished();
    }

    interface OnAutoFocusListener {
        void onAutoFocusStart();

        void onAutoFocusSuccess();

        void onAutoFocusFailed();

        void onAutoFocusCanceled();
    }

    interface OnShutterListener {
        void onShutter();
    }

    interface OnPreviewFrameListener {
        void onPreviewFrame(byte[] data);
    }
}
