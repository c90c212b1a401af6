package share.core.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Package names: of a platform class (to match it with its config), of the running app (to check
 * that a result broadcast is ours), plus the app's meta-data and file URIs.
 */
public class PlatformPackages {

    public static String packageOf(Class<?> cls) {
        String name = cls.getName();
        int dot = name.lastIndexOf('.');
        return dot == -1 ? null : name.substring(0, dot);
    }

    public static String currentPackage(Context context) {
        return context.getPackageName();
    }

    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** A content URI of the app's file provider ({@code <package>.fileprovider} when authority is null). */
    public static Uri getFileUri(Context context, String authority, File file) {
        if (authority == null) {
            authority = context.getPackageName() + ".fileprovider";
        }
        return FileProvider.getUriForFile(context, authority, file);
    }
}
