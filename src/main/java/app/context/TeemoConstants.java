/*
 * Holds SDK-wide constants and resolves storage paths: the external directory for SDK files and
 * the shared_prefs file location inside the app's data directory. getSdkDirectory builds on
 * getExternalDirectory. That method prefers the external storage root and falls back to the
 * app-specific external files directory of the TeemoContext.
 */
package app.context;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;

import app.util.StringHelper;

public final class TeemoConstants {
    /**
     * The condition is constant false, so this always evaluates to "teemo_test".
     */
    public static final String dirName = 0 != 0 ? "teemo" : "teemo_test";
    // 是否debug
    public static boolean debugMode = false;

    public static class StoragePaths {
        // 数据目录
        public static String dataDirectory;

        public static String getSdkDirectory() {
            String externalPath = getExternalDirectory();
            // Returns null when no external path is available; there is no further fallback.
            if (externalPath == null || externalPath.length() == 0) {
                return null;
            } else {
                // In debug mode the folder is visible; otherwise the leading dot makes it a hidden
                // directory on Unix-style file systems.
                String dirName = debugMode ? "teemo" : ".teemo";
                return StringHelper.newBuilderFromString(externalPath)
                        .append(File.separator).append(dirName).toString();
            }
        }


        public static boolean isSdcardMounted() {
            try {
                return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
            } catch (Exception e) {
                Log.e("[TeemoLog-Constants]", "SDCard may not be mounted now! or app can't get the access to check external storage state!");
            }
            // Any exception while reading the state is logged and treated as not mounted.
            return false;
        }

        public static String getExternalDirectory() {
            // Below Android 11 a mounted card is enough to use the storage root. From Android 11
            // on, the app must also hold all-files access, checked with isExternalStorageManager.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                try {
                    return isSdcardMounted() ? Environment.getExternalStorageDirectory().getAbsolutePath() : null;
                } catch (Exception e) {
                    Log.e("[TeemoLog-Constants]", "Can't get the External Storage directory path now!");
                }
            } else {
                try {
                    if (isSdcardMounted() && Environment.isExternalStorageManager()) {
                        return Environment.getExternalStorageDirectory().getAbsolutePath();
                    }
                } catch (Exception e) {
                    Log.e("[TeemoLog-Constants]", "Can't get the External Storage directory path now!");
                }
            }
            // Below Android 11 this is reached only when the root lookup threw; from Android 11 on
            // it is reached whenever the root is unusable. If getExternalFilesDir returns null,
            // the resulting exception is caught and null is returned.
            try {
                TeemoContext settings = TeemoContext.getInstance();
                if (settings != null) {
                    Context sContext = settings.appContext;
                    if (sContext != null) {
                        File externalFilesDir = sContext.getExternalFilesDir("");
                        return externalFilesDir.getAbsolutePath();
                    }
                }
            } catch (Exception e) {
                Log.e("[TeemoLog-Constants]", StringHelper.newBuilderFromString("Unknown exception of getExternalFilesDir:").append(e.toString()).toString());
            }

            return null;
        }

        public static File getSharedPrefsFile(Context context, String f) {
            if (dataDirectory == null) {
                dataDirectory = context.getApplicationInfo().dataDir;
            }
            // The directory string is built from the cached data directory, a separator and
            // shared_prefs, and f is resolved inside it; the file itself is not created.
            String bs = StringHelper.appendTwoStringsResult(
                    StringHelper.newBuilderFromString(dataDirectory),
                    File.separator, "shared_prefs");
            return new File(bs, f);
        }
    }
}
