/*
 * Opens the device for a numeric camera id string on the camera handler. It then matches the id to
 * a gathered CameraInfoImpl, refreshes that info from the device parameters and announces the
 * open. An exception or missing parameters goes through handleOpenError, which releases any opened
 * device and reopens cameraLock.
 */
package camera.controller;

import android.hardware.Camera;
import android.text.TextUtils;

import com.renvozo.library.account.camera.library.MTCamera;
import com.renvozo.library.account.camera.library.basecamera.CameraInfoImpl;
import com.renvozo.library.account.util.AccountSdkLog;

import java.util.List;

public class OpenCameraTask implements Runnable {
    public final CameraController cameraController;
    public final String cameraId;

    public OpenCameraTask(CameraController cameraController, String cameraId) {
        this.cameraController = cameraController;
        this.cameraId = cameraId;
    }

    @Override
    public void run() {
        try {
            if (cameraController.camera != null) {
                AccountSdkLog.error("You must close current camera before open a new camera.");
                return;
            }
            String cameraId = this.cameraId;
            if (TextUtils.isEmpty(cameraId)) {
                AccountSdkLog.error("Camera id must not be null or empty on open camera.");
                return;
            }
            // Reset so the prepared event can fire again for this camera once a surface and a
            // preview size are set.
            cameraController.previewPrepared = false;
            // Integer.parseInt throws for a non-numeric id, and the catch below turns that into
            // OPEN_CAMERA_ERROR.
            cameraController.camera = Camera.open(Integer.parseInt(cameraId));
            CameraController cameraController = this.cameraController;
            List<CameraInfoImpl> cameraInfos = this.cameraController.cameraInfos;
            CameraInfoImpl targetInfo = null;
            // Matches by string equality with the stored id. If nothing matches, cameraInfo stays
            // null, getCameraParameters returns null and the open is rolled back.
            for (CameraInfoImpl i : cameraInfos) {
                if (i.cameraId.equals(cameraId)) {
                    targetInfo = i;
                    break;
                }
            }
            cameraController.cameraInfo = targetInfo;
            final Camera.Parameters parameters = cameraController.getCameraParameters();
            if (cameraController.camera != null && parameters != null) {
                cameraController.cameraInfo.updateParameters(parameters);
                final Camera camera = cameraController.camera;
                // Posts the opened event to mainHandler with the matched info.
                cameraController.onCameraOpened();
            } else {
                AccountSdkLog.error("Failed to open camera for camera parameters is null.");
                CameraController.handleOpenError(cameraController, MTCamera.CameraError.OPEN_CAMERA_ERROR);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AccountSdkLog.error("Failed to open camera for " + e.getMessage());
            CameraController.handleOpenError(cameraController, MTCamera.CameraError.OPEN_CAMERA_ERROR);
        }
    }
}
