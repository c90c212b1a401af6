/* Stand-in for TUIKit (com.tencent.qcloud.tim.uikit), the IM UI kit that no registry serves. Written from the app's call sites, on top of the in-memory IM stand-in. */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import com.renvozo.manhattan.model.bean.MessageLinkerBean;

/** Told when a link card (a custom message holding a MessageLinkerBean as JSON) is tapped. */
public interface ILinkerMessageClickListener {
    void handleLinkerMessage(MessageLinkerBean linker);
}
