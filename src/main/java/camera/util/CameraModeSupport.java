package camera.util;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * Whether a flash or focus mode is among the modes a camera supports.
 */
public class CameraModeSupport {

    public static <T> boolean isSupported(@Nullable T mode, @Nullable List<T> supportedModes) {
        return mode != null && supportedModes != null && supportedModes.contains(mode);
    }
}
