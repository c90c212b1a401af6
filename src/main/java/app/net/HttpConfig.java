package app.net;

/**
 *
 * http 配置类
 */

public final class HttpConfig {
    /**
     * Values are milliseconds: 60 * 1000 = 60 s, as in the HttpManager defaults.
     */
    public long connectTimeout = 60 * 1000;
    public long readTimeout = 60 * 1000;
    public long writeTimeout = 60 * 1000;

    /** The User-Agent of the app's own requests. */
    public static final class UserAgentFactory {
        private UserAgentFactory() {
        }

        /** The system's HTTP agent, followed by the given suffix. */
        public static String buildUserAgent(String suffix) {
            String agent = System.getProperty("http.agent");
            return (agent == null ? "" : agent) + suffix;
        }
    }
}
