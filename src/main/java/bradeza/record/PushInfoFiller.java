package bradeza.record;

import app.push.core.PushConfig;

import com.renvozo.bradeza.sdk.info.TokenInfo;

import org.json.JSONException;
import org.json.JSONObject;

/** Adds the push state (mode, channel and token) to a push APM payload. */
public class PushInfoFiller {
    public static void fill(JSONObject payload) throws JSONException {
        PushConfig config = PushConfig.getInstance();
        payload.put("combine", config.getCombine());
        TokenInfo token = config.getSingleTokenInfo();
        if (token != null) {
            payload.put("channel", token.pushChannel.getPushChannelId()).put("token", token.deviceToken);
        }
    }
}
