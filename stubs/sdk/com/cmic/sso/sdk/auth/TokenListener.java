/* Stand-in for the China Mobile one-click login SDK (com.cmic.sso.sdk), a service this machine cannot reach. Written from the app's call sites; it answers as the SDK does when no China Mobile SIM/network is available. */
package com.cmic.sso.sdk.auth;

import org.json.JSONObject;

/** Receives the JSON result of a token request. */
public interface TokenListener {
    void onGetTokenComplete(JSONObject jsonObject);
}
