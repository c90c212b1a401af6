/*
 * Requests the A/B testing code when connectivity broadcasts show the network coming up. The last
 * seen state lives in the static networkConnected, shared by every receiver instance in the
 * process, and each broadcast is compared with it.
 */
package com.renvozo.library.abtesting.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.renvozo.library.abtesting.ABTestingManager;

import app.abtest.util.NetworkUtil;
import logging.LogUtils;

public class ABTestingNetworkBroadcastReceiver extends BroadcastReceiver {

    /**
     * Stays null until the first connectivity broadcast has been handled.
     */
    public static Boolean networkConnected = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        String action = intent.getAction();
        switch (action) {
            case ConnectivityManager.CONNECTIVITY_ACTION: {
                boolean connected = NetworkUtil.isNetworkConnected(context);
                LogUtils.debug("ABTestingBroadcast", "onReceive: CONNECTIVITY_ACTION connection:" + connected);
                // On the first broadcast there is no earlier state to compare, so the state is
                // recorded and a request is made only if already connected.
                if (networkConnected == null) {
                    networkConnected = connected;
                    if (connected) {
                        LogUtils.debug("ABTestingBroadcast", "requestABTestingCode on network available");
                        ABTestingManager.requestABTestingCode(context, false);
                    }
                    return;
                }
                // Only a change from disconnected to connected triggers a request; a repeated
                // connected broadcast (true, then true) does nothing.
                if (connected && !networkConnected) {
                    LogUtils.debug("ABTestingBroadcast", "requestABTestingCode on network available");
                    ABTestingManager.requestABTestingCode(context, false);
                }
                networkConnected = connected;
                break;
            }
            default:
                break;
        }
    }
}
