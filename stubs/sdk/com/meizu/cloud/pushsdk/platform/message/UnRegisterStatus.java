/* Stand-in for the Meizu push SDK (com.meizu.cloud.pushsdk), a service this machine cannot reach. Written from the app's call sites; it answers as the SDK does off a Meizu device (no registration). */
package com.meizu.cloud.pushsdk.platform.message;

/** A push platform answer. */
public class UnRegisterStatus extends BasicPushStatus {
}
