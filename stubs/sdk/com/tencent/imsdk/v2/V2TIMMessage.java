/* Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), which ships native code and needs Tencent's servers. Written from the app's call sites: a small in-memory IM inside this process. */
package com.tencent.imsdk.v2;

/** A message: made by the message manager's create methods, filled in when it is sent. */
public class V2TIMMessage {
    public static final int V2TIM_MSG_STATUS_SENDING = 1;
    public static final int V2TIM_MSG_STATUS_SEND_SUCC = 2;
    public static final int V2TIM_MSG_STATUS_SEND_FAIL = 3;

    public static final int V2TIM_PRIORITY_DEFAULT = 0;
    public static final int V2TIM_PRIORITY_NORMAL = 2;

    /** Receive options of a conversation. */
    public static final int V2TIM_RECEIVE_MESSAGE = 0;
    public static final int V2TIM_RECEIVE_NOT_NOTIFY_MESSAGE = 2;

    public static final int V2TIM_ELEM_TYPE_NONE = 0;
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;
    public static final int V2TIM_ELEM_TYPE_IMAGE = 3;
    public static final int V2TIM_ELEM_TYPE_SOUND = 4;
    public static final int V2TIM_ELEM_TYPE_VIDEO = 5;
    public static final int V2TIM_ELEM_TYPE_GROUP_TIPS = 9;

    String msgID;
    long timestamp;
    String sender;
    String nickName;
    String faceUrl;
    /** The other side of a one-to-one message, null in a group. */
    String receiver;
    String groupID;
    int status = V2TIM_MSG_STATUS_SENDING;
    boolean read;
    V2TIMTextElem textElem;
    V2TIMCustomElem customElem;
    V2TIMImageElem imageElem;
    V2TIMSoundElem soundElem;
    V2TIMVideoElem videoElem;
    V2TIMGroupTipsElem groupTipsElem;

    public String getMsgID() {
        return msgID;
    }

    /** Seconds. */
    public long getTimestamp() {
        return timestamp;
    }

    public String getSender() {
        return sender;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    /** The other user of a one-to-one message as the logged-in user sees it; null in a group. */
    public String getUserID() {
        if (groupID != null) {
            return null;
        }
        return isSelf() ? receiver : sender;
    }

    public String getGroupID() {
        return groupID;
    }

    public int getStatus() {
        return status;
    }

    public boolean isSelf() {
        return sender != null && sender.equals(V2TIMManager.getInstance().getLoginUser());
    }

    public boolean isRead() {
        return isSelf() || read;
    }

    public int getElemType() {
        if (textElem != null) {
            return V2TIM_ELEM_TYPE_TEXT;
        } else if (customElem != null) {
            return V2TIM_ELEM_TYPE_CUSTOM;
        } else if (imageElem != null) {
            return V2TIM_ELEM_TYPE_IMAGE;
        } else if (soundElem != null) {
            return V2TIM_ELEM_TYPE_SOUND;
        } else if (videoElem != null) {
            return V2TIM_ELEM_TYPE_VIDEO;
        } else if (groupTipsElem != null) {
            return V2TIM_ELEM_TYPE_GROUP_TIPS;
        }
        return V2TIM_ELEM_TYPE_NONE;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    public V2TIMCustomElem getCustomElem() {
        return customElem;
    }

    public V2TIMImageElem getImageElem() {
        return imageElem;
    }

    public V2TIMSoundElem getSoundElem() {
        return soundElem;
    }

    public V2TIMVideoElem getVideoElem() {
        return videoElem;
    }

    public V2TIMGroupTipsElem getGroupTipsElem() {
        return groupTipsElem;
    }
}
