/*
 * Looks up resources, including colors by resource id, through TrackingApplication's current
 * application context.
 */
package app.pkg;

import android.content.res.Resources;

import app.tracking.TrackingApplication;

public class ResourceUtil {

    public static Resources getResources() {
        return TrackingApplication.currentApplication.getResources();
    }

    /**获取颜色*/
    public static int getColor2(int id) {
        return getResources().getColor(id);
    }
}
