package bradeza.record;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/** Adds the device to a push APM payload. */
public class DeviceInfoFiller {
    public static void fill(JSONObject payload) throws JSONException {
        payload.put("brand", Build.BRAND).put("model", Build.MODEL).put("os_version", Build.VERSION.RELEASE)
                .put("sdk_int", Build.VERSION.SDK_INT);
    }
}
