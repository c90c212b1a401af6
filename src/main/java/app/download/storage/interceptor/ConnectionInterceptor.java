package app.download.storage.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * HttpManager's network interceptor: runs once per network request (redirects and retries
 * included) and passes each through unchanged.
 */
public class ConnectionInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
