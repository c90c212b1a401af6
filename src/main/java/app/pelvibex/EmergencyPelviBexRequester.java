package app.pelvibex;

import android.util.Base64;

import app.context.TeemoContext;
import app.contextcheck.ContextNullReporter;
import http.HttpClient;
import http.OkHttpFactory;
import logging.LogUtils;
import analytics.observer.EventHandler;
import analytics.observer.LifecycleListener;
import analytics.observer.TimedEvent;
import analytics.permission.RefreshPolicy;
import app.storage.PrefsKey;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Emergency cloud control configuration requester.
 * <p>
 * Fetches the emergency cloud control configuration from the backend and
 * stores it.
 */
public class EmergencyPelviBexRequester implements 
        EventHandler, LifecycleListener {

    public EmergencyPelviBexRequester.EmergencyRefreshThread refreshThread;

    @Override
    public void onEvent(TimedEvent<String> timedEvent) {
        // Verify TeemoContext is available before processing
        if (!ContextNullReporter.isContextReady("EmergencyPelviBexRequester", "onProcessStart")) {
            return;
        }

        // Check whether a refresh request is due.
        operation();
    }

    @Override
    public void onStart() {
        // Check whether a refresh request is due.
        operation();
    }

    @Override
    public void onStop() {
    }

    /**
     * Starts a refresh if allowed by the GDPR flag, the refresh policy and the
     * request interval.
     */
    public final void operation() {
        TeemoContext context = TeemoContext.getInstance();

        /**
         * If GDPR allows, do not request emergency cloud control.
         */
        if (context.isGdprAllowed) {
            return;
        }

        /**
         * If refresh request is already in progress, do not process again.
         */
        if (refreshThread != null) {
            return;
        }

        /**
         * If current policy disallows refreshing, do not process event.
         */
        if (!RefreshPolicy.canRefresh(context, 
                "EmergencyPelviBexRequester")) {
            return;
        }

        /**
         * If cloud control was requested recently, do not request again.
         */
        long lastRequestTime =
                context.storage.getPrivatePrefs()
                        .getLong("EmergencyCloudLastRequestTime",
                                0);
        long timeout = System.currentTimeMillis() - lastRequestTime;
        long interval = context.isInternalTest()
                ? 5 * 60 * 1000L
                : 2 * 60 * 60 * 1000L;
        if (timeout < interval) {
            return;
        }

        LogUtils.debugFormat("EmergencyPelviBexRequester",
                "Request with timeout:[%s, %s]", timeout, interval);

        /**
         * All requirements are satisfied; start refreshing in a new thread.
         */
        new EmergencyPelviBexRequester.EmergencyRefreshThread().start();
    }

    public class EmergencyRefreshThread extends Thread {

        public EmergencyRefreshThread() {
            refreshThread = this;
            setName("Teemo-EmergencyPelviBexRequester");
        }

        @Override
        public void run() {
            TeemoContext context = TeemoContext.getInstance();

            // GET the emergency control configuration.
            String url = "";
            String urlTemplate = context.config.emergencyControlUrl;
            if (urlTemplate != null && urlTemplate.length() != 0) {
                url = String.format(context.config.emergencyControlUrl,
                        context.config.appKey);
            }

            HttpClient.HttpResponse response = OkHttpFactory.create().get2(url);
            boolean isSuccess = false;
            if (response.body != null && response.body.length > 0) {
                // Parse JSON and persist emergency control payload.
                String body = new String(response.body);
                LogUtils.debugFormat(
                        "EmergencyPelviBexRequester",
                        "HttpCode:[%s] Body:%s", response.code, body);
                JSONObject json;
                try {
                    json = new JSONObject(body);
                } catch (JSONException jsonException) {
                    json = null;
                }
                if (json != null) {
                    String payload = Base64.encodeToString(
                            json.toString().getBytes(), 0);
                    context.storage.putValue(
                            PrefsKey.emergencyPelviBex,
                            payload);
                    isSuccess = true;
                }
            }

            if (isSuccess) {
                long now = System.currentTimeMillis();
                TeemoContext.getInstance().storage.getPrivatePrefs()
                        .edit()
                        .putLong("EmergencyCloudLastRequestTime",
                                now).apply();
                LogUtils.debug(
                        "EmergencyPelviBexRequester",
                        "Refresh emergency cloud control success.");
            }

            refreshThread = null;
        }
    }
}
