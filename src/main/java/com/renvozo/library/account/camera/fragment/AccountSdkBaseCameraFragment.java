/*
 * Builds a camera preview fragment. In onCreate it creates an MTCamera from a builder that holds
 * this class's callback fields, a preview component and a focus manager, and each later fragment
 * lifecycle event is passed on to the matching camera method. The host activity must implement
 * CameraStateListener, and the camera callbacks below become calls on it. The capture callback
 * hands finished pictures to the abstract onPictureTaken. cameraMode is read during onCreate, so
 * subclasses must set it before calling super.onCreate; cameraInfo and cameraReady are filled in
 * by the state callback for subclasses to check.
 */
package com.renvozo.library.account.camera.fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.renvozo.library.account.R;
import com.renvozo.library.account.camera.library.MTCamera;
import com.renvozo.library.account.camera.library.basecamera.StateCamera;
import com.renvozo.library.account.camera.library.focusmanager.MTCameraFocusManager;
import com.renvozo.library.account.fragment.AccountSdkBaseFragment;
import com.renvozo.library.account.util.AccountSdkLog;

import app.camera.config.CameraConfig;
import camera.container.ContainerItem;
import camera.container.MultiCameraListener;
import lib.base.common.account.camera.core.component.PreviewComponent;
import camera.controller.CameraController;
import app.locale.DensityUtils;

import java.util.List;

public abstract class AccountSdkBaseCameraFragment extends AccountSdkBaseFragment {
    /**
     * Host activity, set in onAttach and cleared in onDetach; every callback below null-checks it
     * because it is null before attach and after detach.
     */
    public CameraStateListener listener;
    /**
     * Created in onCreate; every later lifecycle override calls methods on it, so they depend on
     * onCreate having run first.
     */
    public MTCamera camera;
    /**
     * Last device reported through onParamsChanged; null until that callback fires.
     */
    public MTCamera.CameraDevice cameraInfo;
    /**
     * Set to true together with cameraInfo in onParamsChanged; the card subclass checks it before
     * capturing or switching the flash.
     */
    public boolean cameraReady = false;

    /**
     * Passed to CameraConfig when onCreate builds the camera, so changing it afterwards has no
     * effect on that build; default 1, and the card subclass switches it to 0 for card action 5.
     */
    public int cameraMode = 1;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // A host that does not implement the callback interface makes attach fail at once with a
        // RuntimeException instead of failing later at the first callback.
        if (activity instanceof CameraStateListener) {
            listener = (CameraStateListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The builder targets this fragment with a SurfaceHolder preview inside
        // account_camera_layout; the callback fields used next are field initializers, so they are
        // already non-null when onCreate runs.
        MTCamera.CameraBuilder builder = new MTCamera.CameraBuilder(this, SurfaceHolder.class, R.id.account_camera_layout);
        builder.stateCallback = stateCallback;
        builder.captureCallback = captureCallback;
        builder.pictureCallback = pictureCallback;
        builder.gestureListener = gestureListener;
        builder.programCallback = securityListener;
        builder.parameterProvider = new CameraConfig(cameraMode);
        builder.addItem(new PreviewComponent());
        // The focus area is a square 80 dp on each side, converted to pixels.
        int focusAreaPx = DensityUtils.dp2px(80.0F);
        MTCameraFocusManager.Builder focusConfig = new MTCameraFocusManager.Builder
                (focusAreaPx, focusAreaPx);
        focusConfig.focusViewId = R.id.account_camera_focus_view;
        focusConfig.touchFocusAction = MTCameraFocusManager.Action.FOCUS_ONLY;
        // Tap-to-focus is disabled while automatic focus with metering stays enabled.
        focusConfig.touchFocusEnabled = false;
        focusConfig.autoFocusAction = MTCameraFocusManager.Action.FOCUS_AND_METERING;
        focusConfig.autoFocusEnabled = true;
        builder.addItem(new MTCameraFocusManager(focusConfig, null));
        // The controller is built from the builder target's context and wrapped in a StateCamera,
        // which is then passed with the builder to MultiCameraListener to form the MTCamera.
        CameraController controller = new CameraController(builder.target.getContext2());
        StateCamera targetCamera = new StateCamera(controller);
        MTCamera mtCamera = new MultiCameraListener(targetCamera, builder);
        // Attach the created camera to every registered component
        for (ContainerItem component : builder.items) {
            component.camera = mtCamera;
        }
        camera = mtCamera;
        // The camera's own onCreate runs only after the loop above, so every component already
        // holds the camera at that point.
        camera.onCreate2(savedInstanceState);
        // Asks for the CAMERA permission with request code 1 when it is denied on API 23 or later;
        // the answer arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.accountsdk_camera_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each lifecycle override calls super first and then the camera counterpart, keeping the
        // camera in step with the fragment.
        camera.onDestroy2();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        camera.onPause2();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull final String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a non-empty result whose first entry is not granted is reported to the host; an
        // empty array, which Android delivers when the request is interrupted, reports nothing,
        // and the camera receives the result in every case.
        if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            if (listener != null) {
                listener.onCameraError(null);
            }
        }
        camera.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        camera.onResume2();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        camera.onSaveInstanceState2(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        camera.onStart2();
    }

    @Override
    public void onStop() {
        super.onStop();
        camera.onStop2();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        camera.onViewCreated(view, savedInstanceState);
    }

    public abstract void onPictureTaken(@NonNull MTCamera.CameraDevice cameraInfo,
            @NonNull MTCamera.PictureInfo data);

    public MTCamera.CameraStateListener stateCallback
            = new MTCamera.CameraStateListener() {
        @Override
        public void onCameraReady(@NonNull MTCamera camera, @NonNull
                MTCamera.CameraDevice cameraInfo) {
            if (listener != null) {
                listener.onCameraClosed();
            }
        }

        @Override
        public void onParamsChanged(@NonNull MTCamera camera, @NonNull
                MTCamera.CameraDevice cameraInfo) {
            // The device and the ready flag are stored before the host is notified, so a host
            // reacting to onCameraReady already sees both fields set.
            AccountSdkBaseCameraFragment.this.cameraInfo = cameraInfo;
            cameraReady = true;
            if (listener != null) {
                listener.onCameraReady(cameraInfo);
            }
        }
    };

    public MTCamera.CaptureCallback captureCallback = new MTCamera.CaptureCallback() {
        @Override
        public void onCameraOpened(@NonNull MTCamera camera, @NonNull MTCamera.CameraDevice
                cameraInfo) {
            if (listener != null) {
                listener.onPictureStart();
            }
        }

        @Override
        public void onCameraClosed(@NonNull MTCamera camera, @NonNull MTCamera.CameraDevice
                cameraInfo) {
            if (listener != null) {
                listener.onPictureFailed();
            }
        }

        @Override
        public void onPictureCaptured(@NonNull MTCamera camera, @NonNull MTCamera
                .CameraDevice cameraInfo,
                @NonNull MTCamera.PictureInfo data) {
            // Finished captures go to the subclass's onPictureTaken together with the device info.
            onPictureTaken(cameraInfo, data);
        }
    };

    public MTCamera.PictureCallback pictureCallback
            = new MTCamera.PictureCallback() {
        @Override
        public void onPictureTaken(@NonNull MTCamera camera, @NonNull MTCamera.CameraDevice
                cameraInfo,
                byte[] data) {

        }
    };

    /**
     * Every gesture handler only logs; none changes camera or focus state.
     */
    public MTCamera.GestureListener gestureListener = new MTCamera.GestureListener() {
        @Override
        public boolean onDown(MotionEvent event) {
            AccountSdkLog.debug("onDown");
            return false;
        }

        @Override
        public boolean onFlingStart(MotionEvent e1, MotionEvent e2, float distanceX, float
                distanceY) {
            AccountSdkLog.debug("onFlingFromLeftToRight");
            return false;
        }

        @Override
        public boolean onFlingEnd(MotionEvent e1, MotionEvent e2, float distanceX, float
                distanceY) {
            AccountSdkLog.debug("onFlingFromRightToLeft");
            return false;
        }

        @Override
        public boolean onTouchStart(MotionEvent event) {
            AccountSdkLog.debug("onMajorFingerDown");
            return false;
        }

        @Override
        public boolean onTouchEnd(MotionEvent event) {
            AccountSdkLog.debug("onMajorFingerUp");
            return false;
        }

        @Override
        public void onGestureFinished(MotionEvent downEvent, MotionEvent upEvent, boolean
                isInsideDisplay) {
            AccountSdkLog.debug("onSingleTap: inDisplayArea=" + isInsideDisplay);
        }

        @Override
        public boolean onGestureCancelled(MotionEvent event1, MotionEvent event2) {
            AccountSdkLog.debug("onTap");
            return false;
        }
    };

    public MTCamera.SecurityProgramCallback securityListener
            = new MTCamera.SecurityProgramCallback() {
        // Both outcomes, programs loaded or failed, are reported to the host as onCameraError with
        // a null list.
        @Override
        public void onProgramsLoaded(@NonNull List<MTCamera.SecurityProgram> programList) {
            if (listener != null) {
                listener.onCameraError(null);
            }
        }

        @Override
        public void onProgramsFailed() {
            if (listener != null) {
                listener.onCameraError(null);
            }
        }
    };

    /**
     * Callbacks to the hosting activity; onAttach throws unless the activity implements this.
     * Every call to onCameraError in this file passes null.
     */
    public interface CameraStateListener {

        void onCameraError(List<MTCamera.SecurityProgram> securityPrograms);
        void onCameraReady(@NonNull MTCamera.CameraDevice cameraInfo);
        void onCameraClosed();
        void onPictureStart();
        void onPictureFailed();
    }
}
