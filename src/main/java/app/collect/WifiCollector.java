/*
 * Watches Wi-Fi connection changes and records a wifi_info event each time the device completes
 * association with a new access point. onEvent checks context readiness and the WIFI switch, then
 * registers a broadcast receiver for network state changes once. Each broadcast passes privacy,
 * permission and config checks, reads the current WifiInfo, and is deduplicated against the last
 * recorded access point. A new entry updates EventStoreManager.bssid and is handed to a
 * WifiInfoRunnable posted on the dispatcher, which stores the event.
 */
package app.collect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import analytics.device.info.EventStoreManager;
import analytics.event.model.WifiEntity;
import app.context.TeemoContext;
import app.contextcheck.ContextNullReporter;
import app.contextcheck.Md5Util;
import analytics.permission.RefreshPolicy;
import com.renvozo.library.analytics.sdk.content.PrivacyControl;
import com.renvozo.library.analytics.sdk.content.SensitiveData;
import com.renvozo.library.analytics.sdk.content.SensitiveDataControl;
import com.renvozo.library.analytics.sdk.content.Switcher;
import com.renvozo.library.analytics.sdk.contract.MainProcess;
import analytics.dispatch.ThreadSwitchDispatcher;
import analytics.observer.EventHandler;
import analytics.observer.TimedEvent;
import logging.LogUtils;

public class WifiCollector implements EventHandler {

    /**
     * A single receiver instance; every NETWORK_STATE_CHANGED broadcast it gets is forwarded to
     * onReceiveContext.
     */
    public BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context pContext, Intent pIntent) {
            onReceiveContext(pContext);
        }
    };

    /**
     * The most recently recorded access point. Its extra (the BSSID, hashed or not) is the dedupe
     * key, and it is replaced only when a new event is produced.
     */
    public WifiEntity lastWifi;
    public Context context;
    /**
     * Read and written under this object's monitor in onEvent; it becomes true only after
     * registerReceiver succeeds.
     */
    public boolean receiverRegistered;

    public WifiCollector(@NonNull Context pContext) {
        this.receiverRegistered = false;
        // Only the application context is kept, so the receiver registration is tied to the
        // application rather than to the caller's context.
        this.context = pContext.getApplicationContext();
    }


    private void onReceiveContext(Context pContext) {
        Context context = pContext.getApplicationContext();
        TeemoContext ctx = TeemoContext.getInstance();
        if (ctx == null) {
            return;
        }
        if (!ctx.isPrivacyAllowed(PrivacyControl.C_BSSID)) {
            return;
        }
        if (!RefreshPolicy.hasPermission(context, "android.permission.ACCESS_WIFI_STATE")) {
            return;
        }
        WifiInfo wifiInfo = getWifiInfo(context);
        if (wifiInfo == null || wifiInfo.getSupplicantState() == null) return;
        // Only a fully associated connection counts; broadcasts during scanning, authentication or
        // disconnection are ignored.
        if (wifiInfo.getSupplicantState() == SupplicantState.COMPLETED) {
            String bssid = wifiInfo.getBSSID();
            if (!TextUtils.isEmpty(bssid) && !bssid.equalsIgnoreCase("00:00:00:00:00:00")) {
                String ssid = wifiInfo.getSSID();
                // The comparison uses the same masking as storage, so under MD5 both sides are
                // hashes. Example: two broadcasts for the same access point record one event, but
                // if the BSSID masking mode changes in between, the stored form differs and a
                // second event is recorded.
                if (!TextUtils.isEmpty(ssid) && (lastWifi == null || !TextUtils.equals(lastWifi.extra,
                        ctx.getSensitiveControl(SensitiveData.BSSID) == SensitiveDataControl.MD5 ? Md5Util.md5Hex(bssid) : bssid))) {
                    WifiEntity wifi = new WifiEntity();
                    wifi.time = System.currentTimeMillis();
                    if (ctx.getSensitiveControl(SensitiveData.BSSID) == SensitiveDataControl.MD5) {
                        wifi.extra = Md5Util.md5Hex(bssid);
                    } else {
                        wifi.extra = bssid;
                    }
                    wifi.name = ssid;
                    lastWifi = wifi;
                    // The static bssid is updated synchronously on the broadcast thread, before
                    // the event itself is stored.
                    if (TextUtils.isEmpty(wifi.extra)) {
                        EventStoreManager.bssid = "no_wifi";
                    } else {
                        EventStoreManager.bssid = wifi.extra;
                    }
                    WifiInfoRunnable r = new WifiInfoRunnable(this, wifi, context);
                    // Event building and storage run on the dispatcher thread, not on the
                    // broadcast thread.
                    ThreadSwitchDispatcher.instance.post(r);
                }
            }
        }

    }

    @MainProcess
    @Override
    public void onEvent(TimedEvent<String> event) {
        // Nothing is registered until the shared context is ready; the tag and method name are
        // passed along for the readiness report.
        if (!ContextNullReporter.isContextReady("WifiCollector", "onProcessStart")) {
            return;
        }
        if (TeemoContext.getInstance().isGdprAllowed)
            return;
        if (!TeemoContext.getInstance().isSwitchOn(Switcher.WIFI)) {
            return;
        }
        // Synchronizing on this means concurrent onEvent calls register the receiver at most once.
        synchronized (this) {
            if (!this.receiverRegistered) {
                IntentFilter filter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
                try {
                    this.context.registerReceiver(this.wifiReceiver, filter);
                    // Set only after a successful call, so a failed registration is tried again on
                    // the next event. The debug line below is logged either way.
                    this.receiverRegistered = true;
                } catch (Exception e) {
                    LogUtils.warn("WifiCollector", "unable to register network-state-changed receiver");
                    e.printStackTrace();
                }
                LogUtils.debug("WifiCollector", "Start get wifi info.");
            }
        }
    }

    private WifiInfo getWifiInfo(Context context) {
        Object object;
        if (context == null || context.getApplicationContext() == null) {
            return null;
        }
        TeemoContext ctx = TeemoContext.getInstance();
        // No WifiInfo is read unless config.cloudEnabled is set; with it off, the receiver still
        // runs but never records anything.
        if (ctx == null || !ctx.config.cloudEnabled) {
            return null;
        }
        Context appContext = context.getApplicationContext();
        object = appContext.getSystemService(Context.WIFI_SERVICE);
        if (object != null && object instanceof WifiManager) {
            WifiManager wm = (WifiManager) object;
            // Connection info is requested only while the Wi-Fi radio is enabled; an exception
            // from the call is logged and yields null.
            if (wm.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                try {
                    return wm.getConnectionInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

}
