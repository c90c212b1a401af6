package bradeza.record;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Which phone-maker channels this device supports, checked once (-1 = not yet, 1 = yes, 0 = no), and
 * added to a push APM payload.
 */
public class DeviceData {
    public static int isSupportOppo = -1;
    public static int isSupportVivo = -1;

    public static void fill(JSONObject payload) throws JSONException {
        payload.put("support_oppo", isSupportOppo).put("support_vivo", isSupportVivo);
    }
}
