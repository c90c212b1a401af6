/* Stand-in for the Huawei HMS push SDK (com.huawei.hms / com.huawei.agconnect), a service this machine cannot reach. Written from the app's call sites; it answers as the SDK does without HMS Core. */
package com.huawei.hms.push;

/** An upstream message could not be sent. */
public class SendException extends Exception {
    private final int errorCode;

    public SendException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
