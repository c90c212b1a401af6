/*
 * Describes one device camera for the camera controller. The constructor copies the id, facing and
 * sensor orientation from Camera.CameraInfo. updateParameters, given a camera's Camera.Parameters,
 * rebuilds the supported-mode and size lists and the support flags, and picks up the current flash
 * and focus modes. Mode strings become MTCamera enums through FlashModeMapper and FocusModeMapper,
 * and strings they do not map are dropped.
 */
package com.renvozo.library.account.camera.library.basecamera;

import android.hardware.Camera;

import com.renvozo.library.account.camera.library.MTCamera;

import camera.controller.FlashModeMapper;
import camera.controller.FocusModeMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * One camera of the device: what Camera.getCameraInfo gives, what its parameters support, and
 * the modes and sizes applied to it while it is open. The size lists follow the controller's
 * naming: supportedPictureSizes holds the camera's picture sizes, supportedPreviewSizes its preview
 * sizes.
 */
@SuppressWarnings("deprecation")
public class CameraInfoImpl implements MTCamera.CameraDevice {
    public final String cameraId;
    public final MTCamera.Facing facing;
    /** Sensor orientation; the controller overwrites it with the display orientation it sets. */
    public int orientation;
    /** Sensor orientation as Camera.getCameraInfo gave it. */
    public final int cameraOrientation;

    public final List<MTCamera.FlashMode> supportedFlashModes = new ArrayList<>();
    public final List<MTCamera.FocusMode> supportedFocusModes = new ArrayList<>();
    public final List<MTCamera.PreviewSize> supportedPictureSizes = new ArrayList<>();
    public final List<MTCamera.PictureSize> supportedPreviewSizes = new ArrayList<>();
    public boolean flashSupported;
    public boolean focusSupported;
    public boolean meteringSupported;

    public MTCamera.FlashMode flashMode;
    public MTCamera.FocusMode focusMode;
    public MTCamera.CameraSize previewSize;
    public MTCamera.CameraSize pictureSize;
    public int[] previewFpsRange;
    public int rotation;
    public MTCamera.AspectRatio aspectRatio;

    public CameraInfoImpl(int cameraId, Camera.CameraInfo info) {
        // The camera index as text, so index 0 becomes "0".
        this.cameraId = String.valueOf(cameraId);
        // Any value other than CAMERA_FACING_FRONT counts as BACK.
        this.facing = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? MTCamera.Facing.FRONT : MTCamera.Facing.BACK;
        this.orientation = info.orientation;
        this.cameraOrientation = info.orientation;
    }

    /** Reads what the camera supports and its current modes from its parameters. */
    public void updateParameters(Camera.Parameters parameters) {
        // Each list is cleared before it is refilled, so calling this again replaces the entries
        // rather than appending to them.
        supportedFlashModes.clear();
        List<String> flashModes = parameters.getSupportedFlashModes();
        if (flashModes != null) {
            for (String value : flashModes) {
                MTCamera.FlashMode mode = FlashModeMapper.fromParameter(value);
                // Modes for which the mapper returns null are left out, so this list can be
                // shorter than the camera's own list.
                if (mode != null) {
                    supportedFlashModes.add(mode);
                }
            }
        }
        // Flash counts as supported only when TORCH or ON is in the list. A list that holds only
        // AUTO and OFF gives false.
        flashSupported = supportedFlashModes.contains(MTCamera.FlashMode.TORCH)
                || supportedFlashModes.contains(MTCamera.FlashMode.ON);

        supportedFocusModes.clear();
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null) {
            for (String value : focusModes) {
                MTCamera.FocusMode mode = FocusModeMapper.fromParameter(value);
                if (mode != null) {
                    supportedFocusModes.add(mode);
                }
            }
        }
        // Focus needs both at least one focus area and AUTO mode. A camera that lacks either one
        // gives false.
        focusSupported = parameters.getMaxNumFocusAreas() > 0
                && supportedFocusModes.contains(MTCamera.FocusMode.AUTO);
        // Metering depends only on support for metering areas, not on any mode.
        meteringSupported = parameters.getMaxNumMeteringAreas() > 0;

        supportedPictureSizes.clear();
        List<Camera.Size> pictureSizes = parameters.getSupportedPictureSizes();
        // A null list from the parameters leaves the cleared list empty. Otherwise the sizes keep
        // the camera's order.
        if (pictureSizes != null) {
            for (Camera.Size size : pictureSizes) {
                supportedPictureSizes.add(new MTCamera.PreviewSize(size.width, size.height));
            }
        }
        supportedPreviewSizes.clear();
        List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
        if (previewSizes != null) {
            for (Camera.Size size : previewSizes) {
                supportedPreviewSizes.add(new MTCamera.PictureSize(size.width, size.height));
            }
        }

        MTCamera.FlashMode currentFlash = FlashModeMapper.fromParameter(parameters.getFlashMode());
        // The stored mode is replaced only when the current one maps. An unmapped value keeps what
        // was stored before, which is still null if nothing has mapped yet.
        if (currentFlash != null) {
            flashMode = currentFlash;
        }
        MTCamera.FocusMode currentFocus = FocusModeMapper.fromParameter(parameters.getFocusMode());
        if (currentFocus != null) {
            focusMode = currentFocus;
        }
    }

    @Override
    public String toString() {
        return "CameraInfoImpl{cameraId='" + cameraId + "', facing=" + facing + ", orientation=" + orientation + '}';
    }
}
