/* Stand-in for the Huawei HMS push SDK (com.huawei.hms / com.huawei.agconnect), a service this machine cannot reach. Written from the app's call sites; it answers as the SDK does without HMS Core. */
package com.huawei.hms.aaid;

import android.content.Context;
import com.huawei.hms.common.ApiException;

/** Issues push tokens; without HMS Core every request fails. */
public class HmsInstanceId {
    /** Status code: HMS Core is not installed. */
    private static final int SERVICE_MISSING = 1;

    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String scope) throws ApiException {
        throw new ApiException(SERVICE_MISSING, "HMS Core is not available");
    }
}
