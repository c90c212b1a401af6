/* Stand-in for the Meizu push SDK (com.meizu.cloud.pushsdk), a service this machine cannot reach. Written from the app's call sites; it answers as the SDK does off a Meizu device (no registration). */
package com.meizu.cloud.pushsdk.handler;

import java.io.Serializable;

/** A notification message delivered by Meizu push. */
public class MzPushMessage implements Serializable {
    private String title;
    private String content;
    private int pushType;
    private String selfDefineContentString;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getPushType() {
        return pushType;
    }

    /** The sender's own payload (JSON text). */
    public String getSelfDefineContentString() {
        return selfDefineContentString;
    }
}
