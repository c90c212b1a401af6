/*
 * Checks whether the app holds a permission, using checkSelfPermission from M onward and, before
 * M, the PackageManager query for the app's own package.
 */
package app.contextcheck;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

public class PermissionUtil {

    public static boolean hasPermission(Context context, String permission) {
        // A null context or an empty permission name counts as not granted.
        if (context == null || TextUtils.isEmpty(permission)) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }

        if (context.getPackageManager().checkPermission(permission, context.getPackageName())
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }
}
