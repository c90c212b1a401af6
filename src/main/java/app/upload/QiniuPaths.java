/*
 * Works out once, when the class loads, the folder for Qiniu cache files: the external cache
 * folder when Android provides one, otherwise the internal cache folder.
 */
package app.upload;

import app.tracking.TrackingApplication;

import java.io.File;

public class QiniuPaths {

    public final static String cacheDir;

    static {
        // The static block needs TrackingApplication.currentApplication to be set before this
        // class is first touched.
        File dir = TrackingApplication.currentApplication.getExternalCacheDir();
        if (dir == null) {
            dir = TrackingApplication.currentApplication.getCacheDir();
        }
        cacheDir = dir + "/QiniuAndroid";
    }
}
