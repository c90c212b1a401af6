/* Stand-in for the Tencent IM SDK's logger (com.tencent.imsdk.log.QLog). Written from its one call site: it writes to android.util.Log. */
package com.tencent.imsdk.log;

import android.util.Log;

/** The IM SDK's log. */
public class QLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
