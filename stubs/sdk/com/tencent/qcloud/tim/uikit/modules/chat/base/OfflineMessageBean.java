/* Stand-in for TUIKit (com.tencent.qcloud.tim.uikit), the IM UI kit that no registry serves. Written from the app's call sites, on top of the in-memory IM stand-in. */
package com.tencent.qcloud.tim.uikit.modules.chat.base;

/** The sender of an offline push, parsed from the push's JSON. */
public class OfflineMessageBean {
    public String sender = "";
    public String nickname = "";
}
