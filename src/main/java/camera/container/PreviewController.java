/*
 * Runs a camera preview through the lifecycle callbacks of a host container. It opens the camera
 * once permission is granted, starts and stops preview around pause and resume, and closes and
 * then releases the camera through the state camera's action queue. When the camera opens, it
 * reconciles the preview params with the parameter provider, sets the display orientation, picks
 * sizes, flash and focus, applies them in one builder batch, and caches the supported sizes.
 * Atomic flags shared between camera callbacks and a main-looper handler decide whether a preview
 * stop or start means a camera switch, an aspect ratio switch or a finished capture. Captured
 * pictures then get their mirror flag, rotation, EXIF orientation and crop rect.
 */
package camera.container;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.CallSuper;
import androidx.annotation.IdRes;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.renvozo.library.account.R;
import com.renvozo.library.account.camera.library.MTCamera;
import com.renvozo.library.account.camera.library.MTCameraLayout;
import com.renvozo.library.account.camera.library.basecamera.CameraInfoImpl;
import com.renvozo.library.account.camera.library.basecamera.ReleaseCameraAction;
import com.renvozo.library.account.camera.library.basecamera.StateCamera;
import com.renvozo.library.account.util.AccountSdkLog;

import camera.controller.CameraApi;
import camera.controller.CameraController;
import camera.security.SecurityProgramLoader;
import camera.util.CameraModeSupport;
import camera.util.CameraUtils;
import camera.util.ExifUtils;

import java.io.ByteArrayInputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 支持带数据流预览的相机
 */
public class PreviewController extends CameraListenerAdapter {

    /**
     * Host container that supplies the context, the activity and view lookup; taken from
     * builder.target in the constructor.
     */
    public CameraContainer host;

    /**
     * State machine around the camera device; its monitor is also the lock used for every state
     * query and for the action queue.
     */
    public StateCamera stateCamera;

    /**
     * View id of the MTCameraLayout looked up in onCreate2 and onViewCreated; taken from
     * builder.cameraId.
     */
    @IdRes
    public int layoutId;

    /**
     * Current preview params; onCameraOpened replaces them only when the provider's adjusted
     * result is non-null and differs.
     */
    public MTCamera.PreviewParams previewParams = new MTCamera.PreviewParams();

    /**
     * Provider that chooses facing, sizes, flash mode and focus mode, and adjusts preview params.
     */
    public MTCamera.ParameterProvider previewParamsFactory;

    /**
     * Info of the opened camera, assigned in onCameraOpened; selectPictureSize, selectPreviewSize,
     * updateSurfaceRect and onPictureTaken read it, so they run after a camera has opened.
     */
    public CameraInfoImpl cameraInfo;

    /**
     * Layout found through layoutId; stays null if the lookup finds nothing.
     */
    public MTCameraLayout previewLayout;

    /**
     * Enabled in onResume2 and disabled in onPause2; its bucketed orientation is copied into
     * lastRotation when a picture is requested.
     */
    public OrientationListener orientationListener;

    public CallbackHandler handler;

    /**
     * Last holder from surfaceCreated; kept so onCameraOpened can attach a surface that was
     * created before the camera finished opening.
     */
    public SurfaceHolder surfaceHolder;

    /**
     * True between onCameraOpened and onCameraClosed; isPreviewReady requires both this and the
     * device's own opened state.
     */
    public boolean cameraOpened;

    /**
     * Device orientation in degrees captured at takeJpegPicture and later copied into
     * pictureInfo.deviceOrientation.
     */
    public int lastRotation;

    /**
     * From builder.previewEnabled; when true, onCreate2 may raise the window brightness.
     */
    public boolean highlightScreen;

    /**
     * Security programs parsed from XML on first need and reused on later camera failures.
     */
    public List<MTCamera.SecurityProgram> securityPrograms = new ArrayList<>();

    /**
     * Set by every preview frame and cleared when preview starts; the handler's delayed check
     * reads it to detect a camera that opened but delivered nothing.
     */
    public final AtomicBoolean frameReceived = new AtomicBoolean(false);

    /**
     * True while the camera is being switched; onPreviewStopped then closes the camera and
     * onPreviewStarted reports switch success.
     */
    public final AtomicBoolean switchingCamera = new AtomicBoolean(false);

    /**
     * True from the start of an aspect ratio switch in onCameraOpened until
     * onSwitchAspectRatioFinish.
     */
    public final AtomicBoolean switchingAspectRatio = new AtomicBoolean(false);

    public final AtomicBoolean aspectRatioPending = new AtomicBoolean(false);

    /**
     * True until the first frame of the current preview run is seen; onPreviewStopped sets it
     * back, so the first-frame handling runs at most once per run.
     */
    public final AtomicBoolean firstFrameWaiting = new AtomicBoolean(true);

    /**
     * Gate for first-frame handling; it starts true and is only read in the shown code.
     */
    public final AtomicBoolean previewReady = new AtomicBoolean(true);

    /**
     * Set once the first frame has been handled; cleared when preview stops and after
     * configuration in onCameraOpened.
     */
    public final AtomicBoolean firstFrameShown = new AtomicBoolean(false);

    /**
     * Checked in onPreviewStarted to tell a restart after capture apart from a fresh start.
     */
    public final AtomicBoolean pictureTaking = new AtomicBoolean(false);

    /**
     * Whether the cover should be shown; false after pause, true again when preview stops or the
     * camera closes.
     */
    public final AtomicBoolean coverVisible = new AtomicBoolean(true);

    /**
     * From builder.captureEnabled; during a camera switch the cover is shown only when this is
     * true.
     */
    public boolean showCoverOnStart = true;

    /**
     * Fallback focus modes in priority order; onCameraOpened uses the first one the camera
     * supports when the requested mode is missing or unsupported.
     */
    public static final MTCamera.FocusMode[] focusModes = new MTCamera.FocusMode[]{
            MTCamera.FocusMode.CONTINUOUS_PICTURE,
            MTCamera.FocusMode.AUTO,
            MTCamera.FocusMode.FIXED,
            MTCamera.FocusMode.OFF
    };

    /**
     * Set when onCreateCamera starts an open so that onStart2 does not open a second time; cleared
     * when the open succeeds or fails.
     */
    public boolean permissionPending = false;

    /**
     * When true, onTakePictureFinished restarts preview; takeJpegPicture resets it to false before
     * each capture.
     */
    public boolean pendingRestart;

    /**
     * 构造函数
     *
     * @param stateCamera StateCamera对象
     * @param builder     MTCamera的Builder
     */
    public PreviewController(@NonNull StateCamera stateCamera, @NonNull MTCamera.CameraBuilder builder) {
        // The state camera is passed to the adapter base as well as stored here.
        super(stateCamera);
        this.host = builder.target;
        this.stateCamera = stateCamera;
        this.layoutId = builder.cameraId;
        this.previewParamsFactory = builder.parameterProvider;

        // Needs the host's context, so the host must already be able to supply one at construction
        // time.
        orientationListener = new OrientationListener(host.getContext2());

        // The handler keeps only a weak reference back to this controller.
        handler = new CallbackHandler(this);

        highlightScreen = builder.previewEnabled;
        showCoverOnStart = builder.captureEnabled;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surface) {
        AccountSdkLog.debug("onSurfaceChanged() called with: surface = [" + surface + "]");
        surfaceHolder = surface;
        // Attaches the surface only if the state camera currently accepts a preview display;
        // otherwise onCameraOpened attaches the stored holder later.
        if (stateCamera.canSetPreviewDisplay() && surfaceHolder != null) {
            stateCamera.setPreviewDisplay(surfaceHolder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surface) {
        AccountSdkLog.debug("onSurfaceDestroyed() called with: surface = [" + surface + "]");
        // The holder is stored and then cleared, so after this method surfaceHolder is always null
        // and onCameraOpened will not reattach it.
        surfaceHolder = surface;
        if (surfaceHolder != null) {
            surfaceHolder = null;
            if (stateCamera.canSetPreviewDisplay()) {
                // Passing null detaches the preview display from the camera.
                stateCamera.setPreviewDisplay(null);
            }
        }
    }

    @Override
    public boolean setFlashMode(MTCamera.FlashMode flashMode) {
        boolean allow;
        // State is read under the camera lock; flash changes are accepted only while opened,
        // prepared or previewing.
        synchronized (stateCamera) {
            allow = stateCamera.isInState(StateCamera.State.OPENED, StateCamera.State.PREPARED, StateCamera.State.PREVIEWING);
        }
        // Also refused mid camera or aspect ratio switch, because the parameters are about to be
        // reapplied anyway.
        if (!allow || switchingCamera.get() || switchingAspectRatio.get()) {
            AccountSdkLog.warning("Current camera state is not allow to set flash mode.");
            return false;
        }

        // The returned value is the result of applyParams, so callers learn whether the batch was
        // applied.
        CameraController.ParamsBuilder builder = (CameraController.ParamsBuilder) stateCamera.getCameraSettings();
        builder.setFlashMode(flashMode, true);
        return builder.applyParams();
    }

    @Override
    public void takeJpegPicture(boolean mirror) {
        if (isPreviewing() || !stateCamera.isPreviewing()) {
            AccountSdkLog.warning("Current camera state is not allow to take jpeg picture.");
            // Rejected requests still produce a failure callback instead of returning silently.
            onTakePictureFailed();
            return;
        }

        if (stateCamera.isPreviewing()) {
            pendingRestart = false;
            // Snapshot of the bucketed orientation; onPictureTaken later copies it into
            // pictureInfo.
            lastRotation = orientationListener.deviceOrientation;

            int cameraRotation;
            if (lastRotation == -1) {
                cameraRotation = 0;
            } else {
                CameraInfoImpl cameraInfo = this.cameraInfo;
                if (cameraInfo.facing == MTCamera.Facing.FRONT) {
                    // Front cameras subtract the device rotation, back cameras add it, e.g. front
                    // orientation 270 with device 90 gives (270-90+360)%360 = 180, and back
                    // orientation 90 with device 90 gives 180.
                    cameraRotation = (cameraInfo.orientation - lastRotation + 360) % 360;
                } else {
                    cameraRotation = (cameraInfo.orientation + lastRotation) % 360;
                }
            }

            stateCamera.takePicture(cameraRotation, false, mirror);
        }
    }

    @Override
    public void setFocusAreas(List<MTCamera.FocusArea> focusAreas, List<MTCamera.FocusArea> meteringAreas) {
        if (this.stateCamera.isFocusAllowed() && this.stateCamera.isFocusAllowed()) {
            // Areas are forwarded straight to the underlying camera only when focusing is allowed.
            this.stateCamera.camera.setFocusAreas(focusAreas, meteringAreas);
        }

    }

    @Override
    @MainThread
    public void onStart2() {
        AccountSdkLog.debug("onStart() called");

        // Refreshes the cover before any open so a stale frame is hidden.
        updatePreviewCover();

        // An open already started from onCreateCamera is still pending, so opening again is
        // skipped.
        if (permissionPending) {
            return;
        }

        // Without permission nothing opens here; onRequestPermissionsResult opens later once the
        // permission is granted.
        if (hasCameraPermission()) {
            AccountSdkLog.debug("Open camera onStart");
            openCamera();
        } else {
            AccountSdkLog.warning("Failed to open camera on start due to camera permission denied at runtime.");
        }
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState) {
        AccountSdkLog.debug("onCreate() called with: savedInstanceState = [" + savedInstanceState + "]");

        if (host.getActivity2() != null && highlightScreen) {
            AccountSdkLog.debug("Highlight screen.");

            final Window window = host.getActivity2().getWindow();
            // Falls back to manual mode when the setting cannot be read.
            int brightnessMode = Settings.System.getInt(host.getActivity2().getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);

            // Brightness is raised to 0.7 only under automatic brightness; a manual setting is
            // left as the user chose it.
            if (brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                WindowManager.LayoutParams screenParams = window.getAttributes();
                screenParams.screenBrightness = 0.7f;
                window.setAttributes(screenParams);
            }
        }

        // The camera open is started before the layout is looked up.
        onCreateCamera(this.host, savedInstanceState);

        // The layout is looked up here only for activity hosts; other hosts reach the same setup
        // through onViewCreated.
        if (host.container instanceof Activity) {
            MTCameraLayout layout = (MTCameraLayout) host.findViewById2(layoutId);
            if (layout != null) {
                layout.setCameraLayoutCallback(this);
                previewLayout = layout;
            }
            initPreviewLayout(this.host, layout, savedInstanceState);
        }
    }

    @CallSuper
    @MainThread
    public void onCreateCamera(CameraContainer cameraContainer, @Nullable Bundle savedInstanceState) {
        if (hasCameraPermission()) {
            AccountSdkLog.debug("Open camera onCreate");
            // Marks the open as pending so the onStart2 that follows does not open again.
            permissionPending = true;
            openCamera();
        } else {
            AccountSdkLog.warning("Failed to open camera on start due to camera permission denied at runtime.");
        }
    }

    @Override
    public void onPause2() {
        AccountSdkLog.debug("onPause() called");
        // Orientation updates stop while paused and resume in onResume2.
        orientationListener.disable();

        // Cleared so updatePreviewCover does nothing until a stop or close marks the cover visible
        // again.
        coverVisible.set(false);

        stateCamera.stopPreview();
    }

    @Override
    public void onResume2() {
        AccountSdkLog.debug("onResume() called");
        orientationListener.enable();

        // Restarts preview only from the prepared state, i.e. after an earlier stop and not during
        // opening.
        if (stateCamera.isPrepared()) {
            stateCamera.startPreview();
        }
    }

    @Override
    @MainThread
    public void onStop2() {
        AccountSdkLog.debug("onStop() called");

        // Clears transition flags so the close below is not treated as part of a camera or aspect
        // ratio switch.
        switchingCamera.set(false);
        switchingAspectRatio.set(false);
        // Under the lock, drops queued actions, pending handler messages and the scheduled marker
        // so nothing queued runs after the close.
        synchronized (stateCamera) {
            stateCamera.actions.clear();
            stateCamera.getHandler().removeCallbacksAndMessages(null);
            stateCamera.actionRunner.scheduled.set(false);
        }
        stateCamera.closeCamera();
        updatePreviewCover();

    }

    @Override
    public void onSaveInstanceState2(@NonNull Bundle outState) {
        AccountSdkLog.debug("onSaveInstanceState() called with: outState = [" + outState + "]");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Keeps the last index whose permission is the camera one, or -1 when it is absent.
        int cameraIndex = -1;
        for (int i = 0; i < permissions.length; i++) {
            if (permissions[i].equals("android.permission.CAMERA")) {
                cameraIndex = i;
            }
        }
        // Opens only when the camera permission was granted on API 23 or higher.
        if (cameraIndex != -1 && grantResults.length > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && grantResults[cameraIndex] == PackageManager.PERMISSION_GRANTED) {
            AccountSdkLog.debug("Camera permission has been granted at runtime.");
            AccountSdkLog.debug("Open camera on permission granted.");
            // Only from IDLE, so a camera that is already opening or open is not opened twice.
            if (stateCamera.state.get() == StateCamera.State.IDLE) {
                openCamera();
            }
        }
    }

    @Override
    public void onDestroy2() {
        AccountSdkLog.debug("onDestroy() called");

        synchronized (stateCamera) {
            // Release is queued behind any pending actions instead of running at once.
            stateCamera.enqueueAction(new ReleaseCameraAction(stateCamera));
        }
    }

    @Override
    public void onCameraPrepared(CameraApi cameraController) {
        // Starts preview once the camera reaches the prepared state.
        if (this.stateCamera.isPrepared()) {
            this.stateCamera.startPreview();
        }

    }

    @Override
    public void onPreviewStarting(CameraApi cameraController) {
        // Reset so the no-frame check measures only the preview run that is starting.
        frameReceived.set(false);
        // Only logs a warning when picture and preview ratios differ.
        checkPictureRatio(cameraInfo);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Same layout lookup as in onCreate2, for hosts whose views are created separately.
        MTCameraLayout layout = (MTCameraLayout) host.findViewById2(layoutId);
        if (layout != null) {
            layout.setCameraLayoutCallback(this);
            previewLayout = layout;
        }
        initPreviewLayout(host, layout, savedInstanceState);
    }

    /**
     * 当需要初始化预览的相机状态时调用该方法。默认会执行面板的刷新操作，用户可以重写用户自定义特殊处理。
     *
     * @param host               相机容器宿主
     * @param previewLayout      预览相机容器视图
     * @param savedInstanceState 保存的数据
     */
    public void initPreviewLayout(@NonNull CameraContainer host, @NonNull MTCameraLayout previewLayout, Bundle savedInstanceState) {
        previewLayout.setFpsEnabled(false);
        previewLayout.setExtraGestureDetector(null);

        // Works on a new params object, so previewParams itself is not replaced here; only the
        // layout gets the adjusted result.
        MTCamera.PreviewParams params = previewParamsFactory.adjustParams(new MTCamera.PreviewParams(previewParams));
        previewLayout.setPreviewParams(params);

        // Recomputes the display rect from the params just set.
        previewLayout.refreshDisplayRect();
    }

    @Nullable
    public final MTCamera.PreviewSize selectPictureSize() {
        MTCamera.PreviewSize pictureSize = previewParamsFactory.getPreviewSize(cameraInfo);
        // Null means the provider gave no size or the size equals the current picture size, i.e.
        // no change is requested.
        return pictureSize == null || pictureSize.equals(cameraInfo.pictureSize) ? null : pictureSize;
    }

    @Nullable
    public final MTCamera.PictureSize selectPreviewSize(MTCamera.PreviewSize pictureSize) {
        MTCamera.PictureSize previewSize = previewParamsFactory.getPictureSize(cameraInfo, pictureSize);
        if (previewSize == null) {
            // Falls back to 640x480 when the provider gives nothing; null is returned when the
            // result equals the current preview size.
            previewSize = new MTCamera.PictureSize(640, 480);
        }
        return previewSize.equals(cameraInfo.previewSize) ? null : previewSize;
    }

    public final boolean hasCameraPermission() {
        Context context = host.getContext2();
        // False when the host has no context.
        return context != null
                && ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED;
    }

    public final void openCamera() {
        boolean hasBack;
        // Back and front availability are queried in separate locked sections.
        synchronized (stateCamera) {
            hasBack = stateCamera.camera.hasBackCamera();
        }
        boolean hasFront;
        synchronized (stateCamera) {
            hasFront = stateCamera.camera.hasFrontCamera();
        }

        MTCamera.Facing facing = previewParamsFactory.getFacing(hasFront, hasBack);
        // When the provider does not decide, front is preferred over back.
        if (facing == null) {
            if (hasFront) {
                facing = MTCamera.Facing.FRONT;
            } else if (hasBack) {
                facing = MTCamera.Facing.BACK;
            }
        }

        String cameraId = null;
        // If the chosen facing is missing on the device, any available camera is used, e.g. a BACK
        // request on a front-only device opens the front camera.
        if (facing == MTCamera.Facing.FRONT && hasFront) {
            cameraId = stateCamera.getFrontCameraId();
        } else if (facing == MTCamera.Facing.BACK && hasBack) {
            cameraId = stateCamera.getBackCameraId();
        } else if (hasFront) {
            cameraId = stateCamera.getFrontCameraId();
        } else if (hasBack) {
            cameraId = stateCamera.getBackCameraId();
        }

        // No camera id means nothing is opened and no callback follows from here.
        if (!TextUtils.isEmpty(cameraId)) {
            // The open is bounded by a 5000 ms timeout.
            stateCamera.openCameraWithTimeout(cameraId, 5000L);
        }
    }

    @Override
    public void onPreviewSizeChanged(@NonNull MTCamera.PictureSize cameraSize) {
        // Resizes the surface rect to the new camera preview size.
        previewLayout.setPreviewSize(cameraSize);
        previewLayout.refreshSurfaceRect();
    }

    public void onSwitchAspectRatioFinish(@NonNull MTCamera.AspectRatio aspectRatio, int delayedTime) {
        // Both switch flags are cleared first so the camera accepts flash changes and captures
        // again.
        switchingAspectRatio.set(false);
        aspectRatioPending.set(false);
        // The deferred runnable is rescheduled only when the camera is open and a frame has
        // already been shown; callers pass 50 or 100 ms.
        if (isOpened() && firstFrameShown.get()) {
            handler.postDelayed(new DeferredRunnable(this), delayedTime);
        }
        AccountSdkLog.debug("----------------------- Switch Aspect Ratio Finish ------------------------");
    }

    public void onSwitchCameraSuccess() {
        switchingCamera.set(false);

        AccountSdkLog.debug("Switch camera success.");
        AccountSdkLog.debug("----------------------- Switch Camera Finish ------------------------");
    }

    public void markCameraOpening() {
        boolean transfer = false;
        synchronized (stateCamera) {
            // Copies the params' aspect ratio into cameraInfo only once the state camera has left
            // IDLE and OPENING.
            if (stateCamera.isNotInState(StateCamera.State.IDLE, StateCamera.State.OPENING)) {
                transfer = true;
            }
        }

        if (transfer) {
            cameraInfo.aspectRatio = previewParams.aspectRatio;
        }
    }

    public void refreshPreview(@NonNull MTCamera.AspectRatio aspectRatio, boolean sizeChanged, boolean pictureChanged) {
        // Shows the cover when the surface needs relayout or either size changed, hiding the
        // switch; it never hides the cover itself.
        if (previewLayout.needsSurfaceUpdate() || sizeChanged || pictureChanged) {
            updatePreviewCover();
        }
    }

    public boolean isPreviewReady() {
        boolean opened;
        synchronized (stateCamera) {
            opened = stateCamera.camera.isOpened();
        }
        return opened && cameraOpened;
    }

    @Override
    public boolean isPreviewing() {
        // Any transition flag makes this return true; otherwise it is true only in the listed
        // transitional states.
        if (!pictureTaking.get() && !aspectRatioPending.get() && !switchingCamera.get() && !switchingAspectRatio.get()
                && !pictureTaking.get()) {
            synchronized (stateCamera) {

                return (stateCamera.isInState(StateCamera.State.OPENING,
                        StateCamera.State.STARTING_PREVIEW,
                        StateCamera.State.STOPPING_PREVIEW,
                        StateCamera.State.CAPTURING,
                        StateCamera.State.CLOSING));
            }

        }
        return true;
    }

    @Override
    public boolean isOpened() {
        return stateCamera.isOpened();
    }

    public void onFirstFrameAvailable() {
        AccountSdkLog.debug("On first frame available.");
        firstFrameShown.set(true);
        // During an aspect ratio switch the first frame completes the switch with a 50 ms delay;
        // otherwise the deferred runnable is posted with no delay.
        if (switchingAspectRatio.get()) {
            onSwitchAspectRatioFinish(cameraInfo.aspectRatio, 50);
        } else {
            handler.postDelayed(new DeferredRunnable(this), 0);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data) {
        // Called for every frame, possibly off the main thread, hence the atomic flags.
        frameReceived.set(true);
        if (previewReady.get() && firstFrameWaiting.get()) {
            // Cleared before posting so later frames of the same run do not post again.
            firstFrameWaiting.set(false);
            // First-frame handling is moved onto the main looper.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    PreviewController.this.onFirstFrameAvailable();
                }
            });
        }
    }

    @Override
    public void onPreviewStarted(CameraApi cameraController) {
        // A start after a switch completes the switch, a start after a capture ends the capture,
        // and any other start arms the no-frame check.
        if (this.switchingCamera.get()) {
            this.onSwitchCameraSuccess();
        } else if (this.pictureTaking.get()) {
            this.pictureTaking.set(false);
            this.checkPictureRatio(this.cameraInfo);
        } else {
            // What 0 is the only message the handler acts on; it fires after 3500 ms.
            this.handler.sendEmptyMessageDelayed(0, CallbackHandler.TIMEOUT);
        }

        // Layout animation stays on while previewing; onCameraClosed turns it off.
        this.previewLayout.setAnimEnabled(true);
    }

    @Override
    public void onCameraOpenFailed(CameraApi cameraController, @NonNull MTCamera.CameraError error) {
        // The open is no longer pending, so a later onStart2 may try again.
        permissionPending = false;
        // these two errors may be caused by a security program blocking the camera
        int ordinal = error.ordinal();
        // Compared by ordinal; other errors only clear the pending flag.
        if (ordinal == 1 || ordinal == 2) {
            checkSecurityPrograms();
        }

    }

    @Override
    public void onCameraError(MTCamera.CameraError error) {
        permissionPending = false;
        // Only this error triggers the security program check.
        if (error == MTCamera.CameraError.FAILED_TO_GET_CAMERA_INFO) {
            checkSecurityPrograms();
        }
    }

    @Override
    public void onTakePictureFinished() {
        // Restarts preview after a capture only when a restart was requested.
        if (pendingRestart) {
            stateCamera.startPreview();
        }
    }

    @Override
    public void onCameraOpened(CameraApi cameraController, @NonNull CameraInfoImpl cameraInfo) {
        // Set before isPreviewReady below, which requires it.
        this.cameraOpened = true;

        permissionPending = false;
        // Stored before any code below reads cameraInfo.
        this.cameraInfo = cameraInfo;

        if (this.isPreviewReady()) {
            MTCamera.ParameterProvider parameterProvider = previewParamsFactory;
            // The provider adjusts a new params object built from the current one; previewParams
            // is replaced only when the result is non-null and different.
            MTCamera.PreviewParams newParams = new MTCamera.PreviewParams(previewParams);
            newParams = parameterProvider.adjustParams(newParams);
            AccountSdkLog.debug("Initialize preview params: " + newParams);
            if (newParams != null && !previewParams.equals(newParams)) {
                // Snapshot of the old params for the aspect ratio comparison below.
                MTCamera.PreviewParams oldParams = new MTCamera.PreviewParams(this.previewParams);
                previewParams = newParams;

                AccountSdkLog.debug("On preview params changed:\n" +
                        "NewParams: " + newParams + "\n" +
                        "OldParams: " + oldParams);

                AccountSdkLog.debug("Update display rect: " + previewParams);
                // The layout gets the new params before any size change so the display rect
                // matches them.
                previewLayout.setPreviewParams(previewParams);
                previewLayout.refreshDisplayRect();

                if (!newParams.aspectRatio.equals(oldParams.aspectRatio)) {
                    AccountSdkLog.debug("Aspect ratio changed from " + oldParams.aspectRatio + " to " + newParams.aspectRatio);
                    MTCamera.AspectRatio newAspectRatio = newParams.aspectRatio;
                    MTCamera.AspectRatio oldAspectRatio = oldParams.aspectRatio;
                    if (this.isPreviewReady()) {
                        AccountSdkLog.debug("----------------------- Switch Aspect Ratio Start ------------------------");
                        AccountSdkLog.debug("Switch aspect ratio from " + oldAspectRatio + " to " + newAspectRatio);
                        // Set before any stop so onPreviewStopped reapplies sizes and restarts
                        // instead of treating the stop as ordinary.
                        switchingAspectRatio.set(true);
                        markCameraOpening();

                        // Same selection as selectPictureSize and selectPreviewSize, including the
                        // 640x480 fallback, but compared here to detect change.
                        @Nullable MTCamera.PreviewSize newPictureSize = previewParamsFactory.getPreviewSize(this.cameraInfo);
                        @Nullable MTCamera.PictureSize newPreviewSize = previewParamsFactory.getPictureSize(this.cameraInfo, newPictureSize);

                        if (newPreviewSize == null) {
                            newPreviewSize = new MTCamera.PictureSize(640, 480);
                        }

                        boolean previewSizeChanged = false;
                        if (!newPreviewSize.equals(this.cameraInfo.previewSize)) {
                            AccountSdkLog.debug("Preview size changed from " + this.cameraInfo.previewSize + " to " + newPreviewSize);
                            previewSizeChanged = true;
                        }

                        MTCamera.PreviewSize currentPictureSize = previewParamsFactory.getPreviewSize(this.cameraInfo);
                        boolean pictureSizeChanged = false;
                        if (currentPictureSize != null && !currentPictureSize.equals(this.cameraInfo.pictureSize)) {
                            pictureSizeChanged = true;
                        }

                        refreshPreview(oldAspectRatio, previewSizeChanged, pictureSizeChanged);

                        // With the camera closed or no size change the switch finishes at once
                        // with a 100 ms delay; otherwise preview stops and onPreviewStopped
                        // continues the switch.
                        if (!isOpened() || !previewSizeChanged && !pictureSizeChanged) {
                            if (previewLayout.needsSurfaceUpdate()) {
                                this.updateSurfaceRect();
                            }

                            onSwitchAspectRatioFinish(newAspectRatio, 100);
                        } else {
                            this.stateCamera.stopPreview();
                        }
                    } else {
                        AccountSdkLog.warning("Failed to switch aspect ratio for camera is not opened.");
                    }
                } else {
                    AccountSdkLog.debug("Aspect ratio no changed.");
                    // Params changed but the ratio did not, so no switch is pending.
                    aspectRatioPending.set(false);
                }
            } else {
                aspectRatioPending.set(false);
            }
        }

        // Runs on every open, whether or not the params changed above.
        this.markCameraOpening();
        int cameraRotation;
        if (this.host.getActivity2() != null) {
            int degree;
            switch (this.host.getActivity2().getWindowManager().getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90:
                    degree = 90;
                    break;
                case Surface.ROTATION_180:
                    degree = 180;
                    break;
                case Surface.ROTATION_270:
                    degree = 270;
                    break;
                case Surface.ROTATION_0:
                default:
                    degree = 0;
            }

            // Front: (360-(orientation+degree)%360)%360, e.g. orientation 270 at display 0 gives
            // 90; back: (orientation-degree+360)%360, e.g. orientation 90 at display 90 gives 0.
            if (this.cameraInfo.facing == MTCamera.Facing.FRONT) {
                cameraRotation = (360 - (this.cameraInfo.orientation + degree) % 360) % 360;
            } else {
                cameraRotation = (this.cameraInfo.orientation - degree + 360) % 360;
            }

            stateCamera.setDisplayOrientation(cameraRotation);
        }

        // Attaches a surface created before the camera finished opening.
        if (stateCamera.canSetPreviewDisplay() && surfaceHolder != null) {
            stateCamera.setPreviewDisplay(surfaceHolder);
        }

        // Null results here mean the current sizes are kept.
        MTCamera.PreviewSize pictureSize = this.selectPictureSize();
        @Nullable
        MTCamera.PictureSize previewSize = this.selectPreviewSize(pictureSize);
        MTCamera.FlashMode flashMode = previewParamsFactory.getFlashMode(this.cameraInfo);
        // Flash mode becomes null when unsupported or when no camera info exists.
        boolean flashSupported = this.cameraInfo != null
                && CameraModeSupport.isSupported(flashMode, this.cameraInfo.supportedFlashModes);
        if (!flashSupported) {
            flashMode = null;
        }

        // use the requested focus mode if supported, else the first supported default one
        MTCamera.FocusMode focusMode = null;
        MTCamera.FocusMode requestedFocusMode = previewParamsFactory.getFocusMode();
        if (requestedFocusMode != null && this.cameraInfo != null
                && CameraModeSupport.isSupported(requestedFocusMode, this.cameraInfo.supportedFocusModes)) {
            focusMode = requestedFocusMode;
        } else {
            // If no default mode is supported, focusMode stays null.
            for (MTCamera.FocusMode mode : focusModes) {
                if (this.cameraInfo != null && CameraModeSupport.isSupported(mode, this.cameraInfo.supportedFocusModes)) {
                    focusMode = mode;
                    break;
                }
            }
        }

        // All parameters are set on one builder and applied together by applyParams.
        CameraController.ParamsBuilder builder = (CameraController.ParamsBuilder) stateCamera.getCameraSettings();

        builder.setPictureSize(pictureSize);
        builder.setPreviewSize(previewSize);
        builder.setFlashMode(flashMode, true);
        builder.setFocusMode(focusMode);
        builder.setPreviewFps(-1);
        builder.setMeiosOisEnabled(true);
        builder.setMeiosBeautyLevel(-1);
        builder.applyParams();

        // Marks the layout opened and sizes the surface to the camera's current preview size.
        previewLayout.setCameraOpened(true);
        updateSurfaceRect();

        // Caches supported sizes per facing in preferences as sorted "WxH" strings, e.g.
        // "1920x1080"; a repeated size collapses into one entry.
        Context context = host.getContext2();
        if (context != null) {
            MTCamera.Facing cameraFacing = cameraInfo.facing;
            List<MTCamera.PreviewSize> pictureSizes = cameraInfo.supportedPictureSizes;
            SharedPreferences sp = CameraUtils.getPreferences(context);
            if (sp != null) {
                String cacheKey = "supported_picture_sizes_of_" + (cameraFacing == MTCamera.Facing.FRONT ? "front" : "back");
                Set<String> sizesString = new TreeSet<>();
                for (MTCamera.CameraSize cameraSize : pictureSizes) {
                    sizesString.add(cameraSize.width + "x" + cameraSize.height);
                }

                // apply writes asynchronously; a later open of the same facing overwrites the set.
                sp.edit().putStringSet(cacheKey, sizesString).apply();
            }

            // Same cache for preview sizes under a separate key.
            cameraFacing = cameraInfo.facing;
            List<MTCamera.PictureSize> previewSizes = cameraInfo.supportedPreviewSizes;
            sp = CameraUtils.getPreferences(context);
            if (sp != null) {
                String cacheKey = "supported_preview_sizes_of_" + (cameraFacing == MTCamera.Facing.FRONT ? "front" : "back");
                Set<String> sizesString = new TreeSet<>();
                for (MTCamera.CameraSize cameraSize : previewSizes) {
                    sizesString.add(cameraSize.width + "x" + cameraSize.height);
                }

                sp.edit().putStringSet(cacheKey, sizesString).apply();
            }
        }

        // Flags are reset after configuration so the first frame of the new preview is handled
        // again.
        firstFrameShown.set(false);
        pictureTaking.set(false);
    }

    public final void updateSurfaceRect() {
        AccountSdkLog.debug("Update surface rect.");
        // Uses the size recorded in cameraInfo, so it reflects the last applied params.
        previewLayout.setPreviewSize(cameraInfo.previewSize);
        previewLayout.refreshSurfaceRect();
    }

    public final void updatePreviewCover() {
        // During a camera switch the cover shows only if visible and allowed on start; otherwise
        // it shows whenever it is marked visible.
        if (switchingCamera.get()) {
            if (coverVisible.get() && showCoverOnStart) {
                this.showPreviewCover();
            }
        } else if (coverVisible.get()) {
            this.showPreviewCover();
        }

    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep the controller
     * reachable; messages are dropped once it is collected.
     */
    public static class CallbackHandler extends Handler {

        public WeakReference<PreviewController> controller;

        // delay before checking whether the opened camera delivered any frame
        private static final long TIMEOUT = 3500L;

        public CallbackHandler(PreviewController controller) {
            // Bound to the main looper, so messages run on the main thread.
            super(Looper.getMainLooper());
            this.controller = new WeakReference<>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            PreviewController cameraController = this.controller.get();
            if (cameraController != null && msg.what == 0) {
                StateCamera stateCamera = cameraController.stateCamera;
                Context context = cameraController.host.getContext2();
                boolean receivedFrame = cameraController.frameReceived.get();
                // Acts only if the camera is still open and no frame has arrived since preview
                // started.
                if (context != null && stateCamera != null && stateCamera.isOpened() && !receivedFrame) {
                    PackageManager packageManager = context.getPackageManager();
                    // Scans installed packages for one fixed package name.
                    List<PackageInfo> allPackages = packageManager.getInstalledPackages(0);
                    String iqooSecurityPackageName = "com.iqoo.secure";
                    boolean iqooSecurity = false;

                    for (PackageInfo packageInfo : allPackages) {
                        if (!TextUtils.isEmpty(packageInfo.packageName) && packageInfo.packageName.equals(iqooSecurityPackageName)) {
                            iqooSecurity = true;
                            break;
                        }
                    }

                    // When that package is present, the missing frames are reported as an open
                    // failure with a permission-denied error.
                    if (iqooSecurity) {
                        AccountSdkLog.warning("Failed to open camera, maybe the camera permission is denied.");
                        cameraController.onCameraOpenFailed(stateCamera, MTCamera.CameraError.CAMERA_PERMISSION_DENIED);
                    }
                }

            }
        }
    }

    public final void checkSecurityPrograms() {
        Context context = host.getContext2();
        // Parses the XML list only on the first call that has a context; later calls reuse the
        // loaded list.
        if (securityPrograms.isEmpty() && context != null) {
            List<MTCamera.SecurityProgram> programs = new SecurityProgramLoader(context).parse(R.xml.accountsdk_mtcamera_security_programs);
            if (programs != null) {
                securityPrograms.addAll(programs);
            }
        }

        // With a known list the doubtful-program hook runs; with an empty list the generic
        // permission-denied hook runs.
        if (!securityPrograms.isEmpty()) {
            onDoubtfulSecurityPrograms(securityPrograms);
        } else {
            onCameraPermissionDenied();
        }
    }

    /**
     * Hook called with the loaded list; the default only logs.
     */
    public void onDoubtfulSecurityPrograms(@NonNull List<MTCamera.SecurityProgram> programs) {
        AccountSdkLog.warning("Doubtful security programs: " + programs);
    }

    public void onCameraPermissionDenied() {
        AccountSdkLog.warning("Camera permission denied by unknown security programs.");
    }

    @Override
    public void onCameraClosed(CameraApi cameraController) {
        if (switchingCamera.get() && !TextUtils.isEmpty(null)) {
            AccountSdkLog.debug("Open the other one camera.");
            this.stateCamera.openCameraWithTimeout(null, 5000L);
        } else {
            // Animation is turned off while the camera is closed; onPreviewStarted turns it on
            // again.
            previewLayout.setAnimEnabled(false);
        }

        // Marks the camera closed and the cover visible, then shows it over the last frame.
        this.cameraOpened = false;
        this.coverVisible.set(true);
        updatePreviewCover();
    }

    public void showPreviewCover() {
        AccountSdkLog.debug("onShowPreviewCover() called");
        if (this.previewLayout != null) {
            MTCameraLayout.CoverView coverView = this.previewLayout.coverView;
            if (coverView != null) {
                AccountSdkLog.debug("Show preview cover.");
                // Cancels any hide that was deferred until the end of an animation.
                coverView.hidePending = false;
                // Paints only when the layout has the cover enabled; otherwise only the pending
                // hide is cleared.
                if (this.previewLayout.coverEnabled) {
                    coverView.setBackgroundColor(coverView.coverColor);
                    Drawable drawable = coverView.coverDrawable;
                    if (drawable != null) {
                        drawable.setVisible(true, false);
                    }
                    coverView.invalidate();
                }
            }
        }
    }

    public void hidePreviewCover() {
        AccountSdkLog.debug("onHidePreviewCover() called");
        if (this.previewLayout != null) {
            MTCameraLayout.CoverView coverView = this.previewLayout.coverView;
            if (coverView != null) {
                // A running animator defers the hide through hidePending instead of cutting the
                // animation.
                if (!coverView.animator.isRunning()) {
                    AccountSdkLog.debug("Hide preview cover.");
                    // Hiding means a transparent background plus an invisible cover drawable.
                    coverView.setBackgroundColor(Color.TRANSPARENT);
                    Drawable drawable = coverView.coverDrawable;
                    if (drawable != null) {
                        drawable.setVisible(false, false);
                    }
                    coverView.invalidate();
                } else {
                    AccountSdkLog.debug("Hide preview cover on anim end.");
                    coverView.hidePending = true;
                }
            }
        }
    }

    @Override
    public void onShutter() {

    }

    @Override
    public void onCameraDisconnected(CameraApi camera) {

    }

    @Override
    public void onPreviewStopped(CameraApi cameraController) {
        // Resets first-frame tracking so the next preview start is detected again.
        firstFrameWaiting.set(true);
        firstFrameShown.set(false);
        this.coverVisible.set(true);
        // Cancels the pending no-frame check for the stopped run.
        this.handler.removeMessages(0);
        // A stop during a camera switch closes the camera; a stop during an aspect ratio switch
        // applies the new sizes and restarts preview.
        if (this.switchingCamera.get()) {
            stateCamera.closeCamera();
        } else if (this.switchingAspectRatio.get()) {
            MTCamera.PreviewSize newPictureSize = this.selectPictureSize();
            MTCamera.PictureSize newPreviewSize = this.selectPreviewSize(newPictureSize);
            CameraController.ParamsBuilder builder = (CameraController.ParamsBuilder) this.stateCamera.getCameraSettings();
            builder.setPictureSize(newPictureSize);
            builder.setPreviewSize(newPreviewSize);
            builder.applyParams();
            updateSurfaceRect();
            this.stateCamera.startPreview();
        } else {
            if (this.pictureTaking.get()) {
            }
        }
    }

    public final void checkPictureRatio(MTCamera.CameraDevice cameraInfo) {
        // Returns quietly when there is no camera info or when either size is unknown.
        if (cameraInfo == null) {
            return;
        }
        CameraInfoImpl cameraInfoImpl = (CameraInfoImpl) cameraInfo;

        MTCamera.CameraSize pictureSize = cameraInfoImpl.pictureSize;
        MTCamera.CameraSize previewSize = cameraInfoImpl.previewSize;

        if (pictureSize == null || previewSize == null) {
            return;
        }

        // E.g. 4000x3000 gives 1.333 and 1920x1080 gives 1.778; the difference 0.444 exceeds 0.05,
        // so a warning is logged.
        float pictureRatio = (float) pictureSize.width / pictureSize.height;
        float previewRatio = (float) previewSize.width / previewSize.height;

        if (Math.abs(pictureRatio - previewRatio) > 0.05f) {
            AccountSdkLog.warning("Picture size ratio [" + pictureSize + ", " + pictureRatio + "] " +
                    "must equal to preview size ratio [" + previewSize + ", " + previewRatio + "].");
        }
    }

    @Override
    public void onPictureTaken(MTCamera.PictureInfo pictureInfo) {
        String model = Build.MODEL;
        // Applies to one device model only: the JPEG bounds are decoded without pixels and checked
        // against the expected picture size.
        if ("GN151".equalsIgnoreCase(model)) {
            boolean transit;
            synchronized (stateCamera) {
                transit = stateCamera.camera.isPreviewReady();
            }
            if (transit && cameraOpened && pictureInfo.data != null) {
                ByteArrayInputStream is = new ByteArrayInputStream(pictureInfo.data);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inScaled = false;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(is, new Rect(), options);

                MTCamera.CameraSize sizes = cameraInfo.pictureSize;
                // On a pixel-count mismatch the method returns before mirror, rotation and crop
                // are filled in.
                if (sizes.width * sizes.height != options.outWidth * options.outHeight) {
                    return;
                }
            }
        }

        Context context = host.getContext2();
        if (context != null) {
            if (cameraInfo.facing == MTCamera.Facing.FRONT) {
                // Front pictures follow the "auto_mirror" preference, whose default is true except
                // on one model; missing preferences give no mirroring.
                boolean defaultMirror = !"M032".equals(model);
                SharedPreferences sharedPreferences = CameraUtils.getPreferences(context);
                pictureInfo.needMirror = sharedPreferences != null && sharedPreferences.getBoolean("auto_mirror", defaultMirror);
            } else {
                pictureInfo.needMirror = false;
            }

            int exifRotation = ExifUtils.getExifRotation(pictureInfo.data);
            int savedRotation;
            if (cameraInfo.facing == MTCamera.Facing.FRONT) {
                savedRotation = CameraUtils.getRotation(context, MTCamera.Facing.FRONT);
            } else {
                savedRotation = CameraUtils.getRotation(context, MTCamera.Facing.BACK);
            }
            // values 1 to 3 are surface rotations and stand for 90, 180 and 270 degrees
            int savedDegrees = savedRotation == 1 || savedRotation == 2 || savedRotation == 3
                    ? savedRotation * 90 : savedRotation;
            // Sums the EXIF rotation and the saved rotation in degrees, e.g. EXIF 90 plus saved 1
            // (90) gives 180.
            pictureInfo.rotation = (exifRotation + savedDegrees) % 360;
        } else {
            // Without a context, mirroring is off and rotation is 0.
            pictureInfo.needMirror = false;
            pictureInfo.rotation = 0;
            AccountSdkLog.error("Failed to init mirror flag and rotation as context is null.");
        }

        int exifOrientation;
        // Maps rotation and mirroring to an EXIF orientation; values other than 90, 180 and 270
        // take the unrotated case.
        switch (pictureInfo.rotation) {
            case 90:
                exifOrientation = pictureInfo.needMirror ? ExifInterface.ORIENTATION_TRANSPOSE : ExifInterface.ORIENTATION_ROTATE_90;
                break;
            case 180:
                exifOrientation = pictureInfo.needMirror ? ExifInterface.ORIENTATION_FLIP_VERTICAL : ExifInterface.ORIENTATION_ROTATE_180;
                break;
            case 270:
                exifOrientation = pictureInfo.needMirror ? ExifInterface.ORIENTATION_TRANSVERSE : ExifInterface.ORIENTATION_ROTATE_270;
                break;
            case 0:
            default:
                exifOrientation = pictureInfo.needMirror ? ExifInterface.ORIENTATION_FLIP_HORIZONTAL : ExifInterface.ORIENTATION_NORMAL;
                break;
        }
        pictureInfo.exif = exifOrientation;
        // Stored separately from the rotation computed above.
        pictureInfo.exifRotation = ExifUtils.getExifRotation(pictureInfo.data);
        pictureInfo.aspectRatio = this.cameraInfo.aspectRatio;
        pictureInfo.deviceOrientation = this.lastRotation;
        RectF previewRect = previewLayout.getDisplayRectOnSurface();
        final RectF cropRect;

        // Saved rotations 1 to 3 are converted to degrees as above.
        int cameraRotation = CameraUtils.getRotation(context, cameraInfo.facing);
        if (cameraRotation == 1 || cameraRotation == 2 || cameraRotation == 3) {
            cameraRotation = cameraRotation * 90;
        }

        // E.g. device 90 plus camera 0 gives 90, so the crop rect is transposed; at 0 or 180 it is
        // copied as is.
        int netRotation = (pictureInfo.deviceOrientation + cameraRotation) % 360;
        if (netRotation == 0 || netRotation == 180) {
            cropRect = new RectF(previewRect.left, previewRect.top, previewRect.right, previewRect.bottom);
        } else {
            // Swaps the x and y coordinates, turning the preview rect into the rotated picture's
            // axes.
            cropRect = new RectF(previewRect.top, previewRect.left, previewRect.bottom, previewRect.right);
        }
        pictureInfo.cropRect = cropRect;
        AccountSdkLog.debug("On jpeg picture taken: " + pictureInfo);
    }

    /**
     * Inner class so it can report to this controller and expose the bucketed orientation read by
     * takeJpegPicture.
     */
    public class OrientationListener extends OrientationEventListener {

        public int deviceOrientation;

        public OrientationListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // Unknown readings, e.g. with the device lying flat, leave the stored orientation
            // unchanged.
            if (orientation == ORIENTATION_UNKNOWN) {
                return;
            }
            int lastOrientation = deviceOrientation;
            // Buckets the raw angle to 0, 90, 180 or 270 with 10-degree gaps between buckets; e.g.
            // 45 falls in a gap and keeps the previous bucket.
            if (orientation >= 0 && orientation <= 40 || orientation < 360 && orientation >= 320) {
                lastOrientation = 0;
            } else if (orientation >= 50 && orientation <= 130) {
                lastOrientation = 90;
            } else if (orientation >= 140 && orientation <= 220) {
                lastOrientation = 180;
            } else if (orientation >= 230 && orientation <= 310) {
                lastOrientation = 270;
            }

            // The degrees hook fires only on a bucket change, while the raw hook fires for every
            // known reading.
            if (deviceOrientation != lastOrientation) {
                deviceOrientation = lastOrientation;

                PreviewController.this.onOrientationDegreesChanged(lastOrientation);
            }
            PreviewController.this.onRawOrientationChanged(orientation);
        }
    }

    /**
     * 回调设备方向的度数变化
     */
    public void onOrientationDegreesChanged(int degrees) {

    }

    /**
     * 回调设备原始方向度数（[0-360]）的变化
     */
    public void onRawOrientationChanged(int degrees) {

    }

    @Override
    public void onPreviewResumed() {

    }

    @Override
    public void onPreviewPaused() {

    }

    @Override
    public void onPreviewCoverReady() {

    }
}
