/*
 * Checks whether a permission is granted to the current app. On API 23 and later it uses the
 * runtime check; on older versions it queries the package manager.
 */
package app.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

/**
 * 权限工具类
 */

public class PermissionUtil {

    /**
     * 检测是否已授权
     *
     * @param context    上下文
     * @param permission 权限
     * @return true/false
     */
    public static boolean hasPermission(Context context, String permission) {
        // A null context or an empty permission name counts as not granted instead of throwing.
        if (context == null || TextUtils.isEmpty(permission)) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The double negation is equivalent to a plain comparison with PERMISSION_GRANTED.
            return !(context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED);
        } else {
            return context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        }
    }

}
