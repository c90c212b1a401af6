package app.pelvibex;

import android.text.TextUtils;
import android.util.Base64;

import app.context.TeemoContext;
import app.contextcheck.AppUtils;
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
 * Cloud control configuration requester.
 * <p>
 * Fetches the cloud control configuration from the backend and stores it.
 */
public class PelviBexRequester implements 
        EventHandler, LifecycleListener {

    public RefreshThread refreshThread;

    @Override
    public void onEvent(TimedEvent<String> timedEvent) {
        // Verify TeemoContext is available before processing
        if (!ContextNullReporter.isContextReady("PelviBexRequester", "onProcessStart")) {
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
         * If GDPR allows, do not request cloud control.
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
                "PelviBexRequester")) {
            return;
        }

        /**
         * If cloud control was requested recently, do not request again.
         */
        long lastRequestTime = context.storage.getPrivatePrefs()
                .getLong("CloudLastRequestTime", 0);
        long timeout = System.currentTimeMillis() - lastRequestTime;
        long interval = context.isInternalTest()
                ? 5 * 60 * 1000L
                : 12 * 60 * 60 * 1000L;
        if (timeout < interval) {
            return;
        }

        LogUtils.debugFormat("PelviBexRequester",
                "Request with timeout:[%s, %s]", timeout, interval);

        /**
         * All requirements are satisfied; start refreshing in a new thread.
         */
        new PelviBexRequester.RefreshThread().start();
    }

    public class RefreshThread extends Thread {

        public RefreshThread() {
            refreshThread = this;
            setName("Teemo-PelviBexRequester");
        }

        @Override
        public void run() {
            TeemoContext context = TeemoContext.getInstance();
            boolean isSuccess;
            if (context == null) {
                isSuccess = false;
            } else {
                // Build and GET the cloud control URL.
                String url = "";
                String urlTemplate = context.config.pelviBexUrl;
                if (urlTemplate != null && urlTemplate.length() != 0) {
                    // Load the app info first if the version name is not known yet.
                    if (TextUtils.isEmpty(AppUtils.AppInfo.versionName)) {
                        AppUtils.getPackageInfo2(context.appContext, 0);
                    }
                    url = String.format(context.config.pelviBexUrl,
                            context.config.appKey,
                            AppUtils.AppInfo.versionName,
                            "4.9.3");
                }

                HttpClient.HttpResponse response = OkHttpFactory
                        .create().get2(url);
                if (response.body == null || response.body.length <= 0) {
                    isSuccess = false;
                } else {
                    // Parse JSON and persist cloud control payload.
                    String body = new String(response.body);
                    LogUtils.debugFormat(
                            "PelviBexRequester",
                            "HttpCode:[%s] Body:%s", response.code, body);
                    JSONObject json;
                    try {
                        json = new JSONObject(body);
                    } catch (JSONException jsonException) {
                        json = null;
                    }
                    if (json == null) {
                        isSuccess = false;
                    } else {
                        String payload = Base64.encodeToString(json.toString()
                                .getBytes(), 0);
                        context.storage.putValue(PrefsKey.pelviBex,
                                payload);
                        isSuccess = true;
                    }
                }
            }

            if (isSuccess) {
                long now = System.currentTimeMillis();
                TeemoContext.getInstance().storage.getPrivatePrefs()
                        .edit().putLong("CloudLastRequestTime", now).apply();
                LogUtils.debug("PelviBexRequester",
                        "Refresh cloud control success.");
            }

            refreshThread = null;
        }
    }
}
