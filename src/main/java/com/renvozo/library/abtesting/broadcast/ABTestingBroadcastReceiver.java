/*
 * Handles two A/B testing broadcasts. One asks for the testing code to be fetched; the other reads
 * the stored code and sends it back out through AbBroadcastSender. A plain fetch is left to
 * ABTestingManager.requestABTestingCode. A forced fetch checks network and configuration itself,
 * then calls requestWithRetry with a fresh request builder.
 */
package com.renvozo.library.abtesting.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.renvozo.library.abtesting.ABTestingManager;

import app.abtest.ABTestingRequestBuilder;
import app.abtest.broadcast.AbBroadcastSender;
import app.abtest.util.NetworkUtil;
import logging.LogUtils;

public class ABTestingBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null context, null intent or empty action is ignored, so the switch never sees a null
        // string.
        if (context == null || intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        String action = intent.getAction();
        switch (action) {
            case "com.renvozo.library.abtesting.ACTION_REQUEST_ABTESTING_CODE": {
                LogUtils.debug("ABTestingBroadcast", "onReceive: ACTION_REQUEST_ABTESTING_CODE");
                // A missing extra reads as false, which takes the ordinary request path.
                boolean force = intent.getBooleanExtra("REQUEST_PARAM_FORCE", false);
                if (force) {
                    forceRequest(context);
                } else {
                    ABTestingManager.requestABTestingCode(context, false);
                }
                break;
            }
            case "com.renvozo.library.abtesting.ACTION_GET_ABTESTING_CODE": {
                LogUtils.debug("ABTestingBroadcast", "onReceive: ACTION_GET_ABTESTING_CODE");
                String code = ABTestingManager.getCodeString(context, false);
                AbBroadcastSender.sendAbTestingCode(context, code);
                break;
            }
            default:
                break;
        }
    }

    private void forceRequest(Context context) {
        // When offline or when checkConfig is false, the forced request is dropped without any
        // retry or callback.
        if (!NetworkUtil.isNetworkConnected(context) || !ABTestingManager.checkConfig()) {
            return;
        }
        ABTestingRequestBuilder builder = new ABTestingRequestBuilder();
        ABTestingManager.requestWithRetry(builder, context.getApplicationContext(), false, 1);
    }
}
