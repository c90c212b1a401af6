/* Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), which ships native code and needs Tencent's servers. Written from the app's call sites: a small in-memory IM inside this process. */
package com.tencent.imsdk.v2;

/** The push shown to a receiver who is offline. */
public class V2TIMOfflinePushInfo {
    private String title;
    private String desc;
    private byte[] ext;
    private String oppoChannelID;
    private boolean ignoreIOSBadge;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public byte[] getExt() {
        return ext;
    }

    public void setExt(byte[] ext) {
        this.ext = ext;
    }

    public void setAndroidOPPOChannelID(String channelID) {
        this.oppoChannelID = channelID;
    }

    public void setIgnoreIOSBadge(boolean ignoreIOSBadge) {
        this.ignoreIOSBadge = ignoreIOSBadge;
    }
}
