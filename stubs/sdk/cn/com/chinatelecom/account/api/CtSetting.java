/* Stand-in for the China Telecom one-click login SDK (cn.com.chinatelecom.account.api), a service this machine cannot reach. Written from the app's call sites; it answers as the SDK does when no China Telecom network is available. */
package cn.com.chinatelecom.account.api;

/** Timeouts of a pre-login request, in ms. */
public class CtSetting {
    private final int connTimeout;
    private final int readTimeout;
    private final int totalTimeout;

    public CtSetting(int connTimeout, int readTimeout, int totalTimeout) {
        this.connTimeout = connTimeout;
        this.readTimeout = readTimeout;
        this.totalTimeout = totalTimeout;
    }
}
