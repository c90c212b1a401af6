/*
 * Process-wide holders for the application context and a single background HandlerThread, plus
 * helpers giving token history locations on external storage.
 */
package app.push.core;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.HandlerThread;

public class PushEnvironment {
    /**
     * 推送工作线程
     */
    public static volatile HandlerThread workThread;

    public static volatile Context appContext;

    public static String getTokenHistoryPath(Context context) {
        // From Android Q the history sits under the app's own external files dir, in
        // token/.push/.thor_history; older releases use a fixed sdcard path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return context.getExternalFilesDir("token").getAbsolutePath() + "/" +
                    ".push" + "/" + ".thor_history";
        }

        return "/sdcard/.push/.thor_history";
    }

    public static String getSdCardDir(Context context) {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static HandlerThread getWorkThread() {
        // Double-checked creation: the thread is started before it is published to the volatile
        // field, so callers never receive an unstarted thread.
        if (workThread == null) {
            synchronized (PushEnvironment.class) {
                if (workThread == null) {
                    HandlerThread thread = new HandlerThread("bradeza_work");
                    thread.start();
                    workThread = thread;
                }
            }
        }

        return workThread;
    }
}
