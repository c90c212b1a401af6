/*
 * Reports the display's real resolution as "heightxwidth" and caches it in a static field after
 * the first success. Later calls return the cached string without touching the context. The "0x0"
 * failure results are not cached, so a later call can still succeed.
 */
package app.contextcheck;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.NonNull;

/**
 * 屏幕相关
 */

public final class DisplayUtils {
    public static String cachedSize = null;

    @NonNull
    public static String getScreenSize(Context context) {
        //当已缓存时直接返回已缓存的尺寸
        if (!TextUtils.isEmpty(cachedSize)) {
            return cachedSize;
        }
        if (null == context) {
            return "0x0";
        }

        WindowManager windowManager = (WindowManager) context.getSystemService(Context
                .WINDOW_SERVICE);
        if (null == windowManager) {
            return "0x0";
        }
        Display display = windowManager.getDefaultDisplay();
        if (null == display) {
            return "0x0";
        }
        DisplayMetrics dm = new DisplayMetrics();
        // 获取屏幕的真实分辨率
        display.getRealMetrics(dm);
        // Height comes first, so a portrait 1080-by-2400 screen gives "2400x1080". The orientation
        // at the first successful call fixes the cached string.
        String size = dm.heightPixels + "x" + dm.widthPixels;
        cachedSize = size;
        return size;
    }

}
