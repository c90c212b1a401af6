/*
 * Agent for the main process. When the context reports ready, it fills in any missing device
 * identifiers if GDPR is not allowed and copies the session id and status into its SessionState.
 * It then subscribes collectors, migrators, uploaders and requesters to the context's state,
 * event, session and object channels. It also registers a local broadcast receiver for A/B code
 * requests. createIdentity supplies the SessionState that BaseAgent stores as the location source.
 */
package app.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.renvozo.library.abtesting.broadcast.ABTestingBroadcastReceiver;
import com.renvozo.library.analytics.consumer.EventUploader;

import app.pelvibex.PelviBexRequester;
import app.pelvibex.EmergencyPelviBexRequester;
import app.collect.AppListCollector;
import app.collect.EventCleaner;
import app.collect.EventCollector;
import app.collect.PageCollector;
import app.collect.SwitchCollector;
import app.collect.WifiCollector;
import app.context.TeemoContext;
import app.contextcheck.DeviceIdUtil;
import app.contract.LocationSource;
import app.contract.StatusInfo;
import logging.LogUtils;
import analytics.observer.ObserverSet;
import app.storage.PrefsKey;
import app.storage.StorageManager;
import env.report.EnvReporter;
import app.gid.GidMigrator;
import app.mdid.MdidTrigger;
import analytics.migration.OldDataMigration;
import analytics.migration.ParamsMigrationHelper;
import activity.tracker.AppLifecycleObserver;
import analytics.event.upload.EventDataMarker;

/**
 * Agent used in the main process.
 */
public final class MainAgent extends BaseAgent implements EventDataMarker {

    /**
     * onReset clears this receiver's marker when one is set.
     */
    public ConfigReceiver receiver = null;


    /**
     * Creates Teemo agent with configurations.
     */
    public MainAgent(AnalyticsFacade.AnalyticsConfig conf) {
        super(conf);
    }

    @Override
    public LocationSource createIdentity(@Nullable ErrorListener callback) {
        // The SessionState has no error listener; onReady fills its id and status.
        return new SessionState(null);
    }

    @Override
    public void onReady(TeemoContext context) {
        StorageManager storage = context.storage;
        Context appContext = context.appContext;
        // Runs only when isGdprAllowed is false. Each identifier is fetched only when its stored
        // value is empty, so stored values are never overwritten.
        if (!context.isGdprAllowed) {
            PrefsKey imeiKey = PrefsKey.imei;
            String value = (String)storage.getValue(imeiKey);
            if (TextUtils.isEmpty(value)) {
                storage.putValue(imeiKey, DeviceIdUtil.getImei(appContext, null));
            }
            //
            PrefsKey iccIdKey = PrefsKey.iccId;
            value = (String)storage.getValue(iccIdKey);
            if (TextUtils.isEmpty(value)) {
                storage.putValue(iccIdKey, DeviceIdUtil.getIccid(appContext, null));
            }
            //
            PrefsKey androidIdKey = PrefsKey.androidId;
            value = (String)storage.getValue(androidIdKey);
            if (TextUtils.isEmpty(value)) {
                storage.putValue(androidIdKey, DeviceIdUtil.getAndroidId(appContext, null));
            }
            //
            PrefsKey gUuidKey = PrefsKey.gUuid;
            value = (String)storage.getValue(gUuidKey);
            if (TextUtils.isEmpty(value)) {
                storage.putValue(gUuidKey, DeviceIdUtil.getGuuid(appContext, null));
            }

            // Applies only when the location source is this agent's SessionState. Status info is
            // requested with the main-process flag false.
            if (context.locationSource instanceof SessionState) {
                StatusInfo info = context.sessionSource.getStatusInfo(context, false);
                ((SessionState)context.locationSource).id = info.getId();
                int status = info.getStatus();
                ((SessionState)context.locationSource).status = status;
            }
        }

        Context context2 = context.appContext;
        TeemoContext.ChannelHub channels = context.getChannels();
        SwitchCollector switchCollector = new SwitchCollector();
        ((ObserverSet)channels.stateChannel).addObserver(new MdidTrigger());
        ((ObserverSet)channels.stateChannel).addObserver(new ParamsMigrationHelper());
        OldDataMigration oldDataMigration = new OldDataMigration();
        // One GidMigrator instance observes both the state and event channels. The requesters and
        // the switch collector below do the same. The ObserverSet casts assume the channels are
        // ObserverSet instances.
        GidMigrator gidMigrator = new GidMigrator();
        ((ObserverSet)channels.stateChannel).addObserver(gidMigrator);
        ((ObserverSet)channels.eventChannel).addObserver(gidMigrator);
        ((ObserverSet)channels.eventChannel).addObserver(oldDataMigration);
        ((ObserverSet)channels.stateChannel).addObserver(new EventCleaner());
        ((ObserverSet)channels.sessionChannel).addObserver(new EventUploader(this));
        ((ObserverSet)channels.eventChannel).addObserver(new AppListCollector());

        // The lifecycle observer reports to the session channel and publishes lifecycle events to
        // the event channel. The event collector and page collector then also feed the session
        // channel; those casts match the types BaseAgent installs.
        AppLifecycleObserver obs = new AppLifecycleObserver(context.appContext);
        obs.eventListener = channels.sessionChannel;
        obs.lifecycleDispatcher.subscribe(channels.eventChannel);

        ((EventCollector)context.dataSink).listeners = channels.sessionChannel;
        ((PageCollector)context.dispatcher).listeners = channels.sessionChannel;
        //
        WifiCollector wifiCollector = new WifiCollector(context2);
        ((ObserverSet)channels.stateChannel).addObserver(wifiCollector);
        ((ObserverSet)channels.objectChannel).addObserver(wifiCollector);
        // Both requesters observe the state and event channels. The switch collector observes the
        // object and event channels.
        PelviBexRequester pelviBexRequester = new PelviBexRequester();
        ((ObserverSet)channels.stateChannel).addObserver(pelviBexRequester);
        ((ObserverSet)channels.eventChannel).addObserver(pelviBexRequester);
        EmergencyPelviBexRequester emergencyRequester = new EmergencyPelviBexRequester();
        ((ObserverSet)channels.stateChannel).addObserver(emergencyRequester);
        ((ObserverSet)channels.eventChannel).addObserver(emergencyRequester);
        ((ObserverSet)channels.objectChannel).addObserver(switchCollector);
        ((ObserverSet)channels.eventChannel).addObserver(switchCollector);
        // EnvReporter joins the state channel only when optInFlag is set.
        if (context.optInFlag) {
            EnvReporter envReporter = new EnvReporter();
            ((ObserverSet)channels.stateChannel).addObserver(envReporter);
        }

        // The gid helper and the law screen ask for the A/B codes by local broadcast.
        LocalBroadcastManager.getInstance(context2).registerReceiver(new ABTestingBroadcastReceiver(),
                new IntentFilter("com.renvozo.library.abtesting.ACTION_REQUEST_ABTESTING_CODE"));

        LogUtils.info("SetupMainClient", "On initialized done!");
    }

    @Override
    public void configure(TeemoContext.Builder builder) {
        // Keeps test mode on, the same as the BaseAgent default.
        builder.testMode = true;
    }

    @Override
    public boolean isMainProcess() {
        return true;
    }

    @Override
    public void onStarted(TeemoContext context) {
    }

    @Override
    public void onReset(Marker marker) {
        // Copies the field once before clearing the marker.
        ConfigReceiver receiver = this.receiver;
        if (receiver != null) {
            receiver.marker = null;
        }
    }

    /**
     * Holds a marker that onReset clears; onReceive does nothing.
     */
    public static class ConfigReceiver extends BroadcastReceiver {

        public Marker marker;

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    /**
     * Mutable id and status filled from the session source in onReady.
     */
    public static class SessionState implements LocationSource {

        @Nullable
        public final ErrorListener listener;

        public String id;

        public int status;

        public SessionState(@Nullable ErrorListener listener) {
            this.listener = listener;
        }
    }

}
