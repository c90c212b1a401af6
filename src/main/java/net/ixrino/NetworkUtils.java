/*
 * Checks whether the active network is connected. Each call overwrites the two static fields with
 * the latest ConnectivityManager and NetworkInfo.
 */
package net.ixrino;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

public class NetworkUtils {
	public static ConnectivityManager connectivityManager;
	public static NetworkInfo activeNetworkInfo;

	public static boolean isNetworkAvailable(Context context) {
		// Codes: -3 no active network, -1 not connected, 1 connected, -5 connected with "wap" in
		// the extra info after index 0, -4 an exception.
		int resultCode = 0;
		try {
			connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
			if (activeNetworkInfo == null) {
				resultCode = -3;
			} else {
				if (!activeNetworkInfo.isConnected()) {
					resultCode = -1;
				} else {
					resultCode = 1;
					if (!TextUtils.isEmpty(activeNetworkInfo.getExtraInfo())) {
						int i = activeNetworkInfo.getExtraInfo().toLowerCase()
								.indexOf("wap");
						// An extra info of "cmwap" gives index 2 and code -5. A value that starts
						// with "wap" gives 0 and keeps code 1, and both codes count as available.
						if (i > 0) {
							resultCode = -5;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			resultCode = -4;
		}
		return (resultCode == 1 || resultCode == -5);
	}
}
