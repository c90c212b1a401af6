/*
 * Collects one Cronet request's result and hands it as an OkHttp Response to a thread blocked in
 * awaitResponse. Cronet drives the callbacks: redirects are followed, onResponseStarted issues the
 * first read into a 64 KiB direct buffer, and onReadCompleted appends each chunk to body and reads
 * again until the stream ends. onSucceeded then builds the Response from the status, headers and
 * buffered bytes. On API 24 and later the hand-off is a CompletableFuture; on older releases it is
 * a SyncHolder slot set and waited on under its lock. body is never reset, so an instance serves
 * one request.
 */
package net.fenbevio;

import android.annotation.SuppressLint;
import android.os.Build;

import java.nio.ByteBuffer;
import java.util.concurrent.CompletableFuture;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.chromium.net.CronetException;
import org.chromium.net.UrlRequest;
import org.chromium.net.UrlResponseInfo;

import app.puff.upload.SyncHolder;
import okio.Buffer;

public class CronetResponseCallback extends UrlRequest.Callback {

    public Call                 call;
    public CompletableFuture<Response> responseFuture;
    public SyncHolder<Response> responseQueue;
    /**
     * Accumulates the whole response body in memory; it is drained once in onSucceeded.
     */
    public final Buffer body = new Buffer();

    @SuppressLint("NewApi")
    public CronetResponseCallback(CronetInterceptor interceptor, Call call)  {
        System.currentTimeMillis();
        this.call = call;
        // CompletableFuture needs API 24 (N); only one of responseFuture and responseQueue is set,
        // and publish and awaitResponse choose their path by testing responseFuture.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.responseFuture = new CompletableFuture<Response>();
        } else {
            this.responseQueue = new SyncHolder<>();
        }
        ByteBuffer.allocateDirect(64 * 1024);
        new Buffer();
    }

    public Response awaitResponse() throws Throwable {
        CompletableFuture<Response> future = this.responseFuture;
        if (future != null) {
            // Blocks; a failure completed by onFailed surfaces as an ExecutionException wrapping
            // the CronetException.
            return future.get();
        }
        SyncHolder<Response> holder = this.responseQueue;
        Object result = null;
        try {
            // The slot is read without the lock, then read again under it before waiting; publish
            // sets and notifies under the same lock, so a result arriving between the two reads is
            // not missed.
            while (true) {
                result = holder.pendingUpload.get();
                if (result != null) {
                    break;
                }
                synchronized (holder.lock) {
                    if (holder.pendingUpload.get() == null) {
                        holder.lock.wait();
                    }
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

    @Override
    public void onRedirectReceived(UrlRequest request, UrlResponseInfo info, String newLocationUrl) {
        request.followRedirect();
    }

    @Override
    public void onResponseStarted(UrlRequest request, UrlResponseInfo info) {
        // One buffer is allocated per response and reused for every later read.
        request.read(ByteBuffer.allocateDirect(64 * 1024));
    }

    @Override
    public void onReadCompleted(UrlRequest request, UrlResponseInfo info, ByteBuffer byteBuffer) throws Exception {
        // flip bounds the buffer to the bytes Cronet wrote so only those are copied; clear readies
        // it for the next read.
        byteBuffer.flip();
        body.write(byteBuffer);
        byteBuffer.clear();
        request.read(byteBuffer);
    }

    @SuppressLint("NewApi")
    @Override
    public void onSucceeded(UrlRequest request, UrlResponseInfo info) {
        // getAllHeadersAsList keeps repeated headers and their order.
        Headers.Builder headers = new Headers.Builder();
        for (java.util.Map.Entry<String, String> header : info.getAllHeadersAsList()) {
            headers.add(header.getKey(), header.getValue());
        }
        String contentType = headers.get("Content-Type");
        // The protocol is always reported as HTTP_1_1, whatever Cronet negotiated; status and
        // message come from the final response after redirects.
        Response response = new Response.Builder()
                .request(call.request())
                .protocol(Protocol.HTTP_1_1)
                .code(info.getHttpStatusCode())
                .message(info.getHttpStatusText())
                .headers(headers.build())
                .body(ResponseBody.create(contentType != null ? MediaType.parse(contentType) : null, body.readByteArray()))
                .build();
        publish(response);
    }

    @SuppressLint("NewApi")
    @Override
    public void onFailed(UrlRequest request, UrlResponseInfo info, CronetException error) {
        // On the older path a Marker is published so the waiting thread wakes up.
        if (responseFuture != null) {
            responseFuture.completeExceptionally(error);
        } else {
            publish(new SyncHolder.Marker());
        }
    }

    @SuppressLint("NewApi")
    public void publish(Object result) {
        if (responseFuture != null) {
            // Only Responses reach this cast, because a Marker is published only when
            // responseFuture is null.
            responseFuture.complete((Response) result);
            return;
        }
        // Setting and notifying under the lock pairs with the locked recheck in awaitResponse.
        synchronized (responseQueue.lock) {
            responseQueue.pendingUpload.set(result);
            responseQueue.lock.notifyAll();
        }
    }
}
