package app.lib.webview.client;

import android.content.Context;

/**
 * Sets up the web-view client pieces once per process before cookies are used.
 */
public class WebClientRegistry {

    private static Context appContext;

    public static synchronized void init(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            WebClientHelper.getInstance();
        }
    }
}
