/*
 * Keeps a static list of normalized URLs and tells whether a request URL begins with any of them.
 */
package app.netstat;

import android.webkit.URLUtil;

import app.network.metric.NetConfig;
import app.util.LogHolder;

import java.util.LinkedList;

import okhttp3.HttpUrl;

/**
* 需要过滤的 URL 列表
*/
public class UrlBlacklist {
	public static LinkedList<String> blackUrls = new LinkedList<>();

	public static void addBlackUrls(String... values) {
		if (values.length == 0) return;
		for (String value : values) {
			if (!URLUtil.isNetworkUrl(value)) continue;
			final HttpUrl value1 = HttpUrl.parse(value);
			if (value1 == null) continue;
			final String valuelogs = value1.toString();
			if (blackUrls.contains(valuelogs)) continue;
			blackUrls.add(valuelogs);
			if (NetConfig.hubbleEnabled) {
				LogHolder.logger.debug("addBlackUrl: " + valuelogs);
			}
		}
	}

	/**
	 * Plain prefix match; an exception, such as from a null requestUrl, yields false.
	 */
	public static boolean isBlackUrl(String requestUrl) {
		boolean r = false;
		try {
			for (String blackUrl : blackUrls) {
				if (requestUrl.startsWith(blackUrl)) {
					r = true;
					break;
				}
			}
		} catch (Throwable ignore) {
		}

		return r;
	}


}
