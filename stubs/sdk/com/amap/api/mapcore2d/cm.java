/* Stand-in for an internal logger of the AMap 2D map SDK (com.amap.api.mapcore2d; the SDK ships it under the obfuscated name cm). Written from its one call site in app/util/StringHelper: it logs the cause to android.util.Log. */
package com.amap.api.mapcore2d;

import android.util.Log;

/** The map SDK's error log. */
public class cm {
    public static void a(Throwable cause, String className, String methodName) {
        Log.e("AMap", className + "." + methodName, cause);
    }
}
