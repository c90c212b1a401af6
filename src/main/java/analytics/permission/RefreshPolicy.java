/*
 * Decides whether a refresh may run by checking four conditions in a fixed order. It logs the
 * first one that fails under the caller's tag and returns false. hasPermission performs the
 * permission check used for the INTERNET step.
 */
package analytics.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.renvozo.library.analytics.sdk.content.Switcher;

import app.context.TeemoContext;
import app.contextcheck.NetworkUtil;
import logging.LogUtils;

/**
 * Cancel refresh for each process when:
 * 1. Isn't main process.
 * 2. Switcher off.
 * 3. Miss net permission.
 * 4. Network unavailable.
 */
public class RefreshPolicy {
    private RefreshPolicy() {
    }

    public static boolean canRefresh(TeemoContext ctx, String tag) {
        // Returns false unless ctx.testMode is set; this is the first check, so no later condition
        // is evaluated in that case.
        if (!ctx.testMode) {
            LogUtils.debug(tag, "Cancel refresh current isn't main process.");
            return false;
        }
        if (!ctx.isSwitchOn(Switcher.NETWORK)) {
            LogUtils.debug(tag, "Cancel refresh current NETWORK switcher Off.");
            return false;
        }
        if (!hasPermission(ctx.appContext, Manifest.permission.INTERNET)) {
            LogUtils.debug(tag, "Cancel refresh current miss net permission.");
            return false;
        }
        if (!NetworkUtil.isNetworkConnected(ctx.appContext)) {
            LogUtils.debug(tag, "Cancel refresh current miss network.");
            return false;
        }
        return true;
    }

    public static boolean hasPermission(Context context, String permission) {
        // A null or empty permission name throws IllegalArgumentException, since TextUtils.isEmpty
        // is true for both.
        if (TextUtils.isEmpty(permission)) {
            throw new IllegalArgumentException("permission is null");
        }

        // Below API 23 (M) every permission counts as granted without asking the context; from API
        // 23 on, the check runs against this process's pid and uid.
        int perm = Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? PackageManager.PERMISSION_GRANTED :
                context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
        return perm == PackageManager.PERMISSION_GRANTED;
    }


}
