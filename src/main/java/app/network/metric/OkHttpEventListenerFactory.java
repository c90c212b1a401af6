/*
 * Gives OkHttp a new MetricsEventListener for each call, and every one wraps the single listener
 * passed in.
 */
package app.network.metric;

import android.util.Log;

import okhttp3.Call;
import okhttp3.EventListener;

/**
 * 插件内部的 OkHttp 指标监控
 */
public final class OkHttpEventListenerFactory implements EventListener.Factory {

    public final EventListener listener;

    public OkHttpEventListenerFactory(EventListener listener) {
        this.listener = listener;
    }

    @Override
    public EventListener create(Call call) {
        // This is a static flag, so only the first create logs.
        if (!MetricsEventListener.enabled) {
            Log.d("HLog", "okHttpPlugin listener ok");
            MetricsEventListener.enabled = true;
        }
        return new MetricsEventListener(listener);
    }
}
