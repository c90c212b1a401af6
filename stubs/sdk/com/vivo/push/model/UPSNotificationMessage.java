/* Stand-in for the vivo push SDK (com.vivo.push), a service this machine cannot reach. Written from the app's call sites; it answers as the SDK does off a vivo device (push not supported). */
package com.vivo.push.model;

import java.util.HashMap;
import java.util.Map;

/** A notification message delivered by vivo push. */
public class UPSNotificationMessage {
    private String skipContent;
    private final Map<String, String> params = new HashMap<>();

    /** Where a tap leads (the sender's skip content). */
    public String getSkipContent() {
        return skipContent;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
