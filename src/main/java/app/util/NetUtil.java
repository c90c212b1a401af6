/*
 * Static helpers used across the network monitor: URL formatting and splitting, connectivity
 * checks, application context lookup, and JSON building that also estimates how many characters
 * each entry adds. A cached reflective check reports whether the OkHttpClient class carries a
 * Sentinel-typed field. putJsonAndMeasure calls itself for nested NetInfo, ErrorReport and DnsInfo
 * values, so the estimate for a nested object is the sum of its children's estimates. State lives
 * in static fields shared by every caller.
 */
package app.util;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;

import app.network.metric.MonitorHolder;
import app.marker.Sentinel;
import net.welrolor.DnsInfo;
import net.welrolor.ErrorReport;
import net.welrolor.NetInfo;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetUtil {
    /**
     * Process-wide counter; HeaderInjector adds its next value to the shifted timestamp of a trace
     * id.
     */
    public static AtomicInteger idGenerator = new AtomicInteger(0);
    public static Field cachedField;
    public static final List<String> excludedHosts = new LinkedList<>();
    /**
     * Cached result of isPluginOk; null means the check has not run yet.
     */
    public static Boolean pluginOk;

    static {
        excludedHosts.add("graph.facebook.com");
        excludedHosts.add("e.crashlytics.com");
        excludedHosts.add("log.tbs.qq.com");
        excludedHosts.add("cfg.imtt.qq.com");
    }

    public static String formatUrl(HttpUrl url) {
        if (url == null) {
            return null;
        }
        boolean isHttps = url.isHttps();
        String scheme = isHttps ? "https://" : "http://";
        int port = url.port();
        // The port is only written when it differs from the scheme's default.
        String portSuffix = isHttps && port == 443 || !isHttps && port == 80 ? "" : StringHelper.concatStringInt(":", port);
        return StringHelper.newBuilderFromString(scheme).append(url.host()).append(portSuffix).toString();
    }

    /**
     * Prefers MonitorHolder.appContext; otherwise it asks ActivityThread.currentApplication
     * through reflection, and returns null if that yields null or throws, in which case the error
     * is logged.
     */
    public static Context getAppContext() {
        Context _tmpContext = null;
        if (MonitorHolder.appContext != null) {
            _tmpContext = MonitorHolder.appContext;
        } else {
            try {
                Application application = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null, null);
                if (application != null) {
                    return application;
                }
            } catch (Throwable e) {
                LogHolder.logger.errorWithThrowable(LogHolder.logger.tag, "getApplicationContext errors.", e);
            }
        }
        return _tmpContext;
    }

    /**
     * Returns null for a null throwable; otherwise it joins at most the top 15 frames, each
     * followed by a newline, so 20 frames give 15 lines plus a trailing newline.
     */
    public static String stackTraceToString(Throwable t) {
        String result = null;
        if (t == null) {
            return result;
        }
        StringBuilder stringBuilder = new StringBuilder();
        int count = 0;
        StackTraceElement[] stArray = t.getStackTrace();

        for (int i = 0; i < stArray.length; i++) {
            String item = stArray[i].toString();
            stringBuilder.append(item);
            if (i <= stArray.length - 1) {
                stringBuilder.append("\n");
            }
            count++;
            if (count >= 15) {
                break;
            }
        }
        return stringBuilder.toString();
    }

    /**
     * context must be non-null. With no active network, the returned NetInfo keeps its defaults;
     * on mobile networks, the type becomes the subtype name and carrier comes from the extra info.
     */
    public static NetInfo getNetworkState(Context context) {
        String type;
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        NetInfo detail = new NetInfo();
        if (networkInfo != null) {
            detail.connected = networkInfo.isAvailable() && networkInfo.isConnected();
            type = networkInfo.getTypeName();
            if ("MOBILE".equalsIgnoreCase(type)) {
                type = networkInfo.getSubtypeName();
                detail.carrier = networkInfo.getExtraInfo();
            }
            detail.type = type;
        }
        return detail;
    }

    public static Pair<String, String[]> splitUrl(@NonNull String url) {
        String stat_url;
        String[] stat_params;
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String[] stat_params2 = null;
        int idx = url.indexOf("?");
        if (idx > 0) {
            stat_url = url.substring(0, idx);
            String[] stat_params3 = url.substring(idx + 1).split("&");
            stat_params = stat_params3;
        } else {
            stat_url = url;
            stat_params = stat_params2;
        }
        return new Pair<>(stat_url, stat_params);
    }

    /**
     * A null context or any exception gives false instead of propagating.
     */
    public static boolean isNetworkConnected(Context context) {
        try {
            if (context == null) {
                return false;
            }
            NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        } catch (Throwable t) {
            LogHolder.logger.errorWithThrowable("isNetworkOk exception.", t.getMessage(), null);
            return false;
        }
    }

    /**
     * After the first call, the cached pluginOk is returned without scanning again.
     */
    public static boolean isPluginOk() {
        if (pluginOk != null) {
            return pluginOk;
        }
        // The package name, prefixed with two spaces, only decorates the log lines below.
        String currAppPackName = StringHelper.newBuilderFromString("  ").append(getAppContext() == null ? "" : getAppContext().getPackageName()).toString();
        Throwable exp = null;
        boolean bFind = false;
        try {
            // The plugin counts as applied when any declared field of OkHttpClient has exactly the
            // Sentinel type.
            for (Field field : OkHttpClient.class.getDeclaredFields()) {
                if (Sentinel.class == field.getType()) {
                    bFind = true;
                    break;
                }
            }
            pluginOk = Boolean.valueOf(bFind);
            Log.d("HLog", "isPluginOk = " + bFind + " 4.0.3" + currAppPackName);
        } catch (Throwable t1) {
            pluginOk = Boolean.valueOf(false);
            exp = t1;
            Log.e("HLog", "isPluginOk = false, isPluginOk errors.4.0.3" + currAppPackName, exp);
        } finally {
            // ErrorReport.report runs whenever the result is false, with exp null when the scan
            // finished without throwing.
            if (pluginOk != null && !pluginOk.booleanValue()) {
                ErrorReport.report(exp);
            }
        }
        // The cache ends up equal to the returned bFind, which is false if the scan threw before
        // finding a field.
        pluginOk = Boolean.valueOf(bFind);
        return bFind;
    }

    public static String clientToString(OkHttpClient client) {
        // Formats as the class name, @ and the hash code in hex, or NULL for a null client.
        return client == null ? "NULL" : client.getClass().getName() + "@" + Integer.toHexString(client.hashCode());
    }

    /**
     * Puts the value into the JSON object and returns an estimate of the serialized length it adds.
     */
    public static <T> long putJsonAndMeasure(JSONObject jsonObject, String key, T value) {
        int stringSize = 0;
        // An empty or null key puts nothing and adds 0.
        if (TextUtils.isEmpty(key)) {
            return 0;
        }
        try {
            if (value instanceof String) {
                String tmp = (String) value;
                // Empty or null strings are skipped; putting key host with value a.com returns (4
                // + 1) + 5 + 5 = 15.
                if (TextUtils.isEmpty(tmp)) {
                    return stringSize;
                }
                jsonObject.put(key, tmp);
                stringSize = key.length() + 1;
                return (long) (stringSize + 5 + tmp.length());
            } else if (value instanceof Long) {
                long tmp = ((Long) value).longValue();
                // Negative longs are not written and add 0; zero and above are written, for
                // example key id with 42 gives 3 + 3 + 2 = 8.
                if (tmp <= -1) {
                    return 0;
                }
                jsonObject.put(key, tmp);
                stringSize = key.length() + 1;
                return (long) (stringSize + 3 + Long.toString(tmp).length());
            } else if (value instanceof Integer) {
                int tmp = ((Integer) value).intValue();
                jsonObject.put(key, tmp);
                stringSize = key.length() + 1;
                return (long) (stringSize + 3 + Integer.toString(tmp).length());
            } else if (value instanceof Double) {
                double tmp = ((Double) value).doubleValue();
                jsonObject.put(key, tmp);
                stringSize = key.length() + 1;
                return (long) (stringSize + 3 + Double.toString(tmp).length());
            } else if (value instanceof Boolean) {
                boolean tmp = ((Boolean) value).booleanValue();
                jsonObject.put(key, tmp);
                stringSize = key.length() + 1;
                // The last term is the length of the literal: 4 for true and 5 for false.
                return (long) (stringSize + 3 + (tmp ? 4 : 5));
            } else if (value instanceof String[]) {
                String[] values = (String[]) value;
                // An empty array puts nothing. Otherwise empty or null elements are skipped, each
                // kept element adds its length plus 3, and the key is written even if every
                // element was skipped.
                if (values.length <= 0) {
                    return 0;
                }
                long arraySize = 0;
                JSONArray jsonArray = new JSONArray();
                for (String s : values) {
                    if (!TextUtils.isEmpty(s)) {
                        jsonArray.put(s);
                        arraySize += (long) (s.length() + 1 + 2);
                    }
                }
                jsonObject.put(key, jsonArray);
                stringSize = key.length() + 1;
                return arraySize + ((long) (stringSize + 5));
            } else if (value instanceof NetInfo) {
                NetInfo netInfo = (NetInfo) value;
                JSONObject json = new JSONObject();
                // The child estimates are summed and reduced by 1, then the key length plus 1 and
                // a further 5 are added.
                long nettypeJsonObjectLen = 0 + putJsonAndMeasure(json, "isConnected", Boolean.valueOf(netInfo.connected));
                nettypeJsonObjectLen += putJsonAndMeasure(json, "type", netInfo.type);
                nettypeJsonObjectLen = (nettypeJsonObjectLen + putJsonAndMeasure(json, "carrier", netInfo.carrier)) - 1;
                jsonObject.put(key, json);
                stringSize = key.length() + 1;
                return (long) (stringSize + 5) + nettypeJsonObjectLen;
            } else if (value instanceof ErrorReport) {
                ErrorReport error = (ErrorReport) value;
                JSONObject json = new JSONObject();
                // Same scheme as NetInfo but with four children; errorCode is always written
                // because Integer values are never skipped.
                long nettypeJsonObjectLen2 = 0 + putJsonAndMeasure(json, "errorCode", Integer.valueOf(error.code));
                nettypeJsonObjectLen2 += putJsonAndMeasure(json, "exceptionName", error.errorType);
                nettypeJsonObjectLen2 += putJsonAndMeasure(json, "exceptionDetail", error.message);
                nettypeJsonObjectLen2 = (nettypeJsonObjectLen2 + putJsonAndMeasure(json, "stacktrace", error.detail)) - 1;
                jsonObject.put(key, json);
                stringSize = key.length() + 1;
                return (long) (stringSize + 5) + nettypeJsonObjectLen2;
            } else if (!(value instanceof DnsInfo)) {
                return stringSize;
            } else {
                DnsInfo dnsInfo = (DnsInfo) value;
                if (dnsInfo.dnsServers == null || dnsInfo.dnsServers.length == 0) {
                    return 0;
                }
                JSONObject json = new JSONObject();
                long nettypeJsonObjectLen3 = 0;
                // Servers become keys dns1, dns2 and so on, in array order; a missing or empty
                // server array puts nothing.
                for (int i = 0; i < dnsInfo.dnsServers.length; i++) {
                    nettypeJsonObjectLen3 += putJsonAndMeasure(json, "dns" + (i + 1), dnsInfo.dnsServers[i]);
                }
                nettypeJsonObjectLen3 = nettypeJsonObjectLen3 - 1;
                jsonObject.put(key, json);
                stringSize = key.length() + 1;
                return (long) (stringSize + 5) + nettypeJsonObjectLen3;
            }
        } catch (JSONException e) {
            LogHolder.logger.errorWithThrowable(LogHolder.logger.tag, "put kv2json", e);
            return (long) stringSize;
        }
    }

    public static double ratio(long a, long b) {
        double d = 0.0d;
        if (b == 0) {
            return d;
        }
        // A zero denominator gives 0.0 instead of NaN or infinity; ratio(1, 4) is 0.25.
        return (((double) a) * 1.0d) / ((double) b);
    }
}
