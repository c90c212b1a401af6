/*
 * Reads package information through the application context held by TrackingApplication. It
 * reports the current app's package info and version code, and whether a given package is
 * installed.
 */
package app.pkg;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.tracking.TrackingApplication;

/**
 * 某个包下是否安装对应的包
 */
public class PackageUtil {

    /**
     * 获取当前程序的安装包信息
     */
    public static PackageInfo getPackageInfo3() {
        PackageInfo packagInfo = null;
        // Any exception, including one from a null application context, is swallowed and leaves
        // the result null.
        try {
            Context context = TrackingApplication.currentApplication;
            PackageManager pm = context.getPackageManager();
            packagInfo = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {

        }
        return packagInfo;
    }

    /**
     * 是否安装了指定包名的应用
     *
     * @param packname 对应包名
     */
    public static boolean isPackageInstalled(String packname) {
        boolean c = false;
        PackageInfo packageInfo = null;
        try {
            // A missing package raises NameNotFoundException, which is caught and reported as not
            // installed; other exceptions are not caught here.
            packageInfo = TrackingApplication.currentApplication.getPackageManager().getPackageInfo(packname, 0);
        } catch (PackageManager.NameNotFoundException e) {

        }

        if (packageInfo != null) {
            c = true;
        } else {
            c = false;
        }
        return c;
    }


    /**
     * 获取当前程序的VersionCode
     */
    public static int getVersionCode() {
        PackageInfo packagInfo = getPackageInfo3();
        // Returns 0 when the package info could not be read.
        return packagInfo == null ? 0 : packagInfo.versionCode;
    }

}
