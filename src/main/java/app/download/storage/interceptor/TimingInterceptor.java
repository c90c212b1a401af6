/*
 * Passes each request down the chain unchanged and rethrows any failure; the two nanoTime readings
 * around the call are discarded.
 */
package app.download.storage.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class TimingInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        System.nanoTime();
        try {
            return chain.proceed(chain.request());
        } catch (Exception e) {
            throw e;
        } finally {
            System.nanoTime();
        }
    }
}
