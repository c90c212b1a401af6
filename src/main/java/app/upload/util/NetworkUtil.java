/*
 * Reports whether the device has a connected active network. It answers true whenever it cannot
 * decide: when there is no application context, or when the ConnectivityManager lookup or query
 * throws, including when the service is missing.
 */
package app.upload.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.blankj.utilcode.util.Utils;

public class NetworkUtil {
    public static boolean isNetworkAvailable() {
        Context context = Utils.getApp();
        if (context == null) {
            // 如果获取不到context，无法进行网络状态的判断，认为网络给通
            return true;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isAvailable = true;
        // An exception leaves isAvailable at its initial true.
        try {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                isAvailable = true;
            } else {
                isAvailable = false;
            }
        } catch (Exception e) {

        }
        return isAvailable;
    }
}
