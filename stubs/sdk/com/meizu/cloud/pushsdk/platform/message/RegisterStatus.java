/* Stand-in for the Meizu push SDK (com.meizu.cloud.pushsdk), a service this machine cannot reach. Written from the app's call sites; it answers as the SDK does off a Meizu device (no registration). */
package com.meizu.cloud.pushsdk.platform.message;

/** The answer to a registration: the push id and how long it is valid. */
public class RegisterStatus extends BasicPushStatus {
    private String pushId;
    private int expireTime;

    public String getPushId() {
        return pushId;
    }

    public int getExpireTime() {
        return expireTime;
    }
}
