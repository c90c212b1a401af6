/* Stand-in for TUIKit (com.tencent.qcloud.tim.uikit), the IM UI kit that no registry serves. Written from the app's call sites, on top of the in-memory IM stand-in. */
package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.nio.charset.StandardCharsets;

/** Makes MessageInfo from what the user sends and from IM messages. */
public class MessageInfoUtil {
    public static MessageInfo buildTextMessage(String text) {
        return build(V2TIMManager.getMessageManager().createTextMessage(text), MessageInfo.MSG_TYPE_TEXT, text);
    }

    public static MessageInfo buildImageMessageByFilePath(String path, boolean appPush) {
        return build(V2TIMManager.getMessageManager().createImageMessage(path), MessageInfo.MSG_TYPE_IMAGE, "[image]");
    }

    public static MessageInfo buildCustomMessage(String data) {
        byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
        return build(V2TIMManager.getMessageManager().createCustomMessage(bytes), MessageInfo.MSG_TYPE_CUSTOM, data);
    }

    private static MessageInfo build(V2TIMMessage msg, int msgType, Object extra) {
        MessageInfo info = new MessageInfo();
        info.setTimMessage(msg);
        info.setMsgType(msgType);
        info.setExtra(extra);
        info.setSelf(true);
        info.setFromUser(V2TIMManager.getInstance().getLoginUser());
        info.setStatus(MessageInfo.MSG_STATUS_SENDING);
        return info;
    }

    /** A sent or received IM message for the chat list. */
    public static MessageInfo TIMMessage2MessageInfo(V2TIMMessage msg) {
        MessageInfo info;
        if (msg.getTextElem() != null) {
            info = build(msg, MessageInfo.MSG_TYPE_TEXT, msg.getTextElem().getText());
        } else if (msg.getCustomElem() != null) {
            info = build(msg, MessageInfo.MSG_TYPE_CUSTOM, new String(msg.getCustomElem().getData(), StandardCharsets.UTF_8));
        } else {
            // an image: the only other kind of message the stand-in makes
            info = build(msg, MessageInfo.MSG_TYPE_IMAGE, "[image]");
        }
        info.setSelf(msg.isSelf());
        info.setFromUser(msg.getSender());
        info.setStatus(msg.getStatus());
        return info;
    }
}
