/* Stand-in for the China Telecom one-click login SDK (cn.com.chinatelecom.account.api), a service this machine cannot reach. Written from the app's call sites; it answers as the SDK does when no China Telecom network is available. */
package cn.com.chinatelecom.account.api;

import android.content.Context;

/** One-click login through the mobile network; without a China Telecom connection it always fails. */
public class CtAuth {
    private static CtAuth instance;
    private TraceLogger logger;

    private CtAuth() {
    }

    public static synchronized CtAuth getInstance() {
        if (instance == null) {
            instance = new CtAuth();
        }
        return instance;
    }

    public void init(Context context, String appId, String appSecret, TraceLogger logger) {
        this.logger = logger;
    }

    public void requestPreLogin(CtSetting setting, ResultListener listener) {
        if (logger != null) {
            logger.info("CtAuth", "requestPreLogin: mobile network login not available");
        }
        if (listener != null) {
            listener.onResult("{\"result\":-8100,\"msg\":\"mobile network login not available\"}");
        }
    }
}
