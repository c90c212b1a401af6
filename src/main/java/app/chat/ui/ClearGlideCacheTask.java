/*
 * Runnable that clears Glide's in-memory image cache for the app context; Glide requires
 * clearMemory to run on the main thread.
 */
package app.chat.ui;

import com.bumptech.glide.Glide;
import com.tencent.qcloud.tim.uikit.TUIKit;

public final class ClearGlideCacheTask implements Runnable {
    public static final ClearGlideCacheTask INSTANCE = new ClearGlideCacheTask();

    @Override
    public final void run() {
        Glide.get(TUIKit.getAppContext()).clearMemory();
    }
}
