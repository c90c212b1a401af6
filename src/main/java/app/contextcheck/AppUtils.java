/*
 * Caches app identity (package name, version name and process name) in the static AppInfo fields,
 * and answers whether the current process is the app's main process and whether the runtime is
 * 64-bit. getPackageInfo2 fills packageName and versionName as a side effect. isMainProcess fills
 * processName lazily, fills packageName if it is still empty, and then compares the two. AppInfo
 * is plain static state with no synchronization, shared by every caller in the process.
 */
package app.contextcheck;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Method;
import java.util.List;

/**
 * APP相关信息
 */

public final class AppUtils {

    /**
     * Any exception, such as the package not being found, is swallowed and gives null. On success
     * it also records packageName and versionName in AppInfo, so later isMainProcess calls reuse
     * that packageName.
     */
    public @Nullable
    static PackageInfo getPackageInfo2(@NonNull Context context, int flag) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), flag);
            if (null != packageInfo) {
                AppInfo.packageName = packageInfo.packageName;
                AppInfo.versionName = packageInfo.versionName;
            }
            return packageInfo;
        } catch (Exception ignored) {
        }
        return null;
    }

    public static boolean isMainProcess(@NonNull Context context) {
        // The running-process lookup happens only while processName is empty. Once a pid matches,
        // the name stays cached. If no entry matches this pid, the lookup repeats on the next
        // call.
        if (TextUtils.isEmpty(AppInfo.processName)) {
            ActivityManager am = ((ActivityManager) context.getSystemService(Context
                    .ACTIVITY_SERVICE));
            // Without the activity service the process cannot be identified, so it is reported as
            // not main.
            if (null == am) {
                return false;
            }
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am
                    .getRunningAppProcesses();
            if (runningAppProcesses == null) {
                return false;
            }
            int myPid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo process : runningAppProcesses) {
                if (process.pid == myPid) {
                    AppInfo.processName = process.processName;
                    break;
                }
            }
        }

        if (TextUtils.isEmpty(AppInfo.packageName)) {
            AppInfo.packageName = context.getPackageName();
        }
        // The main process runs under the package name itself, while secondary processes carry a
        // suffix such as ":remote". The comparison therefore separates the two.
        return StringUtil.isEqualOrBothEmpty(AppInfo.packageName, AppInfo.processName);
    }

    /**
     * A null context throws inside the try block, and the catch then falls back to the ABI list.
     */
    public static boolean is64Bit(@Nullable Context context) {
        boolean is64bit = false;
        //第一种方法，使用ART虚拟机的方法
        try {
            ClassLoader cl = context.getApplicationContext().getClassLoader();
            // The hidden findLibrary method is reached by reflection to resolve the runtime
            // library "art". A resolved path containing "lib64" means the process loads 64-bit
            // libraries. If the path resolves but lacks "lib64", the result stays false and the
            // ABI check is skipped.
            Method findLibraryMethod2 = ClassLoader.class.getDeclaredMethod("findLibrary",
                    String.class);
            findLibraryMethod2.setAccessible(true);
            Object path = findLibraryMethod2.invoke(cl, "art");
            if (path instanceof String && ((String) path).contains("lib64")) {
                is64bit = true;
            }
        } catch (Exception e) {
            // Runs only when reflection throws. Any supported ABI containing "64", such as
            // "arm64-v8a", counts, so this reflects what the device supports.
            String[] abis = android.os.Build.SUPPORTED_ABIS;
            for (String abi : abis) {
                if (null == abi) {
                    continue;
                }
                if (abi.contains("64")) {
                    is64bit = true;
                    break;
                }
            }
        }
        return is64bit;
    }

    /**
     * Static holder shared by AppUtils and other callers; it has a private constructor and is
     * never instantiated.
     */
    public static class AppInfo {
        public static String packageName;
        public static String versionName;
        public static String appName;
        public static String processName;

        private AppInfo() {}
    }
}
