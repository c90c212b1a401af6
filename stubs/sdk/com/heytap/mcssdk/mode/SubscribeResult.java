/* Stand-in for the OPPO/HeyTap push SDK (com.heytap.mcssdk), a service this machine cannot reach. Written from the app's call sites; it answers as the SDK does off an OPPO device (push not supported). */
package com.heytap.mcssdk.mode;

/** One tag, alias or account of a subscription answer. */
public class SubscribeResult {
    private String content;

    public String getContent() {
        return content;
    }
}
