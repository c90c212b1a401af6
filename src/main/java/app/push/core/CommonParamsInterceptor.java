/*
 * OkHttp interceptor that adds a shared set of device and app parameters to the query of every GET
 * request and the form of every form-encoded POST. Fixed values are gathered once into a shared
 * map under the instance lock. Each request copies that map and adds fields read fresh from the
 * push config, such as country, uid and last bind time. The merged map is logged when its text
 * differs from the previous request's, then appended to the URL or form body. getQueryOrFormValue
 * reads a named value back from the request attached to a response.
 */
package app.push.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import app.util.StringHelper;

public class CommonParamsInterceptor implements Interceptor {
    /**
     * Values that do not change while the process runs; null until the first intercepted request
     * fills it, and written only inside the lock in intercept.
     */
    public HashMap<String, String> commonParams;
    /**
     * Text of the last merged parameter map that was logged, so an identical parameter set on
     * consecutive requests is logged only once.
     */
    public String lastParamsSnapshot;

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();

        Request.Builder requestBuilder = request.newBuilder();

        HashMap<String, String> dynamicParams;
        // The lock covers both the one-time fill and the copy, so a request never copies a
        // half-built map.
        synchronized (this) {
        if (commonParams == null) {
            commonParams = new HashMap<>();

            Context context = PushEnvironment.appContext;
            String appId = PushCoreHelper.getPushAppId(context);
            commonParams.put("app_id", appId);

            // device_id
            Objects.requireNonNull(PushConfig.getInstance());
            // The device id survives restarts through preferences; a random UUID is created and
            // saved only when none is stored.
            String deviceId = PrefsHelper.getStringPref(PushEnvironment.appContext, "InnerConfig", "key_device_id", "");
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = UUID.randomUUID().toString();
                Objects.requireNonNull(PushConfig.getInstance());
                PrefsHelper.putStringPref(PushEnvironment.appContext, "InnerConfig", "key_device_id", deviceId);
            }
            commonParams.put("device_id", deviceId);

            PushConfig config = PushConfig.instance;
            commonParams.put("sdk_version", "2.3.17");

            commonParams.put("source", PushConfig.getInstance().getFlavor());

            commonParams.put("manufacturer", Build.MANUFACTURER);

            commonParams.put("device_model", Build.MODEL);

            commonParams.put("os_version", Integer.toString(Build.VERSION.SDK_INT));

            commonParams.put("os_type", Integer.toString(2));

            commonParams.put("version", PushRequests.getAppVersion(context, appId));

            PackageInfo pi = PushCoreHelper.getPackageInfo4(context);
            // versionCode is sent as -1 when package info cannot be read.
            commonParams.put("version_code", Integer.toString(pi != null ? pi.versionCode : -1));

        }

        // Per-request fields go into this copy, so values like uid never end up in the shared map.
        dynamicParams = new HashMap<>(commonParams);
        }

        final long loginTime = PushConfig.getInstance().getBindTokenLastTime();
        // Optional fields are added only when set: a zero bind time, a zero uid, or an empty imei
        // or gid is left out rather than sent empty.
        if (loginTime != 0) {
            dynamicParams.put("last_bind", Long.toString(loginTime));
        }

        final String lang = PushControl.getLocale(PushEnvironment.appContext);
        dynamicParams.put("lang", lang);

        String country = PushConfig.getInstance().getCountry();
        // An empty configured country falls back to the country code of the device's default
        // locale.
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        dynamicParams.put("country", country);

        String imei = PushConfig.getInstance().getImei();
        if (!TextUtils.isEmpty(imei)) {
            dynamicParams.put("imei", imei);
        }

        String gid = PushConfig.getInstance().getGid();
        if (!TextUtils.isEmpty(gid)) {
            dynamicParams.put("gid", gid);
        }

        long uid = PushConfig.getInstance().getUid();
        if (uid != 0) {
            dynamicParams.put("uid", Long.toString(uid));
        }

        final String path = request.url().encodedPath();
        //判断参数是否有变化
        String newParams = dynamicParams.toString();
        if (!TextUtils.isEmpty(newParams)) {
            if (!newParams.equals(lastParamsSnapshot)) {
                lastParamsSnapshot = newParams;
                // The log label is the last path segment; for example, path /push/bind gives bind,
                // and a path ending in a slash keeps the whole path.
                int s = path.lastIndexOf("/");
                String name = path;
                if (s >= 0 && s + 1 < path.length()) {
                    name = path.substring(s + 1);
                }
                StringHelper.logBuilderCallback(
                        StringHelper.concatTwoToBuilder(name, " -> "),
                        lastParamsSnapshot, PushCoreHelper.getLogger());
            }
        }

        Iterator<String> itr = dynamicParams.keySet().iterator();

        final String method = request.method();
        // Only GET and POST forms are rewritten; other bodies and methods proceed unchanged.
        if ("GET".equals(method)) {
            // Existing query parameters stay, and a common key already present gets a second
            // occurrence.
            HttpUrl.Builder urlBuilder = request.url().newBuilder();

            while (itr.hasNext()) {
                String key = itr.next();

                // Values are added raw, so they are percent-escaped here.
                urlBuilder.addQueryParameter(key, dynamicParams.get(key));
            }

            requestBuilder.url(urlBuilder.build());
        } else if ("POST".equals(method) && request.body() instanceof FormBody) {
            FormBody.Builder formBuilder = new FormBody.Builder();
            // Original fields come first, and a duplicate name is sent twice.
            FormBody original2 = (FormBody) request.body();
            final int size = original2.size();
            for (int i = 0; i < size; i++) {
                formBuilder.add(original2.name(i), original2.value(i));
            }

            while (itr.hasNext()) {
                String key = itr.next();
                formBuilder.add(key, dynamicParams.get(key));
            }

            requestBuilder.post(formBuilder.build());
        }
        request = requestBuilder.build();
        return chain.proceed(request);
    }

    /**
     * Returns the first value called name in the request tied to response. It returns null for a
     * null response or request, an empty name, a method other than GET or POST, or no match. GET
     * values come back decoded. POST compares against the encoded field name and returns the
     * encoded value, so names or values with escaped characters differ from what was added.
     */
    public static String getQueryOrFormValue(Response response, String name) {
        if (response == null || response.request() == null) {
            return null;
        }

        String result = null;
        if (TextUtils.isEmpty(name)) {
            return result;
        }

        String method = response.request().method();
        if ("GET".equals(method)) {
            HttpUrl url = response.request().url();
            final int size = url.querySize();
            for (int i = 0; i < size; i++) {
                String key = url.queryParameterName(i);
                if (name.equals(key)) {
                    return url.queryParameterValue(i);
                }
            }
        } else if ("POST".equals(method)) {
            FormBody formBody = (FormBody) response.request().body();
            final int size = formBody.size();
            for (int i = 0; i < size; i++) {
                String key = formBody.encodedName(i);
                if (name.equals(key)) {
                    return formBody.encodedValue(i);
                }
            }
        }

        return result;
    }
}
