package app.abtest.broadcast;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import logging.LogUtils;

public class AbBroadcastSender {
    /**
     * send the ab testing code
     * @param context the context
     * @param json json string.
     */
    public static void sendAbTestingCode(Context context, String json) {
        LogUtils.debug("ABTestingBroadcast", "sendABTestingCode: "+ json);

        Intent intent = new Intent("com.renvozo.library.abtesting.ACTION_ABTESTING_INFO");
        intent.putExtra("data", json);

        // Delivered only to receivers registered through LocalBroadcastManager in this process,
        // with the JSON under the "data" extra.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
