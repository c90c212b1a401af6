package net.fenbevio;

import android.annotation.SuppressLint;
import android.os.Build;

import java.nio.ByteBuffer;
import java.util.concurrent.CompletableFuture;

import okhttp3.Call;
import okhttp3.Response;

import org.chromium.net.UrlRequest;

import app.puff.upload.SyncHolder;
import okio.Buffer;

/**
 * Hands the outcome of one Cronet request back to the calling thread. On API 24 (N) and up this is
 * a CompletableFuture; below it, a SyncHolder waited on under its lock.
 */
public class CronetResponseCallback extends UrlRequest.Callback {

    public Call                 call;
    public CompletableFuture<Response> responseFuture;
    public SyncHolder<Response> responseQueue;

    @SuppressLint("NewApi")
    public CronetResponseCallback(CronetInterceptor interceptor, Call call)  {
        System.currentTimeMillis();
        this.call = call;
        // CompletableFuture exists only from API 24, hence the NewApi suppression and the
        // fallback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.responseFuture = new CompletableFuture<Response>();
        } else {
            this.responseQueue = new SyncHolder<>();
        }
        ByteBuffer.allocateDirect(64 * 1024);
        new d();
    }

    /**
     * Blocks until a response is published. On the fallback path the value is re-read after every
     * wake-up, so spurious wake-ups just loop. An interrupt stops the wait and returns the last
     * value read, which may be null.
     */
    public Response awaitResponse() throws Throwable {
        CompletableFuture<Response> future = this.responseFuture;
        if (future != null) {
            return future.get();
        }
        SyncHolder<Response> holder = this.responseQueue;
        Object result = null;
        try {
            while (true) {
                result = holder.value.get();
                if (result != null) {
                    break;
                }
                synchronized (holder.lock) {
                    holder.lock.wait();
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if(result instanceof SyncHolder.Marker) {
            // a marker result always ends in a NullPointerException
            throw null;
        }
        return (Response)result;
    }

}
