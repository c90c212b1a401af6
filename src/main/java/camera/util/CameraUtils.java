package camera.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.renvozo.library.account.camera.library.MTCamera;

/**
 * The camera's stored settings: the "auto_mirror" flag, the cached size lists and an extra
 * rotation per facing.
 */
public class CameraUtils {

    @Nullable
    public static SharedPreferences getPreferences(@Nullable Context context) {
        return context == null ? null : context.getSharedPreferences("mtcamera", Context.MODE_PRIVATE);
    }

    /**
     * The extra rotation stored for a facing under "rotation_of_front" or "rotation_of_back"; 0
     * when none is stored. 1 to 3 stand for 90, 180 and 270 degrees.
     */
    public static int getRotation(@Nullable Context context, MTCamera.Facing facing) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences == null) {
            return 0;
        }
        return preferences.getInt(facing == MTCamera.Facing.FRONT ? "rotation_of_front" : "rotation_of_back", 0);
    }
}
