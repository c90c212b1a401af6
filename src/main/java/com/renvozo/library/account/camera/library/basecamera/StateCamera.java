/*
 * Wraps a CameraApi and tracks one lifecycle State, so that camera commands run only when the
 * device is in a fitting state. Open, start-preview, stop-preview, close and release requests do
 * not run at once. Each becomes an Action appended to a FIFO queue, and one ActionRunner, posted
 * to the wrapped camera's Handler, runs the head action once its canExecute check passes. The
 * wrapped camera reports progress through listener callbacks that this object registers on itself,
 * and those callbacks move the State forward, which in turn unblocks queued actions. Focus,
 * orientation, picture and display calls act at once, but only in the states they check.
 */
package com.renvozo.library.account.camera.library.basecamera;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvozo.library.account.camera.library.MTCamera;
import com.renvozo.library.account.util.AccountSdkLog;

import camera.controller.CameraApi;

import java.util.ArrayDeque;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class StateCamera implements CameraApi,
        CameraApi.OnCameraStateChangedListener,
        CameraApi.OnCameraErrorListener,
        CameraApi.OnTakeJpegPictureListener,
        CameraApi.OnAutoFocusListener {

    /**
     * The wrapped device camera: every command and query here is forwarded to it, and its
     * callbacks drive the state.
     */
    public CameraApi camera;
    /**
     * Pending commands in FIFO order. Access is guarded by locking on the deque itself, and only
     * the head is ever tried.
     */
    public ArrayDeque<Action> actions = new ArrayDeque<>();
    /**
     * The single runner for the queue; its scheduled flag keeps at most one post of it pending on
     * the camera's Handler.
     */
    public ActionRunner actionRunner = new ActionRunner();
    /**
     * Current lifecycle state, starting at IDLE. It is written only through setState, and
     * isInState and isNotInState read it directly.
     */
    public volatile AtomicReference<State> state = new AtomicReference<>(State.IDLE);

    public StateCamera(CameraApi camera) {
        new Handler(Looper.getMainLooper());
        this.camera = camera;
        // Registering itself as listener lets the wrapped camera's callbacks move the state.
        // Without these registrations, states such as PREPARED would never be reached, and queued
        // actions would wait until their one-second timeout.
        this.camera.addOnCameraErrorListener(this);
        this.camera.addOnCameraStateChangedListener(this);
        this.camera.addOnTakeJpegPictureListener(this);
        this.camera.addOnAutoFocusListener(this);
    }

    public synchronized boolean isFocusAllowed() {
        return isInState(State.PREVIEWING, State.FOCUSING);
    }

    @Override
    public synchronized void onAutoFocusStart() {
        // Focus start is recorded only from PREVIEWING; in CAPTURING or any other state the state
        // is left unchanged.
        if (state.get() == State.PREVIEWING) {
            setState(State.FOCUSING);
        }
    }

    @Override
    public synchronized void cancelAutoFocus() {
    }

    @Override
    public synchronized boolean isPreviewReady() {
        return camera.isPreviewReady();
    }

    public synchronized boolean canSetPreviewDisplay() {
        return isNotInState(State.IDLE, State.OPENING, State.CLOSING);
    }

    public synchronized boolean isPrepared() {
        return isInState(State.PREPARED);
    }

    public synchronized boolean isPreviewing() {
        return isPreviewingOrFocusing();
    }

    /**
     * Logs the old and new state and then overwrites it unconditionally. No transition is checked
     * here, so each caller decides which moves are valid.
     */
    public final void setState(State state) {
        AccountSdkLog.debug("Camera state change from " + this.state.get() + " to " + state);
        this.state.set(state);
    }

    @Override
    public synchronized void setPreviewDisplay(SurfaceHolder surfaceHolder) {
        // Allowed once opening has finished and before closing begins. Passing null drops the
        // state back to OPENED, so a queued start preview waits until onCameraPrepared sets
        // PREPARED again.
        if (canSetPreviewDisplay()) {
            camera.setPreviewDisplay(surfaceHolder);
            if (surfaceHolder == null) {
                setState(State.OPENED);
            }
        }
    }

    @Override
    public synchronized void openCameraById(final String cameraId) {
        // Queued rather than run now. It runs only from IDLE, so a request made while the camera
        // is open stays at the head until onCameraClosed resets the state or one second passes.
        enqueueAction(new Action() {

            @Override
            public void execute() {
                AccountSdkLog.debug("Execute open camera action.");
                setState(State.OPENING);
                camera.openCameraById(cameraId);
            }

            @Override
            public boolean canExecute() {
                // Takes the outer object's lock because canExecute is called by the runner, not
                // inside this synchronized method.
                synchronized (StateCamera.this) {
                    return isInState(State.IDLE);
                }
            }

            @Override
            public String toString() {
                return "Open Camera";
            }
        });
    }

    @Override
    public synchronized void openCameraWithTimeout(final String cameraId, final long timeout) {
        AccountSdkLog.debug("Add camera action: openCamera");
        enqueueAction(new Action() {

            @Override
            public void execute() {
                setState(State.OPENING);
                camera.openCameraWithTimeout(cameraId, timeout);
            }

            @Override
            public boolean canExecute() {
                // Unlike openCameraById, this open runs in any state once it reaches the head of
                // the queue.
                return true;
            }

            @Override
            public String toString() {
                return "Open Camera";
            }
        });
    }

    @Override
    public synchronized void startPreview() {
        AccountSdkLog.debug("Add camera action: startPreview");
        enqueueAction(new Action() {

            @Override
            public void execute() {
                AccountSdkLog.debug("Execute start preview action.");
                setState(State.STARTING_PREVIEW);
                camera.startPreview();
            }

            @Override
            public boolean canExecute() {
                // Requires PREPARED, that is, onCameraPrepared has fired. For example, if it is
                // enqueued at t=0 while OPENING, it is retried on each handler pass and dropped at
                // about t=1001 ms if PREPARED never arrives.
                return isPrepared();
            }

            @Override
            public String toString() {
                return "Start Preview";
            }
        });
    }

    @Override
    public synchronized void stopPreview() {
        AccountSdkLog.debug("Add camera action: stopPreview");
        enqueueAction(new Action() {

            @Override
            public void execute() {
                AccountSdkLog.debug("Execute stop preview action.");
                // canExecute already required PREVIEWING or FOCUSING, so this check matters only
                // if the state changed in between. Only a STOPPING_PREVIEW state lets
                // onPreviewStopped return to PREPARED.
                if (isPreviewingOrFocusing()) {
                    setState(State.STOPPING_PREVIEW);
                }
                camera.stopPreview();
            }

            @Override
            public boolean canExecute() {
                return isPreviewingOrFocusing();
            }

            @Override
            public String toString() {
                return "Stop Preview";
            }
        });
    }

    @Override
    public synchronized void closeCamera() {
        AccountSdkLog.debug("Add camera action: closeCamera");
        enqueueAction(new Action() {

            @Override
            public void execute() {
                AccountSdkLog.debug("Execute close camera action.");
                setState(State.CLOSING);
                camera.closeCamera();
            }

            @Override
            public boolean canExecute() {
                synchronized (StateCamera.this) {
                    // Closing is allowed from any state that has finished opening and is not
                    // already closing; onCameraClosed later sets IDLE.
                    return isNotInState(State.IDLE, State.OPENING, State.CLOSING);
                }
            }

            @Override
            public String toString() {
                return "Close Camera";
            }
        });
    }

    @Override
    public synchronized void release() {
        // Release also goes through the queue, so it runs only after earlier queued commands, such
        // as a pending close, have left the head.
        enqueueAction(new ReleaseCameraAction(this));
    }

    @Override
    public void setFocusAreas(List<MTCamera.FocusArea> focusAreas,
                              List<MTCamera.FocusArea> meteringAreas) {
        // This method is not synchronized itself; isFocusAllowed takes the lock only for the
        // check, so focus areas are applied only while PREVIEWING or FOCUSING.
        if (isFocusAllowed()) {
            camera.setFocusAreas(focusAreas, meteringAreas);
        }
    }

    @Override
    public void setFlashMode(@NonNull MTCamera.FlashMode flashMode) {
    }

    @Override
    public void setFocusMode(@NonNull MTCamera.FocusMode focusMode) {
    }

    @Override
    public void setPictureSize(@NonNull MTCamera.PictureSize pictureSize) {
    }

    @Override
    public void setPreviewSize(@NonNull MTCamera.PreviewSize previewSize) {
    }

    @Override
    public synchronized void setDisplayOrientation(int displayOrientation) {
        // Orientation is forwarded only while the state is exactly OPENED; in PREPARED or any
        // previewing state the call is ignored.
        if (isInState(State.OPENED)) {
            camera.setDisplayOrientation(displayOrientation);
        }
    }

    @Override
    public synchronized void takePicture(int pictureOrientation,
                                         boolean allowMirroringForFront,
                                         boolean allowMirroringForRear) {
        // Only from PREVIEWING or FOCUSING. CAPTURING is set before the device call, so a second
        // takePicture is ignored until onTakePictureFinished restores PREVIEWING.
        if (isPreviewing()) {
            setState(State.CAPTURING);
            camera.takePicture(pictureOrientation, allowMirroringForFront,
                    allowMirroringForRear);
        }
    }

    @Override
    public void addOnShutterListener(OnShutterListener listener) {
        camera.addOnShutterListener(listener);
    }

    @Override
    public synchronized void addOnAutoFocusListener(OnAutoFocusListener listener) {
        camera.addOnAutoFocusListener(listener);
    }

    @Override
    public synchronized void removeOnAutoFocusListener(OnAutoFocusListener listener) {
        camera.removeOnAutoFocusListener(listener);
    }

    @Override
    public synchronized void addOnPreviewFrameListener(OnPreviewFrameListener listener) {
        camera.addOnPreviewFrameListener(listener);
    }

    @Override
    public synchronized void removeOnPreviewFrameListener(OnPreviewFrameListener listener) {
        camera.removeOnPreviewFrameListener(listener);
    }

    @Override
    public synchronized void addOnTakeJpegPictureListener(OnTakeJpegPictureListener listener) {
        camera.addOnTakeJpegPictureListener(listener);
    }

    @Override
    public synchronized void removeOnTakeJpegPictureListener(OnTakeJpegPictureListener listener) {
        camera.removeOnTakeJpegPictureListener(listener);
    }

    @Override
    public synchronized void addOnCameraErrorListener(OnCameraErrorListener listener) {
        camera.addOnCameraErrorListener(listener);
    }

    @Override
    public synchronized void removeOnCameraErrorListener(OnCameraErrorListener listener) {
        camera.removeOnCameraErrorListener(listener);
    }

    @Override
    public synchronized void addOnCameraStateChangedListener(OnCameraStateChangedListener listener) {
        camera.addOnCameraStateChangedListener(listener);
    }

    @Override
    public synchronized void removeOnCameraStateChangedListener(OnCameraStateChangedListener listener) {
        camera.removeOnCameraStateChangedListener(listener);
    }

    @Override
    @Nullable
    public synchronized String getFrontCameraId() {
        return camera.getFrontCameraId();
    }

    @Override
    @Nullable
    public synchronized String getBackCameraId() {
        return camera.getBackCameraId();
    }

    @Override
    public synchronized boolean isOpened() {
        return camera.isOpened();
    }

    @Override
    public synchronized boolean hasFrontCamera() {
        return camera.hasFrontCamera();
    }

    @Override
    public synchronized boolean hasBackCamera() {
        return camera.hasBackCamera();
    }

    @Override
    public CameraApi.CameraSettings getCameraSettings() {
        return camera.getCameraSettings();
    }

    @Override
    public Handler getHandler() {
        return camera.getHandler();
    }

    @Override
    public synchronized void onCameraOpening(CameraApi camera) {
    }

    @Override
    public synchronized void onCameraOpened(CameraApi camera, @NonNull CameraInfoImpl info) {
        // Each of these camera callbacks moves the state to match the device, which is what lets
        // the next queued action pass its canExecute.
        setState(State.OPENED);
    }

    @Override
    public synchronized void onPreviewStarted(CameraApi camera) {
        setState(State.PREVIEWING);
    }

    @Override
    public synchronized void onCameraPrepared(CameraApi camera) {
        setState(State.PREPARED);
    }

    @Override
    public synchronized void onPreviewStarting(CameraApi camera) {
    }

    @Override
    public synchronized void onPreviewStopped(CameraApi camera) {
        // Only a stop begun by the stop action, which set STOPPING_PREVIEW, returns to PREPARED;
        // any other stop leaves the state as it is.
        if (state.get() == State.STOPPING_PREVIEW) {
            setState(State.PREPARED);
        }
    }

    @Override
    public synchronized void onCameraClosed(CameraApi camera) {
        setState(State.IDLE);
    }

    @Override
    public synchronized void onCameraError(MTCamera.CameraError error) {
        // Chooses by the error's ordinal: ordinal 8 puts the state back to PREPARED and ordinal 9
        // to PREVIEWING. Any other error leaves the state unchanged.
        switch (error.ordinal()) {
            case 8:
                setState(State.PREPARED);
                break;
            case 9:
                setState(State.PREVIEWING);
                break;
        }
    }

    /**
     * The device stops the preview when it takes a picture. The state is forced to PREVIEWING
     * first, so the queued stop action passes its canExecute check and leads back to PREPARED.
     */
    @Override
    public synchronized void onTakePictureFinished() {
        setState(State.PREVIEWING);
        stopPreview();
    }

    @Override
    public synchronized void onShutter() {
    }

    @Override
    public synchronized void onPictureTaken(MTCamera.PictureInfo pictureInfo) {
    }

    /**
     * A failed open resets the state to IDLE, as if the camera were closed.
     */
    @Override
    public synchronized void onCameraOpenFailed(CameraApi camera, @NonNull MTCamera.CameraError error) {
        setState(State.IDLE);
    }

    @Override
    public synchronized void onAutoFocusCanceled() {
        // Each focus outcome (cancel, success or failure) ends FOCUSING and returns to PREVIEWING.
        // Outside FOCUSING the outcome is ignored, so it cannot undo CAPTURING.
        if (state.get() == State.FOCUSING) {
            setState(State.PREVIEWING);
        }
    }

    @Override
    public synchronized void onAutoFocusSuccess() {
        if (state.get() == State.FOCUSING) {
            setState(State.PREVIEWING);
        }
    }

    @Override
    public synchronized void onAutoFocusFailed() {
        if (state.get() == State.FOCUSING) {
            setState(State.PREVIEWING);
        }
    }

    public synchronized boolean isPreviewingOrFocusing() {
        return isInState(State.PREVIEWING, State.FOCUSING);
    }

    /**
     * Compares the current state with each candidate in turn and returns false for an empty list.
     * Every call shown here is made under the object lock.
     */
    public boolean isInState(State... states) {
        for (State state : states) {
            if (this.state.get() == state) {
                return true;
            }
        }
        return false;
    }

    /**
     * Mirror of isInState: it returns true when the state matches none of the given values, and
     * also true for an empty list.
     */
    public boolean isNotInState(State... states) {
        for (State state : states) {
            if (this.state.get() == state) {
                return false;
            }
        }
        return true;
    }

    public final void enqueueAction(Action action) {
        Handler handler = getHandler();
        // With no Handler from the wrapped camera, the action is dropped without being queued.
        if (handler != null) {
            synchronized (actions) {
                actions.add(action);
                // The check and set of scheduled happen under the actions lock, the same lock the
                // runner's finally block uses to decide whether to repost. So an action added just
                // as the runner finishes still gets a run.
                if (!actionRunner.scheduled.get()) {
                    actionRunner.scheduled.set(true);
                    handler.post(actionRunner);
                }
            }
        }
    }

    /**
     * A queued camera command. The runner polls canExecute and runs execute on the wrapped
     * camera's Handler.
     */
    public static abstract class Action {

        /**
         * Creation time in milliseconds; the runner uses it to drop an action that has waited more
         * than one second.
         */
        public long createdAt = System.currentTimeMillis();

        public abstract void execute();

        public abstract boolean canExecute();
    }

    public class ActionRunner implements Runnable {

        public volatile AtomicBoolean scheduled = new AtomicBoolean(false);

        @Override
        public void run() {
            Action action = null;
            try {
                synchronized (actions) {
                    // Only the head is looked at, so one action that cannot run yet holds back
                    // every action behind it.
                    action = actions.peek();
                }
                if (action != null) {
                    if (action.canExecute()) {
                        action.execute();
                        synchronized (actions) {
                            // The head is removed only if the action is still queued, since
                            // execute ran outside the lock and the queue may have changed
                            // meanwhile.
                            if (actions.contains(action)) {
                                actions.removeFirst();
                            }
                        }
                    } else if ((System.currentTimeMillis() - action.createdAt) > 1000) { // Action 如果一秒钟未执行，属于异常情况，直接删除掉
                        AccountSdkLog.warning("Action[" + action + "] timeout.");
                        synchronized (actions) {
                            if (actions.contains(action)) {
                                actions.removeFirst();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                synchronized (actions) {
                    // A throwing action is taken out of the queue so it cannot block the actions
                    // behind it.
                    actions.remove(action);
                }
            } finally {
                Handler handler = getHandler();
                synchronized (actions) {
                    // The runner keeps reposting itself while actions remain. The flag is cleared
                    // only when the queue is empty or no Handler exists, which lets enqueueAction
                    // post the runner again.
                    if (handler != null && !actions.isEmpty()) {
                        handler.post(this);
                    } else {
                        scheduled.set(false);
                    }
                }
            }
        }
    }

    /**
     * Lifecycle positions: the queued actions' canExecute checks read these, and the camera
     * callbacks move the state between them.
     */
    public enum State {
        IDLE,               // 空闲状态，默认等效于关闭状态
        OPENING,            // 已经执行了打开相机的指令，正在打开
        OPENED,             // 已经执行了打开相机的指令，已经可以执行方向矫正等操作
        PREPARED,           // 相机已准备好，可以开始预览
        STARTING_PREVIEW,   // 正在启动预览
        PREVIEWING,         // 已经开启预览，允许进行各种操作
        STOPPING_PREVIEW,   // 正在停止预览
        CAPTURING,          // 正在拍照
        FOCUSING,           // 正在对焦
        CLOSING             // 正在关闭相机
    }
}
