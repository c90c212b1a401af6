/*
 * Turns the reply of the age confirmation request into a CertificationListener call. The listener
 * may be null, in which case every outcome is ignored.
 */
package app.account.event;

import app.net.RequestSpec;
import app.download.file.StringDownloadCallback;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class ConfirmAgeResponseHandler extends StringDownloadCallback {

    public final CertificationListener callback4;

    public ConfirmAgeResponseHandler(CertificationListener callback3) {
        callback4 = callback3;
    }

    /**
     * Network and transport errors report onFailure.
     */
    @Override
    public void onError(final RequestSpec spec, final Exception cause) {
        if (callback4 != null) {
            callback4.onFailure();
        }
    }

    /**
     * Reads response.is_submit: "1" and "0" both call onSuccess, and any other value calls
     * nothing. A body that is not JSON, or that lacks the response object so that optString runs
     * on null, throws inside the try and ends in onFailure.
     */
    @Override
    public void onSuccess3(final int statusCode, final Map<String, List<String>> headers,
                           final String body) {
        try {
            final JSONObject intput = new JSONObject(body);
            JSONObject response = intput.optJSONObject("response");
            final String isSubmit = response.optString("is_submit");
            if ("1".equals(isSubmit)) {
                // 用户完成实名制提交
                if (callback4 != null) {
                    callback4.onSuccess();
                }
            } else if ("0".equals(isSubmit)) {
                if (callback4 != null) {
                    callback4.onSuccess();
                }
            }
        } catch (Exception e) {
            if (callback4 != null) {
                callback4.onFailure();
            }
        }
    }
}
