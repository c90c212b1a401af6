/* Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk), a service this machine cannot reach. Written from the app's call sites; it answers as the SDK does off a Xiaomi device (no registration). */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** A message delivered by Xiaomi push. */
public class MiPushMessage implements Serializable {
    private final Map<String, String> extra = new HashMap<>();

    /** The key/value pairs the sender attached. */
    public Map<String, String> getExtra() {
        return extra;
    }
}
