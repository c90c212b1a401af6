package com.renvozo.bradeza.sdk.info;

import android.text.TextUtils;

import java.io.Serializable;

/** A push message as PushRequests.parsePushInfo reads it; payload keeps the raw text. */
public class PushInfo implements Serializable {
    public String id;
    public String taskType;
    public String sdk_uri;
    public String title;
    public String desc;
    public String uri;
    public String url;
    public String sound;
    public String attachment;
    public String bigPicture;
    public String extra;
    public long expire;
    /** Package and scheme of the app a light push is sent on to. */
    public String pkg;
    public String scheme;
    public PopInfo popInfo;
    public String payload;

    /** A message for another app (LightPushManager hands it to pkg's scheme). */
    public boolean isLightPush() {
        return !TextUtils.isEmpty(pkg) && !TextUtils.isEmpty(scheme);
    }

    @Override
    public String toString() {
        return "PushInfo{id=" + id + ", title=" + title + ", desc=" + desc + ", url=" + url + ", uri=" + uri + "}";
    }
}
