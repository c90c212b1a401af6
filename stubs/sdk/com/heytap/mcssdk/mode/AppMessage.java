/* Stand-in for the OPPO/HeyTap push SDK (com.heytap.mcssdk), a service this machine cannot reach. Written from the app's call sites; it answers as the SDK does off an OPPO device (push not supported). */
package com.heytap.mcssdk.mode;

/** A pass-through message to the app. */
public class AppMessage {
    private String content;
    private String rule;

    public String getContent() {
        return content;
    }

    public String getRule() {
        return rule;
    }
}
