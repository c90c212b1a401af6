/* Stand-in for the Tencent LiteAV (TRTC) SDK's logger (com.tencent.liteav.basic.log.TXCLog). Written from its call sites in app/util/StringHelper: it writes to android.util.Log. */
package com.tencent.liteav.basic.log;

import android.util.Log;

/** The LiteAV SDK's log. */
public class TXCLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
