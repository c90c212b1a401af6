/*
 * Translates between MTCamera.FocusMode and the android.hardware.Camera.Parameters focus mode
 * strings in both directions through a single EnumMap of seven pairs, filled when the class loads.
 * toParameter is a direct lookup and fromParameter is a reverse scan over the same entries.
 */
package camera.controller;

import android.hardware.Camera;

import com.renvozo.library.account.camera.library.MTCamera;

import java.util.EnumMap;
import java.util.Map;

/**
 * MTCamera.FocusMode to and from the android.hardware.Camera.Parameters focus mode strings.
 */
@SuppressWarnings("deprecation")
public class FocusModeMapper {
    public static final Map<MTCamera.FocusMode, String> modes = new EnumMap<>(MTCamera.FocusMode.class);

    static {
        modes.put(MTCamera.FocusMode.AUTO, Camera.Parameters.FOCUS_MODE_AUTO);
        modes.put(MTCamera.FocusMode.EDOF, Camera.Parameters.FOCUS_MODE_EDOF);
        modes.put(MTCamera.FocusMode.FIXED, Camera.Parameters.FOCUS_MODE_FIXED);
        modes.put(MTCamera.FocusMode.INFINITY, Camera.Parameters.FOCUS_MODE_INFINITY);
        modes.put(MTCamera.FocusMode.MACRO, Camera.Parameters.FOCUS_MODE_MACRO);
        modes.put(MTCamera.FocusMode.CONTINUOUS_PICTURE, Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        modes.put(MTCamera.FocusMode.CONTINUOUS_VIDEO, Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
    }

    /**
     * Returns null for a mode outside the seven and for null, since EnumMap.get treats a null key
     * as absent. For example, CONTINUOUS_VIDEO gives FOCUS_MODE_CONTINUOUS_VIDEO, and
     * fromParameter turns that string back into CONTINUOUS_VIDEO.
     */
    public static String toParameter(MTCamera.FocusMode focusMode) {
        return modes.get(focusMode);
    }

    /** Null for a string no mode stands for. */
    public static MTCamera.FocusMode fromParameter(String value) {
        // Every stored value is a non-null constant, so a null or unmapped string matches no
        // entry.
        for (Map.Entry<MTCamera.FocusMode, String> entry : modes.entrySet()) {
            if (entry.getValue().equals(value)) {
                return entry.getKey();
            }
        }
        return null;
    }
}
