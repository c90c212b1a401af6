/*
 * Builds a screen resolution string from the default display's metrics. It returns null when the
 * context, window manager or display is unavailable.
 */
package app.device;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * 设备管理器
 */
public class DeviceInfo {

    /**
     * 获取屏幕分辨率
     * @param context 上下文
     * @return 分辨率字符串
     */
    public static String getScreenSize(Context context) {
        if (context == null) {
            return null;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null)
            return null;
        Display display = wm.getDefaultDisplay();
        if (display == null)
            return null;

        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // Height comes before width, so a display 1080 pixels wide and 1920 tall yields
        // "1920x1080".
        return dm.heightPixels + "x" + dm.widthPixels;
    }

}
