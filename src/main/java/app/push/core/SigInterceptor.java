/*
 * OkHttp interceptor that adds three fields, sig, sig_time and sig_version, to each request before
 * passing it on. When InnerConfig's key_use_httpSig flag is off, the fields carry fixed values;
 * when it is on, query values and then POST form values are collected in order and passed with the
 * path, push app id and context to SigEntity.generatorSig. Preferences are read through
 * PushEnvironment.appContext, so that context has to be set, as sendToReceiver does, before the
 * first request.
 */
package app.push.core;

import com.renvozo.secret.SigEntity;

import java.io.IOException;
import java.util.Iterator;
import java.util.Objects;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 签名拦截器
 */
public class SigInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Request.Builder requestBuilder = request.newBuilder();
            String pathInApi  = request.url().encodedPath();
            String []params  = null;
            //判断是否对接口签名
            SigEntity sigEntity = null;
            // Throws NullPointerException when PushConfig.getInstance() returns null, which stops
            // the request before any signing.
            Objects.requireNonNull(PushConfig.getInstance());
            if(!PrefsHelper.getBooleanPref(PushEnvironment.appContext, "InnerConfig", "key_use_httpSig", false)) {
                params = new String[] {"false", "0", "0"};
            } else {
                String method = request.method();
                //<< 获取参数循环相加
                HttpUrl httpUrl = request.url();
                Iterator<String > iterator = httpUrl.queryParameterNames().iterator();
                int size = httpUrl.querySize();
                RequestBody requestBody = request.body();
                // The array holds every query value plus, for a POST FormBody, every form value;
                // other body types add nothing. Only values are collected, not names. Example:
                // ?a=1&b=2 with a two-field form gives four slots.
                int bodySize = "POST".equals(method) && requestBody instanceof FormBody ? 0 + ((FormBody)requestBody).size() : 0;
                params = new String[size + bodySize];
                int index = 0;
                while (iterator.hasNext()) {
                    params[index++] = httpUrl.queryParameter(iterator.next());
                }
                //表单参数接在查询参数之后
                if(bodySize > 0) {
                    FormBody formBody = (FormBody) request.body();
                    for (int i = 0; i < bodySize; i++) {
                        params[index++] = formBody.value(i);
                    }
                }
                String encodedPath = pathInApi;
                // The leading slash is dropped, so "/api/v1/bind" is signed as "api/v1/bind".
                if (encodedPath.startsWith("/")) encodedPath = encodedPath.substring(1);
                //根据参数计算签名
                try {
                    sigEntity = SigEntity.generatorSig(encodedPath, params
                            , PushCoreHelper.getPushAppId(PushEnvironment.appContext)
                            , PushEnvironment.appContext);
                } catch (Throwable e) {
                    PushCoreHelper.getLogger().errorWithThrowable(PushCoreHelper.getLogger().tag, "pushInterceptor errors.", e);
                }
                // The three signature parts replace the collected values, so params has length 3
                // on both branches.
                params = new String[] {sigEntity.sig, sigEntity.sigTime, sigEntity.sigVersion};
            }
            // GET receives the fields as already-encoded query parameters. A POST form is rebuilt
            // with them appended after the original fields. Other bodies and methods pass through
            // unchanged.
            if(params.length == 3) {
                String method = request.method();
                if ("GET".equals(method)) {
                    HttpUrl modifiedUrl = request.url().newBuilder()
                            .addEncodedQueryParameter("sig", params[0])
                            .addEncodedQueryParameter("sig_time", params[1])
                            .addEncodedQueryParameter("sig_version", params[2])
                            .build();
                    requestBuilder.url(modifiedUrl);
                } else if ("POST".equals(method) && request.body() instanceof FormBody) {
                    // name(i) and value(i) return decoded text and add() encodes again, so
                    // re-adding the original fields this way avoids double encoding.
                    FormBody.Builder builder = new FormBody.Builder();
                    //<<原始数据
                    FormBody formBody = (FormBody) request.body();
                    int bodySize = formBody.size();
                    for (int i = 0; i < bodySize; i++) {
                        builder.add(formBody.name(i), formBody.value(i));
                    }
                    //>>增加签名数据
                    builder.add("sig", params[0]).add("sig_time", params[1]).add("sig_version", params[2]);
                    RequestBody newBody = builder.build();
                    requestBuilder.post(newBody);
                }
            }
            // When neither branch applied, the rebuilt request matches the original.
            return chain.proceed(requestBuilder.build());
        }
}
