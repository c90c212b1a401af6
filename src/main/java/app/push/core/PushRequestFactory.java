/*
 * Starts every push request builder with the X-PUSH-VERSION header already set to V3.
 */
package app.push.core;

import okhttp3.Request;

public class PushRequestFactory {
    public static Request.Builder newRequestBuilder() {
        Request.Builder builder = new Request.Builder();
        builder.addHeader("X-PUSH-VERSION", "V3");
        return builder;
    }
}
