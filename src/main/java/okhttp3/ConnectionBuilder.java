package okhttp3;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.internal.connection.RealConnection;
import okhttp3.internal.connection.RealConnectionPool;

/**
 * Connection helpers for the network metrics: builds the route PreconnectTask connects to, adds the
 * pre-built connection to the client's pool, and tells whether a call came through HttpURLConnection.
 */
public final class ConnectionBuilder {

    private ConnectionBuilder() {
    }

    /**
     * Route to the first address the client's Dns gives for url's host, with the client's proxy
     * (direct when it has none) and the same Address a call of this client would use.
     */
    public static Route createRoute(OkHttpClient client, String url) throws UnknownHostException {
        HttpUrl httpUrl = HttpUrl.get(url);
        boolean https = httpUrl.isHttps();
        Address address = new Address(httpUrl.host(), httpUrl.port(), client.dns(), client.socketFactory(),
                https ? client.sslSocketFactory() : null, https ? client.hostnameVerifier() : null,
                https ? client.certificatePinner() : null, client.proxyAuthenticator(), client.proxy(),
                client.protocols(), client.connectionSpecs(), client.proxySelector());
        List<InetAddress> addresses = client.dns().lookup(httpUrl.host());
        Proxy proxy = client.proxy() == null ? Proxy.NO_PROXY : client.proxy();
        return new Route(address, proxy, new InetSocketAddress(addresses.get(0), httpUrl.port()));
    }

    /**
     * True when the system has an HTTP or HTTPS proxy set.
     */
    public static boolean isProxy() {
        return System.getProperty("http.proxyHost") != null || System.getProperty("https.proxyHost") != null;
    }

    /**
     * Adds connection to the RealConnectionPool behind pool.
     */
    public static void putConnection2Pool(ConnectionPool pool, RealConnection connection) throws Exception {
        Field poolField = ConnectionPool.class.getDeclaredField("delegate");
        poolField.setAccessible(true);
        RealConnectionPool realPool = (RealConnectionPool) poolField.get(pool);
        synchronized (connection) {
            realPool.put(connection);
        }
    }

    /**
     * True when a HttpURLConnection is on the stack (the current thread's when stack is null),
     * i.e. the call came through an URL-connection wrapper over OkHttp.
     */
    public static boolean isHttpUrlConnection(Call call, StackTraceElement[] stack) {
        if (stack == null) {
            stack = Thread.currentThread().getStackTrace();
        }
        for (StackTraceElement element : stack) {
            if (element.getClassName().contains("HttpURLConnection")) {
                return true;
            }
        }
        return false;
    }
}
