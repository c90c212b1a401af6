/*
 * Each instance starts its own background HandlerThread with priority 5 and keeps a Handler on its
 * looper, so work posted through it runs off the caller's thread.
 */
package app.upload.puff;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 用于异步操作
 */
public class AsyncHandler {

    public final Handler handler;

    public static AsyncHandler instance;

    public AsyncHandler() {
        HandlerThread thread = new HandlerThread("Puff-thread-async", 5);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

}
