/*
 * Signs each outgoing OkHttp request by adding sigVersion, a millisecond sigTime and an MD5 sig as
 * query parameters. The signature covers the original request's query values, its Access-Token
 * header and, for POST form bodies, the form values. These are sorted as strings, joined, then
 * followed by the timestamp and a fixed salt. Only the URL of the forwarded request changes.
 */
package app.net.signing;

import app.contextcheck.Md5Util;

import java.io.IOException;
import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public class SignatureInterceptor implements Interceptor {

    @Override
    @NotNull
    public Response intercept(@NotNull Chain chain) throws IOException {
        Request originRequest = chain.request();
        // One timestamp is used for both sigTime and the end of the signed content, so the two
        // always agree.
        long currentTime = System.currentTimeMillis();
        HttpUrl.Builder builder = originRequest.url().newBuilder();
        builder.addEncodedQueryParameter("sigVersion", "1.0");
        builder.addEncodedQueryParameter("sigTime", String.valueOf(currentTime));
        // The signature covers the original query values, the access token and the form values
        ArrayList<String> values = new ArrayList<>();
        Request request = chain.request();
        // Values are read from the request before sigVersion and sigTime are added, so those
        // parameters are not among the sorted values.
        HttpUrl url = request.url().newBuilder().build();
        for (String name : url.queryParameterNames()) {
            // queryParameter gives the first value for a name, so a repeated name adds one value;
            // parameters without a value are skipped.
            String value = url.queryParameter(name);
            if (value == null) {
                continue;
            }
            values.add(value);
        }
        String accessToken = request.header("Access-Token");
        if (accessToken != null) {
            values.add(accessToken);
        }
        // Only POST is checked; a POST body that is not a FormBody adds nothing.
        if ("POST".equals(request.method())) {
            FormBody.Builder formBuilder = new FormBody.Builder();
            if (request.body() instanceof FormBody) {
                FormBody body = (FormBody) request.body();
                int size = body.size();
                for (int i = 0; i < size; i++) {
                    formBuilder.addEncoded(body.encodedName(i), body.encodedValue(i));
                }
            }
            FormBody formBody = formBuilder.build();
            int size = formBody.size();
            for (int i = 0; i < size; i++) {
                // value(i) is the decoded form value and names are dropped, so only decoded values
                // are signed.
                values.add(formBody.value(i));
            }
        }
        // Natural string sort with no names. For example, query value "b", form value "a" and
        // token "t" sign as "abt", then the time, then the salt.
        CollectionsKt.sort(values);
        StringBuilder content = new StringBuilder();
        for (String value : values) {
            content.append(value);
        }
        String signature = Md5Util.md5Hex(content.append(currentTime).append("SIGN_SALT_PLACEHOLDER").toString());
        // sig is added last, after sigVersion and sigTime, on the builder taken from the original
        // URL.
        builder.addEncodedQueryParameter("sig", signature);
        Request newRequest = originRequest.newBuilder().url(builder.build()).build();
        // The new request keeps the original method, headers and body; only the URL with the three
        // added parameters differs.
        return chain.proceed(newRequest);
    }
}
