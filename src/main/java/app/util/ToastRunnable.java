package app.util;

import android.content.Context;
import android.widget.Toast;

public final class ToastRunnable implements java.lang.Runnable {
    public final Context context;
    public final String message;

    public ToastRunnable(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public void run() {
        // run needs a thread with a Looper, normally the main thread.
        Toast.makeText(this.context, this.message, Toast.LENGTH_SHORT).show();
    }
}
