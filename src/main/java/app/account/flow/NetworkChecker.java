/*
 * Reports whether the active network is connected, using the NetworkInfo returned by
 * ConnectivityManager.
 */
package app.account.flow;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

public class NetworkChecker {

    /**
     * Maps the network state to an internal code and returns true only for 1 and -5, both of which
     * mean connected. No active network (-3), not connected (-1) or any exception, such as a null
     * context (-4), gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm;
        NetworkInfo info;
        int state;
        try {
            cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            info = cm.getActiveNetworkInfo();
            if (info == null) {
                state = -3;
            } else if (!info.isConnected()) {
                state = -1;
            } else {
                String propKey = info.getExtraInfo();
                if (TextUtils.isEmpty(propKey)) {
                    state = 1;
                } else {
                    propKey = propKey.toLowerCase();
                    // indexOf > 0 ignores a match at position 0, so "wapnet" is coded 1 and
                    // "cmwap" -5; both give true.
                    if (propKey.indexOf("wap") > 0) {
                        state = -5;
                    } else {
                        state = 1;
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            state = -4;
        }

        return (state == 1) || (state == -5);
    }
}
