/*
 * Builds fixed crop output paths under photoCrop in the app's external files directory.
 */
package app.photocrop.path;

import java.io.File;

import app.tracking.TrackingApplication;

public class CropPathHelper {

    public static String getCameraCropPath() {
        // If external storage is unavailable, dir is null and the returned path is relative to the
        // working directory.
        File dir = TrackingApplication.currentApplication.getExternalFilesDir(null);
        File file = new File(dir, "photoCrop/camera_crop.jpg");
        return file.getAbsolutePath();
    }

    public static String getCropPath() {
        File dir = TrackingApplication.currentApplication.getExternalFilesDir(null);
        File file = new File(dir, "photoCrop/crop.jpg");
        return file.getAbsolutePath();
    }
}
