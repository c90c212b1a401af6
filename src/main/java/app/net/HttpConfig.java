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
}
