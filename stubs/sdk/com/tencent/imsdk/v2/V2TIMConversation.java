/* Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), which ships native code and needs Tencent's servers. Written from the app's call sites: a small in-memory IM inside this process. */
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

/** One conversation of one user: "c2c_<userID>" or "group_<groupID>", with its messages and unread count. */
public class V2TIMConversation {
    public static final int V2TIM_C2C = 1;
    public static final int V2TIM_GROUP = 2;

    final String owner;
    final int type;
    final String id;
    final List<V2TIMMessage> messages = new ArrayList<>();
    int unreadCount;

    V2TIMConversation(String owner, int type, String id) {
        this.owner = owner;
        this.type = type;
        this.id = id;
    }

    static String idOf(int type, String id) {
        return (type == V2TIM_C2C ? "c2c_" : "group_") + id;
    }

    public int getType() {
        return type;
    }

    public String getConversationID() {
        return idOf(type, id);
    }

    public String getUserID() {
        return type == V2TIM_C2C ? id : null;
    }

    public String getGroupID() {
        return type == V2TIM_GROUP ? id : null;
    }

    /** The other user's nickname or the group name, else the id. */
    public String getShowName() {
        V2TIMManager im = V2TIMManager.getInstance();
        synchronized (im) {
            String name = null;
            if (type == V2TIM_C2C) {
                V2TIMUserFullInfo user = im.users.get(id);
                name = user == null ? null : user.nickName;
            } else {
                V2TIMGroupInfo group = im.groups.get(id);
                name = group == null ? null : group.groupName;
            }
            return name == null || name.isEmpty() ? id : name;
        }
    }

    public String getFaceUrl() {
        V2TIMManager im = V2TIMManager.getInstance();
        synchronized (im) {
            V2TIMUserFullInfo user = type == V2TIM_C2C ? im.users.get(id) : null;
            return user == null ? null : user.faceUrl;
        }
    }

    public int getRecvOpt() {
        return type == V2TIM_GROUP ? V2TIMManager.getInstance().recvOpt(owner, id) : V2TIMMessage.V2TIM_RECEIVE_MESSAGE;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public V2TIMMessage getLastMessage() {
        synchronized (V2TIMManager.getInstance()) {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }

    /** Drafts are not kept: always null. */
    public String getDraftText() {
        return null;
    }

    public long getDraftTimestamp() {
        return 0;
    }
}
