/*
 * Holds a shared OkHttpClient built once with 60-second timeouts, redirect following, retry on
 * connection failure, an event listener factory, two application interceptors and one network
 * interceptor. getInstance lazily creates a single instance with double-checked locking. enqueue
 * and executeSync turn a RequestSpec into an OkHttp Request, store the Call back on the spec, and
 * run it either asynchronously through a ResponseCallback or synchronously into an HttpResult.
 * applyConfig swaps the client for a copy whose timeouts come from HttpConfig and whose DNS is the
 * system resolver.
 */
package app.net;

import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import app.download.callback.ResponseCallback;
import app.download.storage.DownloadLog;
import app.download.storage.interceptor.ConnectionInterceptor;
import app.download.storage.interceptor.ResumeInterceptor;
import app.download.storage.interceptor.TimingInterceptor;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dns;
import app.network.metric.OkHttpEventListenerFactory;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OKHttp的封装类
 */
public class HttpManager {
    public static final String TAG = "a";

    //创建 单例实例化  对象 注意volatile
    public static volatile HttpManager instance;
    public TimingInterceptor firstInterceptor;
    public ResumeInterceptor secondInterceptor;
    public ConnectionInterceptor networkInterceptor;
    public OkHttpClient client;

    public HttpManager() {
        // Timeouts are 60 * 1000 = 60000 ms, the same as HttpConfig's defaults, so applying an
        // unchanged HttpConfig keeps these values.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(60 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(60 * 1000, TimeUnit.MILLISECONDS)
                .writeTimeout(60 * 1000, TimeUnit.MILLISECONDS)
                .followRedirects(true)
                .followSslRedirects(true)
                .retryOnConnectionFailure(true)
                .eventListenerFactory(new OkHttpEventListenerFactory(null));

        //添加 拦截器
        firstInterceptor = new TimingInterceptor();
        secondInterceptor = new ResumeInterceptor();
        networkInterceptor = new ConnectionInterceptor();

        // Application interceptors run once per call in the order added, timing before resume; the
        // network interceptor runs for each network request, including redirects and retries.
        client = builder.addInterceptor(firstInterceptor).addInterceptor(secondInterceptor).addNetworkInterceptor(networkInterceptor).build();
    }

    /**
     * 获取单例
     */
    public static HttpManager getInstance() {
        // The first check skips locking once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from each creating one, and volatile publishes the
        // fully built instance.
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }


    /**
     * Runs the call on the okHttpClient argument, not the client field, so a caller can pass a
     * client from buildClient. A request-building failure is reported on the caller's thread and
     * no call is made.
     */
    public final void enqueue(RequestSpec spec, ResponseCallback responseCallback, OkHttpClient okHttpClient) {
        // 构建请求失败时直接回调 onFailure
        Request rawRequest;
        try {
            rawRequest = spec.buildRequest();
        } catch (Exception e) {
            if (responseCallback == null) {
                DownloadLog.LOGGER.warnWithThrowable(TAG, "not set callback . use default callback onFailure " + e.getMessage(), null);
            } else {
                // The Call is null because none was created; the original exception is rewrapped
                // as an IOException carrying only its message.
                responseCallback.callback.onFailure(null, new IOException(e.getMessage()));
            }
            return;
        }

        //构造 okhttp.Call
        Call call = okHttpClient.newCall(rawRequest);
        //绑定关系
        spec.call = call;

        // Without a callback, a fallback logs failures and closes any response so its connection
        // goes back to the pool.
        if (responseCallback == null) {
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    DownloadLog.LOGGER.warnWithThrowable(TAG, "not set callback . use default callback onFailure " + e.getMessage(), null);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    DownloadLog.LOGGER.debugWithThrowable(TAG, "not set callback . use default callback onResponse", null);
                    response.close();
                }
            });
        } else {
            call.enqueue(responseCallback.callback);
        }

    }

    /**
     * 应用 新的 配置
     *
     * @param httpConfig 配置类
     */
    public void applyConfig(HttpConfig httpConfig) {
        Objects.requireNonNull(client, "okhttpclient instance is null.");
        // The new client is derived from the current one, so interceptors and the listener factory
        // carry over; calls already started keep running on the old client.
        this.client = buildClient(httpConfig);
    }

    /**
     * 绑定 request 和 callback
     *
     * @param task             请求
     * @param responseCallback 回调
     */
    public final void bindCallback(RequestSpec task, ResponseCallback responseCallback) {
        // Does nothing when either argument is null; a later call replaces the task already bound.
        if (task != null && responseCallback != null) {
            responseCallback.task = task;
        }
    }

    //构建另一个OkHttp client
    public final OkHttpClient buildClient(HttpConfig httpConfig) {
        Objects.requireNonNull(this.client, "okhttpclient instance is null.");

        // newBuilder copies the current settings and shares the connection pool and dispatcher
        // with the existing client.
        OkHttpClient.Builder builder = this.client.newBuilder();
        builder.connectTimeout(httpConfig.connectTimeout, TimeUnit.MILLISECONDS);
        builder.readTimeout(httpConfig.readTimeout, TimeUnit.MILLISECONDS);
        builder.writeTimeout(httpConfig.writeTimeout, TimeUnit.MILLISECONDS);
        builder.dns(Dns.SYSTEM);

        return builder.build();
    }

    /**
     * Uses the client field, so it reflects the latest applyConfig.
     */
    public HttpResult executeSync(RequestSpec spec) throws Exception {
        Request request = spec.buildRequest();
        Call call = client.newCall(request);
        spec.call = call;
        // Blocks the current thread until response headers arrive and throws on failure; closing
        // the response held in the returned HttpResult is left to the caller.
        Response response = call.execute();

        return new HttpResult(spec, response);
    }
}
