/*
 * Holds one process-wide handle on the system CookieManager and forwards cookie operations to it.
 */
package app.lib.webview.client;

import android.webkit.CookieManager;

/**
 * The app's web-view cookie store (the system CookieManager), shared by the account cookie sync.
 */
public class WebClientHelper {

    /**
     * Volatile makes the double-checked creation in getInstance publish a fully built instance, so
     * the lock is taken only until the first creation finishes.
     */
    private static volatile WebClientHelper instance;

    public final CookieManager cookieManager;

    private WebClientHelper() {
        cookieManager = CookieManager.getInstance();
    }

    public static WebClientHelper getInstance() {
        if (instance == null) {
            synchronized (WebClientHelper.class) {
                if (instance == null) {
                    instance = new WebClientHelper();
                }
            }
        }
        return instance;
    }

    public void setEnabled(boolean enabled) {
        cookieManager.setAcceptCookie(enabled);
    }

    public boolean hasCookies() {
        return cookieManager.hasCookies();
    }

    public void clearCookies() {
        cookieManager.removeAllCookies(null);
    }

    public void setCookie(String url, String value) {
        cookieManager.setCookie(url, value);
    }

    public void flush() {
        // Writes in-memory cookie changes to persistent storage so they survive the process.
        cookieManager.flush();
    }
}
