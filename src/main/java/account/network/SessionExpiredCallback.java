/*
 * Reads the meta code from a response body and, when logoutOnExpired is set and the code is the
 * string "2010", calls MTYYSDK.bindAccount(false); the HTTP status is not checked.
 */
package account.network;

import android.text.TextUtils;

import com.renvozo.library.account.yy.MTYYSDK;

import app.download.file.StringDownloadCallback;
import app.net.RequestSpec;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Notifies MTYYSDK when the response meta code is 2010.
 *
 */
public final class SessionExpiredCallback extends StringDownloadCallback {
	public final boolean logoutOnExpired;

	public SessionExpiredCallback(boolean logoutOnExpired) {
		this.logoutOnExpired = logoutOnExpired;
	}

	@Override
	public void onError(RequestSpec request, Exception e) {
		e.printStackTrace();
	}

	@Override
	public void onSuccess3(int statusCode, Map<String, List<String>> headers, String message) {
		if (logoutOnExpired && !TextUtils.isEmpty(message)) {
			try {
				JSONObject json = new JSONObject(message);
				// A body without a meta object makes this line throw; the catch below prints it
				// and nothing else happens.
				String codeString = json.optJSONObject("meta").optString("code", null);
				if ("2010".equals(codeString)) {
					MTYYSDK.bindAccount(false);
				}
			} catch (Throwable throwable) {
				throwable.printStackTrace();
			}
		}
	}
}
