package app.upload;

import app.tracking.TrackingApplication;

public class QiniuPaths {

    public final static String cacheDir;

    static {
        // Computed once when the class is first loaded, so the application field must already be
        // set by then.
        cacheDir = TrackingApplication.currentApplication.getExternalCacheDir() + "/QiniuAndroid";
    }
}
