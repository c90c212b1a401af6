/* Stand-in for the Huawei HMS push SDK (com.huawei.hms / com.huawei.agconnect), a service this machine cannot reach. Written from the app's call sites; it answers as the SDK does without HMS Core. */
package com.huawei.hms.common;

/** An HMS call failed. */
public class ApiException extends Exception {
    private final int statusCode;

    public ApiException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
