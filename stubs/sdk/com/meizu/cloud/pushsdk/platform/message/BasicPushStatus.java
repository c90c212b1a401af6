/* Stand-in for the Meizu push SDK (com.meizu.cloud.pushsdk), a service this machine cannot reach. Written from the app's call sites; it answers as the SDK does off a Meizu device (no registration). */
package com.meizu.cloud.pushsdk.platform.message;

/** The code and message of a push platform answer. */
public class BasicPushStatus {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
