/*
 * Turns one captured WifiEntity into a wifi_info EventInfo carrying the network name and BSSID,
 * and stores it through EventStoreManager; WifiCollector creates it and posts it to the dispatcher
 * thread.
 */
package app.collect;

import android.content.Context;

import analytics.device.info.EventStoreManager;
import analytics.event.model.EventInfo;
import analytics.event.model.WifiEntity;

public class WifiInfoRunnable implements Runnable {

    public final WifiEntity wifiInfo;
    public final Context context;

    public WifiInfoRunnable(WifiCollector collector, WifiEntity wifiInfo, Context pContext) {
        this.wifiInfo = wifiInfo;
        this.context = pContext;
    }

    public void run() {
        EventInfo.Builder builder = new EventInfo.Builder();
        WifiEntity wifi = this.wifiInfo;
        // The event time is the capture time set when the connection was detected, not the time
        // this runs.
        builder.time = wifi.time;
        builder.eventType = 3;
        builder.eventSource = 1;
        builder.eventId = "wifi_info";
        builder.putParam("wifi_name", wifi.name);
        builder.putParam("bssid", this.wifiInfo.extra);
        EventInfo event = builder.build();
        EventStoreManager.insertEvent(this.context, event);
    }

}
