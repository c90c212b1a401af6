/*
 * Per-OkHttpClient request statistics named by key and label, plus a static helper that limits
 * repeated toasts. buildReport puts the label and the client's hash code ahead of the BaseStat
 * table, reading the client through a weak reference.
 */
package net.welrolor;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

import okhttp3.OkHttpClient;

import app.network.metric.MonitorHolder;
import app.util.NetUtil;
import app.util.ToastRunnable;

public class OkHttpStat extends BaseStat {

    public static List<String> recentTags = new LinkedList<>();

    public String key;
    public String label;
    public String channel;
    public String sdkVersion;

    public WeakReference<OkHttpClient> okHttpClientRef;

    public long createdAt = 0;

    public OkHttpStat(String key, String label) {
        this.key = key;
        this.label = label;
    }

    /**
     * A tag already in the list returns early. Otherwise the tag is recorded whether or not a
     * toast shows, and past 10 tags the oldest is dropped, so an evicted tag can toast again.
     */
    public static void reportOnce(String callTag, String tomast) {

        if (recentTags.contains(callTag)) {
            return;
        }

        Boolean useSysTem = NetUtil.pluginOk;
        Context appCtx = MonitorHolder.appContext;

        // Toasts only with an app Context, non-empty text and debug on. new Handler() posts to the
        // calling thread's Looper.
        if (appCtx != null && !TextUtils.isEmpty(tomast) && MonitorHolder.getConfig().debug) {
            new Handler().post(new ToastRunnable(appCtx, tomast));
        }

        recentTags.add(callTag);
        if (recentTags.size() > 10) {
            recentTags.remove(0);
        }
    }

    @Override
    public String buildReport() {

        OkHttpClient okPtr = okHttpClientRef.get();
        // A collected client prints as okHttpClient@0.
        int clientHash = (okPtr == null) ? 0 : okPtr.hashCode();

        StringBuilder sb = new StringBuilder();
        sb.append(label).append(" all request stat : ").append(" okHttpClient@").append(Integer.toHexString(clientHash)).append("\n");

        sb.append(super.buildReport());

        return sb.toString();
    }
}
