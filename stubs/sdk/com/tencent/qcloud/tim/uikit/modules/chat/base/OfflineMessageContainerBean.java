/* Stand-in for TUIKit (com.tencent.qcloud.tim.uikit), the IM UI kit that no registry serves. Written from the app's call sites, on top of the in-memory IM stand-in. */
package com.tencent.qcloud.tim.uikit.modules.chat.base;

/** The JSON wrapper {"entity": ...} of an offline push. */
public class OfflineMessageContainerBean {
    public OfflineMessageBean entity;
}
