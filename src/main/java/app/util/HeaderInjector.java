/*
 * Appends tracing and client-IP headers to an OkHttp request by rewriting the Headers object it
 * already holds. It reaches the private namesAndValues array through reflection instead of
 * building a new request. A non-null monitor config is required before anything else happens.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import app.network.metric.MonitorHolder;

import com.renvozo.library.ip.IPBus;

import java.lang.reflect.Field;
import java.util.Objects;

import okhttp3.Headers;
import okhttp3.Request;

public class HeaderInjector {
    public static void injectHeaders(Request request) {
        Headers oldHeaders = request.headers();
        // Throws NullPointerException when no monitor config is set, before any header is
        // considered.
        Objects.requireNonNull(MonitorHolder.getConfig());
        // Both injections are switched off by constant false flags.
        boolean bInjectTraceId = TextUtils.isEmpty(oldHeaders.get("traceIdLow")) & false;
        boolean bInjectIPv4 = TextUtils.isEmpty(oldHeaders.get("MT-Client-IPv4")) & false;
        String ipv4Address = null;
        if (bInjectIPv4) {
            Context appContext = MonitorHolder.appContext;
            if (appContext != null) {
                ipv4Address = IPBus.getIPV4(appContext);
            } else {
                LogHolder.logger.warnWithThrowable(LogHolder.logger.tag, "addCustomHeader application is null", null);
            }
        }
        // An IPv4 header is never added with an empty or null value, even when its flag is set.
        if (TextUtils.isEmpty(ipv4Address)) {
            bInjectIPv4 = false;
        }

        // Trace ids add two headers and IPv4 adds one; each header takes two array slots, a name
        // followed by its value.
        int addedItemCount = (bInjectTraceId ? 2 : 0) + (bInjectIPv4 ? 1 : 0);
        if (addedItemCount > 0) {
            // Headers are appended by replacing OkHttp's internal namesAndValues array.
            try {
                Field field = Headers.class.getDeclaredField("namesAndValues");
                field.setAccessible(true);
                String[] oldNamesAndValues = (String[]) field.get(oldHeaders);
                String[] newNamesAndValues = new String[oldNamesAndValues.length + addedItemCount * 2];
                System.arraycopy(oldNamesAndValues, 0, newNamesAndValues, 0, oldNamesAndValues.length);
                // pos starts at the last old index and is incremented before each write; with 4
                // old slots and both trace headers, the new array has 8 slots and the writes fill
                // indices 4 through 7.
                int pos = oldNamesAndValues.length - 1;
                if (bInjectTraceId) {
                    newNamesAndValues[++pos] = "traceIdHigh";
                    String appKey = MonitorHolder.getConfig().appKey;
                    newNamesAndValues[++pos] = TextUtils.isEmpty(appKey) ? "0" : appKey;
                    newNamesAndValues[++pos] = "traceIdLow";
                    // The low id is the current time in milliseconds shifted left by 20 bits, plus
                    // the next value of the process-wide counter NetUtil.idGenerator.
                    newNamesAndValues[++pos] = String.valueOf((System.currentTimeMillis() << 20) + NetUtil.idGenerator.getAndIncrement());
                }
                if (bInjectIPv4) {
                    newNamesAndValues[++pos] = "MT-Client-IPv4";
                    newNamesAndValues[++pos] = ipv4Address;
                    LogHolder.logger.debug("url = [" + request.url() + "], ipv4Address = [" + ipv4Address + "]");
                }
                // Writing the field is the last step, so any reflection failure leaves the
                // original headers untouched.
                field.set(oldHeaders, newNamesAndValues);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
