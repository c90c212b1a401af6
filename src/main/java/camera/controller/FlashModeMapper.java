/*
 * Translates between MTCamera.FlashMode and the android.hardware.Camera.Parameters flash mode
 * strings through one EnumMap, filled with five pairs when the class loads.
 */
package camera.controller;

import android.hardware.Camera;

import com.renvozo.library.account.camera.library.MTCamera;

import java.util.EnumMap;
import java.util.Map;

/**
 * MTCamera.FlashMode to and from the android.hardware.Camera.Parameters flash mode strings.
 */
@SuppressWarnings("deprecation")
public class FlashModeMapper {
    /**
     * An EnumMap iterates in enum order, and get returns null for any mode not among these five.
     */
    public static final Map<MTCamera.FlashMode, String> modes = new EnumMap<>(MTCamera.FlashMode.class);

    static {
        modes.put(MTCamera.FlashMode.OFF, Camera.Parameters.FLASH_MODE_OFF);
        modes.put(MTCamera.FlashMode.AUTO, Camera.Parameters.FLASH_MODE_AUTO);
        modes.put(MTCamera.FlashMode.ON, Camera.Parameters.FLASH_MODE_ON);
        modes.put(MTCamera.FlashMode.RED_EYE, Camera.Parameters.FLASH_MODE_RED_EYE);
        modes.put(MTCamera.FlashMode.TORCH, Camera.Parameters.FLASH_MODE_TORCH);
    }

    /** Null for a string no mode stands for. */
    public static MTCamera.FlashMode fromParameter(String value) {
        // Scans the five entries one by one. A null value matches none of them, because
        // equals(null) is false, so null comes back.
        for (Map.Entry<MTCamera.FlashMode, String> entry : modes.entrySet()) {
            if (entry.getValue().equals(value)) {
                return entry.getKey();
            }
        }
        return null;
    }
}
