/*
 * Answers an event by reporting whether the current process is 64-bit or 32-bit as an
 * "env_info_collect" tracking event carrying one "env_digits" parameter. It returns early if the
 * shared context is not ready, and sends only when the analytics agent passes its check and its
 * controller has a data sink.
 */
package env.report;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.analytics.AnalyticsFacade;
import app.analytics.BaseAgent;
import app.analytics.TrackEvent;
import app.pelvibex.CloudRequestMarker;
import app.collect.EventCollector;
import app.context.TeemoContext;
import app.contract.DataSink;
import analytics.observer.EventHandler;
import analytics.observer.TimedEvent;
import analytics.observer.event.EventSpec;
import app.contextcheck.AppUtils;
import app.contextcheck.ContextNullReporter;

import java.security.InvalidParameterException;

public class EnvReporter implements EventHandler {
    @Override
    public void onEvent(TimedEvent<String> event) {
        if (!ContextNullReporter.isContextReady("ProcessEnvReport", "onProcessStart")) {
            return;
        }
        Context context = TeemoContext.getInstance().appContext;
        // Stays null if either bitness check throws, which becomes the value "0".
        Boolean isx64 = null;
        try {
            // Process.is64Bit exists from API 23 (M); older devices fall back to AppUtils.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                isx64 = android.os.Process.is64Bit();
            } else {
                isx64 = AppUtils.is64Bit(context);
            }
        } catch (Exception ignored) {
        }
        String value2 = "0";
        if (isx64 != null) {
            value2 = isx64 ? "64" : "32";
        }
        String value1 = "env_digits";
        if (TextUtils.isEmpty(value1) || TextUtils.isEmpty(value2)) {
            throw new InvalidParameterException("Call this method paramKey and paramValue can't with null!");
        }
        EventSpec.Rule[] eventParams = new EventSpec.Rule[]{new EventSpec.Rule(value1, value2)};
        // The agent is cast to BaseAgent and its sink to EventCollector, so other implementations
        // would throw ClassCastException here.
        if (AnalyticsFacade.checkAgent("trackEvent$2")) {
            CloudRequestMarker agent = AnalyticsFacade.getAgent();
            // Built with zero for both numeric fields and the single rule made above.
            TrackEvent trackEvent = new TrackEvent("env_info_collect", 0L, 0, eventParams);
            DataSink dataSink = ((BaseAgent) agent).controller.dataSink;
            if (dataSink != null) {
                ((EventCollector) dataSink).track(trackEvent);
            }
        }
    }
}
