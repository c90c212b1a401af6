/* Stand-in for the China Mobile one-click login SDK (com.cmic.sso.sdk), a service this machine cannot reach. Written from the app's call sites; it answers as the SDK does when no China Mobile SIM/network is available. */
package com.cmic.sso.sdk.auth;

import android.content.Context;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One-click login through the mobile network. Without a China Mobile SIM and data connection,
 * which this machine never has, the network type is unknown and every token request fails.
 */
public class AuthnHelper {
    /** Result code of a request made without a usable China Mobile data connection. */
    private static final String CODE_NOT_AVAILABLE = "200010";
    private static AuthnHelper instance;

    private AuthnHelper() {
    }

    public static synchronized AuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AuthnHelper();
        }
        return instance;
    }

    /** operatortype 0: no known operator; networktype 0: no mobile data. */
    public JSONObject getNetworkType(Context context) {
        JSONObject result = new JSONObject();
        try {
            result.put("operatortype", "0");
            result.put("networktype", "0");
        } catch (JSONException ignored) {
            // put with a non-null key cannot fail
        }
        return result;
    }

    public void getPhoneInfo(String appId, String appKey, TokenListener listener) {
        fail(listener);
    }

    public void loginAuth(String appId, String appKey, TokenListener listener) {
        fail(listener);
    }

    private static void fail(TokenListener listener) {
        JSONObject result = new JSONObject();
        try {
            result.put("resultCode", CODE_NOT_AVAILABLE);
            result.put("desc", "mobile network login not available");
        } catch (JSONException ignored) {
            // put with a non-null key cannot fail
        }
        if (listener != null) {
            listener.onGetTokenComplete(result);
        }
    }
}
