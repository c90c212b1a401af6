/* Stand-in for the Meizu push SDK (com.meizu.cloud.pushsdk), a service this machine cannot reach. Written from the app's call sites; it answers as the SDK does off a Meizu device (no registration). */
package com.meizu.cloud.pushsdk.notification;

/** Options of the notifications Meizu push shows. */
public class PushNotificationBuilder {
    private int statusBarIcon;

    public void setStatusBarIcon(int statusBarIcon) {
        this.statusBarIcon = statusBarIcon;
    }
}
