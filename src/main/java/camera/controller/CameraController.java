/*
 * Drives one android.hardware.Camera device through open, preview, focus, capture and close,
 * building on CameraControllerBase. Public calls check the state flags on the calling thread and
 * post the device work as Runnables to cameraHandler; results and events are wrapped in small task
 * objects and posted to mainHandler. The static cameraLock gates opening: openCamera waits for it
 * and closes it, and it is opened again when a camera is closed or an open fails. Preview becomes
 * ready once a camera is open, a surface is set and ParamsBuilder has applied a preview size.
 * ParamsBuilder gathers setting changes and writes them in a single setParameters call.
 */
package camera.controller;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Build;
import android.os.ConditionVariable;
import android.view.SurfaceHolder;

import androidx.annotation.AnyThread;
import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import camera.util.CameraModeSupport;

import com.renvozo.library.account.camera.library.MTCamera;
import com.renvozo.library.account.camera.library.basecamera.CameraInfoImpl;
import com.renvozo.library.account.util.AccountSdkLog;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class CameraController extends CameraControllerBase {
    /**
     * Static, so it is shared by every controller. It starts open (true), so the first openCamera
     * does not wait. openCamera closes it while a camera is held; onCameraClosed and
     * handleOpenError open it again.
     */
    public static final ConditionVariable cameraLock = new ConditionVariable(true);
    public Context context;

    /**
     * Wall-clock milliseconds stamped just before takePicture and read in PictureCallbackImpl to
     * log how long the capture took; 0 until the first capture.
     */
    public long takePictureStartTime = 0;

    /**
     * The android.hardware.Camera
     */
    public Camera camera;

    /**
     * flag to represent whether the {@link #surfaceHolder} or {@link #surfaceTexture} if set
     */
    public boolean surfaceSet;

    /**
     * flag to represent whether the preview size is already set
     */
    public boolean previewSizeSet;

    /**
     * flag to represent whether the preview is already prepared
     * to start to display
     */
    public boolean previewPrepared;

    /**
     * SurfaceHolder to be set as camera preview display
     */
    public SurfaceHolder surfaceHolder;

    /**
     * The preview texture
     */
    public SurfaceTexture surfaceTexture;

    /**
     * mark whether camera is previewing (state)
     */
    public boolean previewing;

    /**
     * mark whether camera has trigger a auto focus
     */
    public boolean autoFocusing;

    /**
     * back up ring mode
     */
    public int ringerModeBackup;

    /**
     * mute camera shutter
     */
    public boolean muteShutter;

    /*
    * Delayed task that completes the auto focus when the focus callback
    * does not arrive in time.
    * */
    public Runnable pendingFocusTimeout;

    /**
     * Enumerates camera ids 0 to getNumberOfCameras()-1 once, filling cameraInfos and remembering
     * the front and back entries. An exception stops the loop, leaves cameraInfos with only the
     * entries added so far, and reports FAILED_TO_GET_CAMERA_INFO.
     */
    public CameraController(Context context) {
        this.context = context;
        try {
            /* Gather camera info */
            int numberOfCameras = Camera.getNumberOfCameras();
            for (int i = 0; i < numberOfCameras; i++) {
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(i, cameraInfo);
                CameraInfoImpl info = new CameraInfoImpl(i, cameraInfo);
                cameraInfos.add(info);
                // When two cameras share a facing, the later index overwrites the earlier one.
                // Cameras with any other facing are reachable only through cameraInfos.
                if (info.facing == MTCamera.Facing.FRONT) {
                    frontCameraInfo = info;
                } else if (info.facing == MTCamera.Facing.BACK) {
                    backCameraInfo = info;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reportError(MTCamera.CameraError.FAILED_TO_GET_CAMERA_INFO);
        }

    }

    @Override
    public boolean isCameraOpened() {
        // Tracks only the device handle; the surface and preview size may still be unset.
        return camera != null;
    }

    @Override
    public boolean isPreviewReady() {
        return previewing;
    }

    @Override
    @MainThread
    public void setPreviewDisplay(SurfaceHolder surfaceHolder) {
        if (camera == null) {
            AccountSdkLog.error("You must open camera before set surface.");
            return;
        }
        // Passing the holder that is already bound does nothing. A different non-null holder is
        // bound to the device and may make preview ready through tryStartPreview.
        if (surfaceHolder != null && surfaceHolder != this.surfaceHolder) {
            try {
                AccountSdkLog.debug("Set camera preview surface.");
                camera.setPreviewDisplay(surfaceHolder);
                this.surfaceHolder = surfaceHolder;
                surfaceSet = true;
                tryStartPreview();
            } catch (Exception e) {
                e.printStackTrace();
                AccountSdkLog.error("Failed to set preview surface holder.");
                reportError(MTCamera.CameraError.SET_SURFACE_ERROR);
            }
        } else if (surfaceHolder == null) {
            // A null holder clears only the local state, without unbinding the device display.
            // previewPrepared is reset so the next surface and size pair fires the prepared event
            // again.
            this.surfaceHolder = null;
            surfaceSet = false;
            previewPrepared = false;
        }
    }

    @Override
    @MainThread
    public void openCamera(final String cameraId, final long timeout) {
        // Uses two posts to cameraHandler. This runnable blocks the handler thread on cameraLock,
        // then queues OpenCameraTask behind any work already waiting there.
        Runnable openCamera = new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                // block returns false when timeout milliseconds pass without the lock opening, for
                // example while a previous camera has not finished closing.
                // ConditionVariable.block(0) waits with no limit.
                if (!cameraLock.block(timeout)) {
                    AccountSdkLog.error("Open camera timeout.");
                    handleOpenError(CameraController.this, MTCamera.CameraError.OPEN_CAMERA_TIMEOUT);
                } else {
                    // Closing the lock at once claims it, so a later openCamera waits until this
                    // camera is closed or its open fails.
                    cameraLock.close();
                    // Time spent waiting for the previous camera to release. For example, when the
                    // lock was already open this is usually 0 and nothing is logged.
                    long time = System.currentTimeMillis() - start;
                    if (time > 0) {
                        AccountSdkLog.warning("It takes " + time + "ms to close previous camera.");
                    }
                    OpenCameraTask openCameraTask = new OpenCameraTask(CameraController.this, cameraId);
                    if (cameraHandler != null) {
                        cameraHandler.post(openCameraTask);
                    }
                }
            }
        };
        // With no cameraHandler, nothing runs and no error is reported.
        if (cameraHandler != null) {
            cameraHandler.post(openCamera);
        }
    }

    @Override
    @MainThread
    public void openCameraNow(final String cameraId) {
        // Skips cameraLock entirely: it neither waits for a previous close nor closes the lock.
        OpenCameraTask openCameraTask = new OpenCameraTask(CameraController.this, cameraId);
        if (cameraHandler != null) {
            cameraHandler.post(openCameraTask);
        }
    }

    @Override
    public void startPreview() {
        // The three preconditions are checked on the calling thread when posting and are not
        // checked again when the task runs.
        if (camera == null) {
            AccountSdkLog.error("You must open camera before start preview.");
            return;
        }
        if (!surfaceSet) {
            AccountSdkLog.error("You must set surface before start preview.");
            return;
        }
        if (!previewSizeSet) {
            AccountSdkLog.error("You must set preview size before start preview.");
            return;
        }

        Runnable startPreviewTask = new Runnable() {
            @Override
            public void run() {
                try {
                    // Buffers and the frame callback are installed before the device starts.
                    // afterStartPreview, which sets previewing, runs only if startPreview did not
                    // throw.
                    prepareAndStartPreview(CameraController.this);
                    camera.startPreview();
                    AccountSdkLog.debug("Start preview.");
                    afterStartPreview(CameraController.this);
                } catch (Exception e) {
                    e.printStackTrace();
                    AccountSdkLog.error("Failed to start preview.");
                    reportError(MTCamera.CameraError.START_PREVIEW_ERROR);
                }
            }
        };
        if (cameraHandler != null) {
            cameraHandler.post(startPreviewTask);
        }
    }

    @Override
    public void setDisplayOrientation(final int degrees) {
        if (camera == null) {
            AccountSdkLog.error("You must open camera before set display orientation.");
            return;
        }
        // cameraInfo is the entry OpenCameraTask picked for the opened camera. The orientation is
        // recorded only after the device accepts it.
        final CameraInfoImpl cameraInfo = CameraController.this.cameraInfo;
        try {
            camera.setDisplayOrientation(degrees);
            cameraInfo.orientation = degrees;
        } catch (Exception e) {
            e.printStackTrace();
            AccountSdkLog.error(e.getMessage());
        }
    }

    @Override
    public void closeCamera() {
        if (camera == null) {
            AccountSdkLog.error("You must open camera before close it.");
            return;
        }
        // A running focus is cancelled on the device, and the cancel event is posted, before the
        // release is queued.
        if (autoFocusing) {
            camera.cancelAutoFocus();
            cancelAutoFocus();
        }
        // Turn the flash off before closing
        if (CameraModeSupport.isSupported(MTCamera.FlashMode.OFF, cameraInfo.supportedFlashModes)) {
            // Runs synchronously on the calling thread, before the release is queued. notify false
            // means no flash-change event is posted. setFlashMode records nothing if the flash is
            // already OFF, and then applyParams leaves the flash alone.
            ParamsBuilder paramsBuilder = new ParamsBuilder();
            paramsBuilder.setFlashMode(MTCamera.FlashMode.OFF, false);
            paramsBuilder.applyParams();
        }

        Runnable closeCamera = new Runnable() {
            @Override
            public void run() {
                // camera is read when the task runs, so a camera already cleared by an earlier
                // close is skipped.
                final Camera closeCamera = camera;
                if (closeCamera != null) {
                    try {
                        closeCamera.release();
                        // Runs only after release succeeds. It clears the session state and
                        // reopens cameraLock for the next openCamera.
                        onCameraClosed(CameraController.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                        reportError(MTCamera.CameraError.CLOSE_CAMERA_ERROR);
                    }
                }
            }
        };

        if (cameraHandler != null) {
            cameraHandler.post(closeCamera);
        }
    }

    /**
     * Runs on the calling thread and returns early unless preview is running, camera info exists,
     * focus or metering is supported and a focus mode is set. It sets the areas, switches to AUTO
     * when needed, applies the parameters and starts autoFocus with a 3000 ms fallback timer on
     * mainHandler. The device callback cancels that timer. If the timer fires first, it completes
     * the focus as successful.
     */
    @AnyThread
    @Override
    public void triggerAutoFocus(final List<MTCamera.FocusArea> focusAreas,
                                 @Nullable final List<MTCamera.FocusArea> meteringAreas) {
        if (!previewing) {
            AccountSdkLog.error("You must start preview before trigger focus.");
            return;
        }

        final CameraInfoImpl cameraInfo = this.cameraInfo;
        if (cameraInfo == null) {
            AccountSdkLog.error("Opened camera info must not be null on auto focus.");
            return;
        }
        if (!cameraInfo.focusSupported && !cameraInfo.meteringSupported) {
            AccountSdkLog.warning("Camera device don't support focus or metering.");
            return;
        }

        final MTCamera.FocusMode focusMode = cameraInfo.focusMode;
        if (focusMode == null) {
            AccountSdkLog.warning("Failed to auto focus for current focus mode is null.");
            return;
        }

        try {
            // A focus still in progress is cancelled on the device and reported as cancelled
            // before the new one starts.
            if (autoFocusing) {
                camera.cancelAutoFocus();
                cancelAutoFocus();
            }

            // Fetching the parameters also refreshes cameraInfo from them (see
            // getCameraParameters).
            final Camera.Parameters parameters = getCameraParameters();
            if (parameters == null) {
                AccountSdkLog.error("Failed to trigger auto focus for camera parameters is null.");
                return;
            }

            if (cameraInfo.focusSupported) {
                // Each MTCamera.FocusArea becomes a Camera.Area with the same rect and weight. A
                // null or empty list passes null, which resets the focus areas to the driver
                // default.
                if (focusAreas != null && !focusAreas.isEmpty()) {
                    ArrayList<Camera.Area> areaList = new ArrayList<>();
                    for (MTCamera.FocusArea fa : focusAreas) {
                        Camera.Area area = new Camera.Area(fa.rect, fa.weight);
                        areaList.add(area);
                    }
                    parameters.setFocusAreas(areaList);
                } else {
                    parameters.setFocusAreas(null);
                }
            }
            if (cameraInfo.meteringSupported) {
                // Metering areas use the same mapping as focus areas, with null for an empty or
                // null list.
                if (meteringAreas != null && !meteringAreas.isEmpty()) {
                    ArrayList<Camera.Area> areaList = new ArrayList<>();
                    for (MTCamera.FocusArea fa : meteringAreas) {
                        Camera.Area area = new Camera.Area(fa.rect, fa.weight);
                        areaList.add(area);
                    }
                    parameters.setMeteringAreas(areaList);
                } else {
                    parameters.setMeteringAreas(null);
                }
            }

            final List<MTCamera.FocusMode> supportedFocusModes = cameraInfo.supportedFocusModes;
            // focusMode keeps the original mode so onAutoFocusComplete can restore it. For
            // example, with a current mode other than AUTO and AUTO in the supported list, AUTO is
            // set here and the original mode is written back later. If AUTO is unsupported, focus
            // is triggered in the current mode.
            boolean switchFlag = (focusMode != MTCamera.FocusMode.AUTO) &&
                    CameraModeSupport.isSupported(MTCamera.FocusMode.AUTO, supportedFocusModes);
            if (switchFlag) {
                AccountSdkLog.debug("Switch to AUTO mode to trigger focus.");
                parameters.setFocusMode(FocusModeMapper.toParameter(MTCamera.FocusMode.AUTO));
            }
            if (applyParameters(parameters)) {
                AccountSdkLog.debug("Start auto focus.");
                // Set before the start event and the autoFocus call, so closeCamera,
                // beforeTakePicture and a new trigger treat a focus as running.
                autoFocusing = true;
                AutoFocusStartTask startTask = new AutoFocusStartTask(this);
                mainHandler.post(startTask);

                /* Release the pending timeout task */
                if (pendingFocusTimeout != null) {
                    mainHandler.removeCallbacks(pendingFocusTimeout);
                    pendingFocusTimeout = null;
                }

                /* Build the timeout task */
                pendingFocusTimeout = new Runnable() {
                    @Override
                    public void run() {
                        AccountSdkLog.debug("Execute custom autoFocus callback.");
                        onAutoFocusComplete(CameraController.this, focusMode, parameters, true);
                    }
                };
                mainHandler.postDelayed(pendingFocusTimeout, 3000L);

                // The callback runs on the thread that opened the camera, which is the
                // cameraHandler thread. It cancels the fallback timer before completing.
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        /* Release the pending timeout task */
                        if (pendingFocusTimeout != null) {
                            mainHandler.removeCallbacks(pendingFocusTimeout);
                            pendingFocusTimeout = null;
                        }

                        onAutoFocusComplete(CameraController.this, focusMode,
                                parameters, success);
                    }
                });
            } else {
                AccountSdkLog.error("Failed to trigger auto focus for unable to apply camera parameters.");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Nested try, so a failure during this cleanup is only printed and does not propagate.
            try {
                AccountSdkLog.error("Failed to trigger auto focus: " + e.getMessage());
                reportError(MTCamera.CameraError.TRIGGER_AUTO_FOCUS_ERROR);

                /* Release the pending timeout task */
                if (pendingFocusTimeout != null) {
                    mainHandler.removeCallbacks(pendingFocusTimeout);
                    pendingFocusTimeout = null;
                }

                // autoFocusing is true only if the failure came after the focus was marked as
                // started. In that case a failed event is posted and the device focus is
                // cancelled.
                if (autoFocusing) {
                    AccountSdkLog.error("Failed to auto focus.");
                    AutoFocusFailedTask failedTask = new AutoFocusFailedTask(this);
                    mainHandler.post(failedTask);
                    autoFocusing = false;
                    camera.cancelAutoFocus();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Posts the prepared event only once both a surface and a preview size are set. It does not
     * start the device preview; startPreview must still be called. setPreviewDisplay and
     * applyParams both call it, and whichever supplies the second piece fires it. previewPrepared
     * then blocks repeats until a null surface, a reopen or a close resets it.
     */
    public final void tryStartPreview() {
        if (previewSizeSet && surfaceSet && !previewPrepared) {
            AccountSdkLog.debug("Camera is prepared to start preview.");
            PostPreparedTask preparedTask = new PostPreparedTask(this);
            mainHandler.post(preparedTask);
            previewPrepared = true;
        }
    }

    /**
     * Clears the flag and posts the cancel event only. Callers cancel the device focus themselves,
     * as closeCamera, triggerAutoFocus and beforeTakePicture do.
     */
    public final void cancelAutoFocus() {
        AccountSdkLog.debug("Cancel auto focus.");
        autoFocusing = false;
        CancelAutoFocusTask cancelApplyTask = new CancelAutoFocusTask(this);
        mainHandler.post(cancelApplyTask);
    }

    /**
     * Each successful fetch also pushes the parameters into the opened camera's info through
     * updateParameters. Returns null when no camera is open or the fetch throws.
     */
    @Nullable
    public Camera.Parameters getCameraParameters() {
        if (camera != null) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                cameraInfo.updateParameters(parameters);
                return parameters;
            } catch (Exception e) {
                e.printStackTrace();
                AccountSdkLog.error("Failed to get camera parameters for " + e.getMessage());
            }
        }
        return null;
    }

    @WorkerThread
    public final void onCameraOpened() {
        AccountSdkLog.debug("Camera has been opened success.");
        // cameraInfo is captured now, so the posted event carries the info of this open even if
        // the field changes before the event runs.
        final CameraInfoImpl cameraInfo = this.cameraInfo;
        CameraOpenedTask cameraOpenedTask = new CameraOpenedTask(this, cameraInfo);
        mainHandler.post(cameraOpenedTask);
    }

    @Override
    public void stopPreview() {
        // Only previewing is checked; the device stop runs later on cameraHandler.
        if (!previewing) {
            AccountSdkLog.error("You must start preview before stop preview.");
            return;
        }

        Runnable stopPreview = new Runnable() {
            @Override
            public void run() {
                /* Stop the preview callback */
                try {
                    // The frame callback is removed and the pre-stop event posted before the
                    // device stops. previewing turns false only if stopPreview did not throw.
                    beforeStopPreview(CameraController.this);
                    camera.stopPreview();
                    AccountSdkLog.debug("Stop preview.");
                    afterStopPreview(CameraController.this);
                } catch (Exception e) {
                    e.printStackTrace();
                    AccountSdkLog.error("Failed to stop preview: " + e.getMessage());
                    reportError(MTCamera.CameraError.STOP_PREVIEW_ERROR);
                }
            }
        };

        if (cameraHandler != null) {
            cameraHandler.post(stopPreview);
        }
    }

    /**
     * Runs on cameraHandler. It stores muteShutter for afterTakePicture, cancels focus and may
     * silence the ringer, sets the JPEG rotation, then captures. afterTakePicture runs from
     * PictureCallbackImpl after a capture, or directly in the catch below when the capture call
     * throws.
     */
    @Override
    public void takePicture(final int rotation,
                            final boolean keepScreenOn,
                            final boolean muteShutter) {
        if (!previewing) {
            AccountSdkLog.error("You must start preview before take picture.");
            return;
        }
        Runnable takePicture = new Runnable() {
            @Override
            public void run() {
                try {
                    CameraController.this.muteShutter = muteShutter;
                    beforeTakePicture(CameraController.this);

                    Camera.Parameters parameters = getCameraParameters();
                    if (parameters != null) {
                        // cameraInfo.rotation is updated before the apply, so it holds the
                        // requested value even when applying fails. A failure is only logged, and
                        // the capture still goes ahead.
                        parameters.setRotation(rotation);
                        cameraInfo.rotation = rotation;
                        if (!applyParameters(parameters)) {
                            AccountSdkLog.error("Failed to set picture rotation before take picture.");
                        } else {
                            AccountSdkLog.debug("Set picture rotation: " + rotation);
                        }
                    } else {
                        AccountSdkLog.error("Failed to set picture rotation for camera parameters is null.");
                    }

                    takePictureStartTime = System.currentTimeMillis();
                    // A muted capture passes no shutter callback. The raw callback is always null,
                    // so only JPEG data comes back.
                    CameraController.this.camera.takePicture(
                            muteShutter ? null : new ShutterCallbackImpl(), null, new PictureCallbackImpl());
                } catch (Exception e) {
                    e.printStackTrace();
                    AccountSdkLog.error("Failed to take picture: " + e.getMessage());
                    onTakePictureFailed(CameraController.this);
                    afterTakePicture(CameraController.this);
                }
            }
        };
        if (cameraHandler != null) {
            cameraHandler.post(takePicture);
        }
    }

    /*
     * Stop preview callback buffer.
     * */
    private static void beforeStopPreview(CameraController controller) {
        AccountSdkLog.debug("Before camera stop preview.");
        /* Stop the preview callback */
        controller.camera.setPreviewCallbackWithBuffer(null);
        // Posted before the device is stopped, so the pre-stop event is queued ahead of the
        // stopped event.
        PreStopPreviewTask preStopPreviewTask = new PreStopPreviewTask(controller);
        controller.mainHandler.post(preStopPreviewTask);
    }

    /*
    * Start preview callback buffer.
    * */
    public static void prepareAndStartPreview(CameraController controller) {
        AccountSdkLog.debug("Before camera start preview.");
        final Camera camera = controller.camera;
        final Camera.Parameters parameters = controller.getCameraParameters();
        if (parameters != null) {
            // Relies on cameraInfo.previewSize already being set; startPreview checks
            // previewSizeSet before posting this.
            final MTCamera.CameraSize previewSize = controller.cameraInfo.previewSize;
            final int width = previewSize.width;
            final int height = previewSize.height;
            final int imageFormat = parameters.getPreviewFormat();
            final PixelFormat pixelFormat = new PixelFormat();
            PixelFormat.getPixelFormatInfo(imageFormat, pixelFormat);
            // Bytes for one frame, in integer math with the product taken before the divide. For
            // example, 1280x720 at 12 bits per pixel gives 1280*720*12/8 = 1382400.
            final int bufferSize = width * height * pixelFormat.bitsPerPixel / 8;

            /* Set the preview buffers ready */
            final byte[] previewBuffer1 = new byte[bufferSize];
            // Three buffers circulate through the device. Each frame fills a queued buffer, and
            // PreviewCallbackImpl queues it again after the frame callbacks have run.
            camera.addCallbackBuffer(previewBuffer1);
            final byte[] previewBuffer2 = new byte[bufferSize];
            camera.addCallbackBuffer(previewBuffer2);
            final byte[] previewBuffer3 = new byte[bufferSize];
            camera.addCallbackBuffer(previewBuffer3);
            // The buffer-based callback delivers frames only into buffers queued with
            // addCallbackBuffer.
            camera.setPreviewCallbackWithBuffer(controller.new PreviewCallbackImpl());
        } else {
            AccountSdkLog.error("Failed to set preview buffer and listener for camera parameters is null.");
        }

        // The preview-start event is posted even when parameters were null and no buffers or
        // callback were set up.
        PreviewStartTask previewStartTask = new PreviewStartTask(controller);
        controller.mainHandler.post(previewStartTask);
    }

    /**
     * A simple wrapper to param operations of {@link Camera}.
     */
    @SuppressWarnings("UnusedReturnValue")
    public class ParamsBuilder implements CameraApi.CameraSettings {
        /**
         * A null or -1 field means no change; applyParams writes only the fields that were
         * recorded.
         */
        public MTCamera.FlashMode flashMode = null;
        /**
         * Whether applyParams posts a FlashModeTask after applying a new flash mode.
         */
        public boolean notifyFlashChange;

        public MTCamera.FocusMode focusMode = null;

        public MTCamera.PictureSize previewSize = null;

        public MTCamera.PreviewSize pictureSize = null;

        /**
         * -1 leaves the frame rate alone. Otherwise it is frames per second, matched to a fixed
         * range in applyParams.
         */
        public int previewFps = -1;

        /**
         * If need to open the OIS
         */
        public Boolean oisEnabled = null;
        /**
         * -1 leaves the face-beauty parameter unset; any other value is written unchanged.
         */
        public int faceBeauty = -1;

        /**
         * Records the mode only when a camera is open, the mode is in the supported list and it
         * differs from the current mode. Otherwise the builder is returned unchanged and
         * applyParams leaves the flash alone.
         */
        public final CameraApi.CameraSettings setFlashMode(MTCamera.FlashMode flashMode, boolean notify) {
            if (camera == null) {
                AccountSdkLog.error("You must open camera before set flash mode.");
                return this;
            }

            final MTCamera.FlashMode targetFlashMode = flashMode;
            boolean support = CameraModeSupport.isSupported(targetFlashMode, cameraInfo.supportedFlashModes);
            if (!support) {
                AccountSdkLog.warning("Flash mode [" + targetFlashMode + "] is not supported.");
                return this;
            }
            final MTCamera.FlashMode currentFlashMode = cameraInfo.flashMode;
            // A null current mode counts as different, as it is right after an open.
            if (currentFlashMode == null || !currentFlashMode.equals(flashMode)) {
                this.flashMode = flashMode;
                this.notifyFlashChange = notify;
            }
            return this;
        }

        /**
         * Stored without the open-camera, support or current-value checks that flash and sizes
         * get.
         */
        public CameraApi.CameraSettings setFocusMode(MTCamera.FocusMode focusMode) {
            this.focusMode = focusMode;
            return this;
        }

        public CameraApi.CameraSettings setPreviewFps(int previewFps) {
            this.previewFps = previewFps;
            return this;
        }

        public CameraApi.CameraSettings setMeiosOisEnabled(boolean oisEnabled) {
            this.oisEnabled = oisEnabled;
            return this;
        }

        public CameraApi.CameraSettings setMeiosBeautyLevel(int faceBeauty) {
            this.faceBeauty = faceBeauty;
            return this;
        }

        /**
         * An equal picture size is not recorded, so applyParams neither resends it nor posts a
         * size event.
         */
        public CameraApi.CameraSettings setPictureSize(MTCamera.PreviewSize size) {
            if (camera == null) {
                AccountSdkLog.error("You must open camera before set picture size.");
                return this;
            }
            if (size == null) {
                AccountSdkLog.error("Picture size must not be null.");
                return this;
            }
            MTCamera.CameraSize currentPictureSize = cameraInfo.pictureSize;
            if (currentPictureSize == null || !currentPictureSize.equals(size)) {
                this.pictureSize = size;
            }

            return this;
        }

        public CameraApi.CameraSettings setPreviewSize(MTCamera.PictureSize size) {
            if (size == null) {
                AccountSdkLog.error("Preview size must not be null on set preview size.");
                return this;
            }
            if (camera == null) {
                AccountSdkLog.error("You must open camera before set preview size.");
                return this;
            }

            final MTCamera.CameraSize currentPreviewSize = cameraInfo.previewSize;
            // An equal size is not recorded. applyParams then neither sets previewSizeSet nor
            // calls tryStartPreview for it.
            if (currentPreviewSize == null || !currentPreviewSize.equals(size)) {
                this.previewSize = size;
            }

            return this;
        }

        /**
         * Writes every recorded setting into one fetched Parameters object and applies them with a
         * single setParameters. On success the new values are copied into cameraInfo and change
         * events are posted. On failure each attempted setting is logged and
         * INIT_CAMERA_PARAMETERS_ERROR is reported. Returns false when no camera is open.
         */
        public boolean applyParams() {
            boolean applied = false;
            Camera.Parameters parameters = getCameraParameters();
            if (parameters != null) {
                if (flashMode != null) {
                    // Looks up the parameter string for the enum in FlashModeMapper.modes.
                    parameters.setFlashMode(FlashModeMapper.modes.get(flashMode));
                }
                if (focusMode != null) {
                    parameters.setFocusMode(FocusModeMapper.toParameter(focusMode));
                }
                if (pictureSize != null) {
                    parameters.setPictureSize(pictureSize.width, pictureSize.height);
                    /* 256 = JPEG */
                    parameters.setPictureFormat(ImageFormat.JPEG);
                }
                if (previewSize != null) {
                    parameters.setPreviewSize(previewSize.width, previewSize.height);
                }
                if (previewFps != -1) {
                    List<int[]> fpsElements = parameters.getSupportedPreviewFpsRange();
                    if (fpsElements != null && !fpsElements.isEmpty()) {
                        for (int[] fpsElement : fpsElements) {
                            // Only a fixed range equal to the requested rate matches, and ranges
                            // are in thousandths of a frame per second: 30 fps needs {30000,
                            // 30000}. A range such as {15000, 30000} is skipped. With no match the
                            // range is left unchanged, yet applyParams can still return true.
                            if (fpsElement[0] == fpsElement[1] && fpsElement[0] == previewFps * 1000) {
                                parameters.setPreviewFpsRange(fpsElement[0], fpsElement[1]);
                                break;
                            }
                        }
                    }
                }
                if (oisEnabled != null) {
                    // null means not requested; true and false are written as 1 and 0.
                    parameters.set("meitu-ois-onoff", oisEnabled ? 1 : 0);
                }
                if (faceBeauty != -1) {
                    parameters.set("face-beauty", faceBeauty);
                }

                applied = applyParameters(parameters);
            }
            // cameraInfo is null after a close; then nothing is copied even when applied is true.
            final CameraInfoImpl cameraInfo = CameraController.this.cameraInfo;

            if (applied) {
                if (cameraInfo != null) {
                    if (this.flashMode != null) {
                        cameraInfo.flashMode = flashMode;
                        if (notifyFlashChange) {
                            FlashModeTask flashModeTask = new FlashModeTask(CameraController.this, flashMode);
                            mainHandler.post(flashModeTask);
                        }
                        AccountSdkLog.debug("Set flash mode: " + this.flashMode);
                    }
                    if (this.focusMode != null) {
                        // Unlike flash, a focus-mode event is always posted, because there is no
                        // notify flag for focus.
                        cameraInfo.focusMode = focusMode;
                        FocusModeTask focusModeTask = new FocusModeTask(CameraController.this, focusMode);
                        mainHandler.post(focusModeTask);
                        AccountSdkLog.debug("Set focus mode: " + this.focusMode);
                    }
                    if (previewSize != null) {
                        // Applying a preview size is what sets previewSizeSet, so the prepared
                        // event may fire here if a surface is already bound.
                        cameraInfo.previewSize = previewSize;
                        previewSizeSet = true;
                        tryStartPreview();
                        PreviewSizeTask sizeTask = new PreviewSizeTask(CameraController.this, previewSize);
                        mainHandler.post(sizeTask);
                        AccountSdkLog.debug("Set preview size: " + this.previewSize);
                    }
                    if (pictureSize != null) {
                        cameraInfo.pictureSize = pictureSize;
                        final PictureSizeTask pictureSizeTask = new PictureSizeTask(CameraController.this,
                                pictureSize);
                        mainHandler.post(pictureSizeTask);
                        AccountSdkLog.debug("Set picture size: " + this.pictureSize);
                    }
                    // The fps result is only logged; cameraInfo.previewFpsRange is not updated
                    // here.
                    if (previewFps != -1) {
                        AccountSdkLog.debug("Set preview fps: " + previewFps);
                    }
                }
            } else {
                if (this.flashMode != null) {
                    AccountSdkLog.error("Failed to set flash mode: " + this.flashMode);
                }
                if (this.focusMode != null) {
                    AccountSdkLog.error("Failed to set focus mode: " + this.focusMode);
                }
                if (previewSize != null) {
                    AccountSdkLog.error("Failed to set preview size: " + this.previewSize);
                }
                if (pictureSize != null) {
                    AccountSdkLog.error("Failed to set picture size: " + this.pictureSize);
                }
                if (previewFps != -1) {
                    AccountSdkLog.error("Failed to set preview fps: " + previewFps);
                }
                reportError(MTCamera.CameraError.INIT_CAMERA_PARAMETERS_ERROR);
            }
            return applied;
        }
    }

    private static void afterStartPreview(CameraController controller) {
        AccountSdkLog.debug("After camera start preview.");
        // previewing is set before the started event is queued, so isPreviewReady is already true
        // when listeners handle it.
        controller.previewing = true;
        PreviewStartedTask previewStartedTask = new PreviewStartedTask(controller);
        controller.mainHandler.post(previewStartedTask);
    }

    private static void afterStopPreview(CameraController controller) {
        AccountSdkLog.debug("After camera stop preview.");
        // Cleared before the stopped event is queued, so a new stopPreview call is rejected from
        // here on.
        controller.previewing = false;
        PostStopPreviewTask previewStoppedTask = new PostStopPreviewTask(controller);
        controller.mainHandler.post(previewStoppedTask);
    }

    /**
     * On SDK levels up to M (23), muting switches the ringer to silent and saves the prior mode in
     * ringerModeBackup for afterTakePicture. A ringer already in silent or vibrate mode is left as
     * it is. On newer levels the only muting is the missing shutter callback.
     */
    public static void beforeTakePicture(CameraController controller) {
        AccountSdkLog.debug("Before take picture.");
        /* If focusing, cancel it */
        if (controller.autoFocusing) {
            // Any running focus is cancelled on the device and reported before the capture.
            controller.camera.cancelAutoFocus();
            controller.cancelAutoFocus();
        }
        /* Mute the camera shutter on necessary */
        if (controller.muteShutter) {
            /* Silence the shutter by switching the ringer to silent mode */
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                AudioManager audioManager = (AudioManager) controller.context.getSystemService(Context.AUDIO_SERVICE);
                if (audioManager != null) {
                    try {
                        int ringerMode = audioManager.getRingerMode();
                        controller.ringerModeBackup = ringerMode;
                        if (ringerMode != AudioManager.RINGER_MODE_SILENT && ringerMode != AudioManager.RINGER_MODE_VIBRATE) {
                            audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        BeforeTakePictureTask beforeTakePictureTask = new BeforeTakePictureTask(controller);
        controller.mainHandler.post(beforeTakePictureTask);
    }

    /**
     * Restores ringerModeBackup only when it differs from the current ringer mode. It depends on
     * beforeTakePicture having saved the mode for the same capture, since muteShutter is read
     * again here. The after-picture event is posted in every case.
     */
    public static void afterTakePicture(CameraController controller) {
        AccountSdkLog.debug("After take picture.");
        /* Restore the camera shutter sound */
        if (controller.muteShutter) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                AudioManager audioManager = (AudioManager) controller.context.getSystemService(Context.AUDIO_SERVICE);
                if (audioManager != null) {
                    try {
                        int ringerMode = audioManager.getRingerMode();
                        if (ringerMode != controller.ringerModeBackup) {
                            audioManager.setRingerMode(controller.ringerModeBackup);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        AfterTakePictureTask afterTakePictureTask = new AfterTakePictureTask(controller);
        controller.mainHandler.post(afterTakePictureTask);
    }

    /**
     * Returns false rather than throwing: no camera, null parameters or a rejected setParameters
     * all give false. camera is read once into a local, so the check and the call use the same
     * object.
     */
    public final boolean applyParameters(Camera.Parameters parameters) {
        final Camera c = camera;
        if (c != null && parameters != null) {
            try {
                c.setParameters(parameters);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    @Override
    public CameraApi.CameraSettings createParamsBuilder() {
        return new ParamsBuilder();
    }

    /**
     * Releases and clears a partly opened camera, then reopens cameraLock so later opens are not
     * blocked. It posts an open-error event and then a general camera-error event. A failing
     * release is printed and does not stop the unlock.
     */
    public static void handleOpenError(CameraController controller, MTCamera.CameraError error) {
        AccountSdkLog.warning("Failed to open camera.");
        try {
            if (controller.camera != null) {
                controller.camera.release();
                controller.camera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cameraLock.open();
        OpenErrorTask openErrorTask = new OpenErrorTask(controller, error);
        controller.mainHandler.post(openErrorTask);
        CameraErrorTask cameraErrorTask = new CameraErrorTask(controller, error);
        controller.mainHandler.post(cameraErrorTask);
    }

    /**
     * Resets the per-session settings on the cameraInfo entry, which stays in cameraInfos for the
     * next open. It drops the controller's reference to that entry and clears the surface,
     * preview-size and focus state. cameraLock is opened last, so a waiting openCamera proceeds
     * only after the reset.
     */
    public static void onCameraClosed(CameraController controller) {
        AccountSdkLog.debug("On camera closed.");

        controller.camera = null;
        CameraInfoImpl cameraInfo = controller.cameraInfo;
        cameraInfo.previewSize = null;
        cameraInfo.pictureSize = null;
        cameraInfo.previewFpsRange = null;
        cameraInfo.flashMode = null;
        cameraInfo.focusMode = null;
        cameraInfo.rotation = 0;
        controller.cameraInfo = null;
        controller.surfaceSet = false;
        controller.previewSizeSet = false;
        controller.previewPrepared = false;
        controller.autoFocusing = false;
        controller.surfaceHolder = null;
        controller.surfaceTexture = null;
        CameraClosedTask cameraClosedTask = new CameraClosedTask(controller);
        controller.mainHandler.post(cameraClosedTask);
        cameraLock.open();
    }

    /**
     * A false result counts as failure only when focus is supported. For example, success false
     * with focusSupported false posts AutoFocusSuccessTask. Then autoFocusing is cleared and the
     * device focus cancelled.
     */
    public static void onAutoFocusComplete(CameraController controller,
                                           MTCamera.FocusMode focusMode,
                                           Camera.Parameters parameters,
                                           boolean success) {
        try {
            if (!success && controller.cameraInfo.focusSupported) {
                AccountSdkLog.error("Failed to auto focus.");
                AutoFocusFailedTask failedTask = new AutoFocusFailedTask(controller);
                controller.mainHandler.post(failedTask);
            } else {
                AccountSdkLog.debug("Auto focus success.");
                AutoFocusSuccessTask task = new AutoFocusSuccessTask(controller);
                controller.mainHandler.post(task);
            }

            controller.autoFocusing = false;
            controller.camera.cancelAutoFocus();
        } catch (Exception e) {
            controller.autoFocusing = false;
            e.printStackTrace();
        } finally {
            // Runs even after an exception. Any mode other than AUTO is written into the
            // Parameters captured at trigger time and applied, which returns the device to its
            // mode from before the trigger.
            if (focusMode != MTCamera.FocusMode.AUTO) {
                /* Reset the focus mode for rollback to the previous focus mode */
                parameters.setFocusMode(FocusModeMapper.toParameter(focusMode));
                if (controller.applyParameters(parameters)) {
                    AccountSdkLog.debug("Resume to " + focusMode + " mode and clear areas.");
                } else {
                    AccountSdkLog.error("Failed to resume to " + focusMode + " mode.");
                }
            }
        }
    }

    /**
     * Posts only the failure event; takePicture's catch calls afterTakePicture right after this to
     * restore the ringer.
     */
    private static void onTakePictureFailed(CameraController controller) {
        AccountSdkLog.debug("On take picture failed.");
        TakePictureFailedTask takePictureFailedTask = new TakePictureFailedTask(controller);
        controller.mainHandler.post(takePictureFailedTask);
    }

    /* ----------------------------------------------- */
    /* --------------- Internal classes -------------- */
    /* ----------------------------------------------- */

    public class ShutterCallbackImpl implements Camera.ShutterCallback {

        @Override
        public void onShutter() {
            // Registered only for captures that are not muted; each shutter moment posts one
            // event.
            ShutterEventTask shutterEvent = new ShutterEventTask(CameraController.this);
            mainHandler.post(shutterEvent);
        }
    }

    public class PreviewCallbackImpl implements Camera.PreviewCallback {

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            /* Hand the frame to every registered preview callback, then recycle the buffer */
            for (int i = 0; i < previewCallbacks.size(); i++) {
                previewCallbacks.get(i).onPreviewFrame(data);
            }
            // The array goes back to the device only after every callback returns. A callback that
            // keeps the data must copy it, since a later frame overwrites it.
            camera.addCallbackBuffer(data);
        }
    }

    public class PictureCallbackImpl implements Camera.PictureCallback {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // Elapsed time since takePictureStartTime, which is stamped just before takePicture.
            AccountSdkLog.debug("It takes " + (System.currentTimeMillis() - takePictureStartTime) +
                    "ms to take picture(" + cameraInfo.pictureSize + ").");

            // The JPEG event is queued before afterTakePicture posts its event, so listeners get
            // the picture first.
            onJPEGPictureTaken(CameraController.this, data);
            afterTakePicture(CameraController.this);
        }
    }

    private static void onJPEGPictureTaken(final CameraController controller, final byte[] data) {
        AccountSdkLog.debug("On JPEG picture taken.");

        // Only data is filled in; the other PictureInfo fields keep their defaults.
        MTCamera.PictureInfo info = new MTCamera.PictureInfo();
        info.data = data;
        JpegTakenTask takePictureTask = new JpegTakenTask(controller, info);
        controller.mainHandler.post(takePictureTask);
    }
}
