/*
 * Static entry points that find the registered agent and forward calls to its context. Each call
 * first runs checkAgent, which logs and reports a missing agent; on false the call does nothing or
 * returns an empty value. getAgent can fill BaseAgent.holder from the content provider when the
 * static field is still unset. AnalyticsConfig carries the settings that the BaseAgent constructor
 * reads.
 */
package app.analytics;

import android.app.Application;

import androidx.annotation.Nullable;

import com.renvozo.library.analytics.sdk.content.PrivacyControl;
import com.renvozo.library.analytics.sdk.content.SensitiveData;
import com.renvozo.library.analytics.sdk.db.EventContentProvider;

import java.util.HashMap;

import app.pelvibex.CloudRequestMarker;
import app.collect.EventCollector;
import app.context.TeemoContext;
import app.contextcheck.ContextNullReporter;
import app.contract.DataSink;
import analytics.device.info.EventStoreManager;
import logging.LogUtils;
import analytics.observer.event.EventSpec;

public class AnalyticsFacade {

    /**
     * Returns false and reports the caller's function name when no agent is registered.
     */
    public static boolean checkAgent(String funcName) {
        boolean check = getAgent() != null;
        if (!check) {
            LogUtils.error("Teemo_" + funcName, "getAgent == null");
            ContextNullReporter.reportContextNull(funcName + " getAgent == null");
        }
        return check;
    }

    /**
     * Returns the registered agent, taking the holder from the content provider
     * when none is set yet.
     *
     * @return the agent, or null when the SDK has not been set up
     */
    public static CloudRequestMarker getAgent() {
        // The holder is taken from the provider only while it is unset. The cast assumes the
        // provider's configHolder is an AgentHolder.
        if (BaseAgent.holder == null && EventContentProvider.instance != null) {
            BaseAgent.holder = (AgentHolder)EventContentProvider.instance.configHolder;
        }

        CloudRequestMarker agent;
        // A holder that is set but holds no agent counts as uninitialized too.
        if (BaseAgent.holder == null || BaseAgent.holder.getAgent() == null) {
            agent = null;
            LogUtils.error("AbsClient_getAgent",
                "Please, initialize Teemo by calling 'Teemo.setup(Application).start()' before this invocation!");
        } else {
            agent = BaseAgent.holder.getAgent();
        }

        return agent;
    }


    /**
     * Holds configuration that used to initialized the SDK.
     */
    public static class AnalyticsConfig {

        public final Application application;

        /**
         * BaseAgent uses defaultLevel for logcat and fallbackLevel for the file logger. Values
         * outside 3..7 become 7.
         */
        public Level defaultLevel = Level.LEVEL_HIGH;

        public Level fallbackLevel = Level.LEVEL_MEDIUM;

        public AgentHolder agent = null;

        public boolean[] privacyControls;

        public int[] sensitiveData;

        public HashMap<String, String> extraParams = null;

        public AnalyticsConfig(Application application) {
            this.application = application;
            // One slot per PrivacyControl constant, with defaults filled in by PrivacyControl.
            // sensitiveData gets one zeroed slot per SensitiveData constant.
            privacyControls = new boolean[ PrivacyControl.values().length];
            PrivacyControl.setDefaultPrivacyControls(privacyControls);
            int len = SensitiveData.values().length;
            sensitiveData = new int[len];
        }
    }

    @Nullable
    public static String getGid() {
        if (!checkAgent("getGid")) {
            // Returns an empty string, not null, when no agent is registered.
            return "";
        } else {
            // The casts assume the registered agent is a BaseAgent.
            TeemoContext settings = ((BaseAgent)getAgent()).controller;
            String gid = settings.sessionSource.getStatusInfo(settings,
                ((BaseAgent)getAgent()).isMainProcess()).getId();
            return gid;
        }
    }


    public static void setUserId(String value) {
        if (checkAgent("setUserId")) {
            TeemoContext settings = ((BaseAgent)getAgent()).controller;
            // Stores the value as the uid event parameter.
            EventStoreManager.updateEventParam(settings.appContext, "uid", value);
        }
    }


    public static void trackEvent(String eventId, EventSpec.Rule... rules) {
        if (checkAgent("trackEvent$1")) {
            CloudRequestMarker marker = getAgent();
            // The short constructor gives id 1 and type 0, here with time 0 and level 0.
            TrackEvent e = new TrackEvent(eventId, 0L, 0, rules);
            DataSink overseer = ((BaseAgent)marker).controller.dataSink;
            // The event is dropped when the context has no data sink. The cast matches the
            // EventCollector that BaseAgent installs.
            if (overseer != null) {
                ((EventCollector)overseer).track(e);
            }
        }
    }
}
