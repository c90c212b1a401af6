/*
 * Network monitoring settings: four static switches shared by the whole process, plus per-instance
 * timeout, endpoint, key, region and debug fields.
 */
package app.network.metric;

public class NetConfig {

    public static boolean okHttpEnabled = false;
    public static boolean hubbleEnabled = false;
    public static boolean defaultEnabled = true;
    public static boolean traceEnabled = false;

    public long timeoutMillis = 60 * 1000;

    public String host = "";

    public String appKey = "";

    public String region = "";

    public boolean enabled = false;

    public boolean debug = false;

    /**
     * Leaves appKey, host and name null rather than empty.
     */
    public NetConfig() {
        timeoutMillis = 60 * 1000;
        appKey = null;
        host = null;
        enabled = false;
        name = null;
    }

    /**
     * Sets the static hubbleEnabled and okHttpEnabled flags, so the change applies to every
     * NetConfig.
     */
    public NetConfig(String identity, boolean enableHubble, boolean okhttpEnabled) {
        this.name = identity;
        hubbleEnabled = enableHubble;
        okHttpEnabled = okhttpEnabled;
    }

    public String name;

}
