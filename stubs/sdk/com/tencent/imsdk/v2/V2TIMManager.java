/* Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), which ships native code and needs Tencent's servers. Written from the app's call sites: a small in-memory IM inside this process. */
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The IM entry point. It holds every user, group, conversation and message of this process; logging in
 * switches the current user, and callbacks answer on the main thread.
 */
public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGOUT = 3;
    public static final String GROUP_TYPE_WORK = "Work";

    static final int ERR_NOT_LOGGED_IN = 6014;
    static final int ERR_NOT_FOUND = 6017;
    static final int ERR_NOT_MEMBER = 10007;
    static final int ERR_GROUP_NOT_FOUND = 10010;
    static final int ERR_GROUP_ID_USED = 10021;

    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMGroupManager GROUP_MANAGER = new V2TIMGroupManager();
    private static final V2TIMConversationManager CONVERSATION_MANAGER = new V2TIMConversationManager();
    private static final V2TIMMessageManager MESSAGE_MANAGER = new V2TIMMessageManager();
    private static final V2TIMOfflinePushManager OFFLINE_PUSH_MANAGER = new V2TIMOfflinePushManager();

    private String loginUser;
    private long seq;
    final Map<String, V2TIMUserFullInfo> users = new HashMap<>();
    final Map<String, V2TIMGroupInfo> groups = new HashMap<>();
    /** groupID to its members by userID, in joining order. */
    final Map<String, Map<String, V2TIMGroupMemberFullInfo>> members = new HashMap<>();
    /** "userID/groupID" to that user's receive option for the group. */
    final Map<String, Integer> recvOpts = new HashMap<>();
    /** userID to that user's conversations by conversation id. */
    final Map<String, Map<String, V2TIMConversation>> conversations = new HashMap<>();
    final List<V2TIMAdvancedMsgListener> msgListeners = new CopyOnWriteArrayList<>();
    V2TIMConversationListener conversationListener;

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMGroupManager getGroupManager() {
        return GROUP_MANAGER;
    }

    public static V2TIMConversationManager getConversationManager() {
        return CONVERSATION_MANAGER;
    }

    public static V2TIMMessageManager getMessageManager() {
        return MESSAGE_MANAGER;
    }

    public static V2TIMOfflinePushManager getOfflinePushManager() {
        return OFFLINE_PUSH_MANAGER;
    }

    /** Any user id logs in; the signature is not checked. */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        synchronized (this) {
            loginUser = userID;
            user(userID);
        }
        succeed(callback);
    }

    /** Ends the current login. */
    public void logout(V2TIMCallback callback) {
        synchronized (this) {
            loginUser = null;
        }
        succeed(callback);
    }

    public synchronized int getLoginStatus() {
        // Never 2, the SDK's logging-in status, because login here completes at once inside the
        // call.
        return loginUser == null ? V2TIM_STATUS_LOGOUT : V2TIM_STATUS_LOGINED;
    }

    public synchronized String getLoginUser() {
        return loginUser;
    }

    public String sendC2CTextMessage(String text, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        return send(MESSAGE_MANAGER.createTextMessage(text), userID, null, callback);
    }

    public String sendGroupTextMessage(String text, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        // priority is ignored here. The SDK passes it on so the server can rank the message when
        // the group's message rate is limited.
        return send(MESSAGE_MANAGER.createTextMessage(text), null, groupID, callback);
    }

    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        V2TIMConversation conversation;
        synchronized (this) {
            if (!loggedIn(callback)) {
                return;
            }
            Map<String, V2TIMGroupMemberFullInfo> group = members.get(groupID);
            if (group == null) {
                fail(callback, ERR_GROUP_NOT_FOUND, "group not found");
                return;
            }
            // Any existing group can be joined here, whatever its type. In the SDK a Work group
            // takes no join requests, and new members must be invited.
            if (!group.containsKey(loginUser)) {
                group.put(loginUser, member(loginUser, V2TIMGroupMemberFullInfo.ROLE_MEMBER));
            }
            conversation = conversation(loginUser, V2TIMConversation.V2TIM_GROUP, groupID);
        }
        changed(listOf(conversation));
        succeed(callback);
    }

    /** Leaves the group; the conversation stays until it is deleted. */
    public void quitGroup(String groupID, V2TIMCallback callback) {
        synchronized (this) {
            if (!loggedIn(callback)) {
                return;
            }
            Map<String, V2TIMGroupMemberFullInfo> group = members.get(groupID);
            if (group == null || group.remove(loginUser) == null) {
                fail(callback, ERR_NOT_MEMBER, "not a group member");
                return;
            }
        }
        succeed(callback);
    }

    public void dismissGroup(String groupID, V2TIMCallback callback) {
        synchronized (this) {
            if (!loggedIn(callback)) {
                return;
            }
            // Any logged-in user may dismiss a group here. The SDK's server accepts a dismissal
            // only from a caller allowed to make it, such as the owner.
            if (groups.remove(groupID) == null) {
                fail(callback, ERR_GROUP_NOT_FOUND, "group not found");
                return;
            }
            members.remove(groupID);
        }
        succeed(callback);
    }

    /** The profiles of the given users that are known here. */
    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        List<V2TIMUserFullInfo> result = new ArrayList<>();
        synchronized (this) {
            for (String userID : userIDList) {
                V2TIMUserFullInfo user = users.get(userID);
                if (user != null) {
                    V2TIMUserFullInfo copy = new V2TIMUserFullInfo();
                    copy.userID = user.userID;
                    copy.nickName = user.nickName;
                    copy.faceUrl = user.faceUrl;
                    copy.allowType = user.allowType;
                    result.add(copy);
                }
            }
        }
        succeed(callback, result);
    }

    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        synchronized (this) {
            if (!loggedIn(callback)) {
                return;
            }
            V2TIMUserFullInfo me = users.get(loginUser);
            if (info.nickName != null) {
                me.nickName = info.nickName;
            }
            if (info.faceUrl != null) {
                me.faceUrl = info.faceUrl;
            }
            if (info.allowType != null) {
                me.allowType = info.allowType;
            }
        }
        succeed(callback);
    }

    /** Stores a message in the conversations of sender and receivers and tells the listeners. */
    String send(V2TIMMessage msg, String userID, String groupID, V2TIMValueCallback<V2TIMMessage> callback) {
        List<V2TIMConversation> changed = new ArrayList<>();
        synchronized (this) {
            msg.msgID = "msg-" + (++seq);
            msg.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
            if (!loggedIn(callback)) {
                return msg.msgID;
            }
            Map<String, V2TIMGroupMemberFullInfo> group = groupID == null ? null : members.get(groupID);
            if (groupID != null && group == null) {
                fail(callback, ERR_GROUP_NOT_FOUND, "group not found");
                return msg.msgID;
            }
            if (group != null && !group.containsKey(loginUser)) {
                fail(callback, ERR_NOT_MEMBER, "not a group member");
                return msg.msgID;
            }
            V2TIMUserFullInfo me = users.get(loginUser);
            msg.sender = loginUser;
            msg.nickName = me.nickName;
            msg.faceUrl = me.faceUrl;
            msg.timestamp = System.currentTimeMillis() / 1000;
            msg.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
            if (group != null) {
                msg.groupID = groupID;
                for (String member : group.keySet()) {
                    changed.add(store(member, V2TIMConversation.V2TIM_GROUP, groupID, msg));
                }
            } else {
                msg.receiver = userID;
                user(userID);
                changed.add(store(loginUser, V2TIMConversation.V2TIM_C2C, userID, msg));
                if (!userID.equals(loginUser)) {
                    changed.add(store(userID, V2TIMConversation.V2TIM_C2C, loginUser, msg));
                }
            }
        }
        succeed(callback, msg);
        // Every listener hears each message, the sender's own included. The SDK does not report a
        // message sent from this device through onRecvNewMessage.
        onMain(() -> {
            for (V2TIMAdvancedMsgListener listener : msgListeners) {
                listener.onRecvNewMessage(msg);
            }
        });
        changed(changed);
        return msg.msgID;
    }

    private V2TIMConversation store(String owner, int type, String id, V2TIMMessage msg) {
        V2TIMConversation conversation = conversation(owner, type, id);
        conversation.messages.add(msg);
        if (!owner.equals(msg.sender)) {
            conversation.unreadCount++;
        }
        return conversation;
    }

    /** The conversation of a user, made when missing. Call with this locked. */
    V2TIMConversation conversation(String owner, int type, String id) {
        Map<String, V2TIMConversation> own = conversations.get(owner);
        if (own == null) {
            own = new LinkedHashMap<>();
            conversations.put(owner, own);
        }
        String conversationID = V2TIMConversation.idOf(type, id);
        V2TIMConversation conversation = own.get(conversationID);
        if (conversation == null) {
            conversation = new V2TIMConversation(owner, type, id);
            own.put(conversationID, conversation);
        }
        return conversation;
    }

    /** The conversations of the logged-in user. Call with this locked. */
    Map<String, V2TIMConversation> ownConversations() {
        Map<String, V2TIMConversation> own = conversations.get(loginUser);
        return own == null ? new LinkedHashMap<>() : own;
    }

    /** Tells the conversation listener of the logged-in user's changed conversations. */
    void changed(List<V2TIMConversation> changed) {
        List<V2TIMConversation> own = new ArrayList<>();
        synchronized (this) {
            for (V2TIMConversation conversation : changed) {
                if (conversation.owner.equals(loginUser) && !own.contains(conversation)) {
                    own.add(conversation);
                }
            }
        }
        onMain(() -> {
            V2TIMConversationListener listener = conversationListener;
            if (listener != null && !own.isEmpty()) {
                listener.onConversationChanged(own);
            }
        });
    }

    synchronized int recvOpt(String userID, String groupID) {
        Integer opt = recvOpts.get(userID + "/" + groupID);
        return opt == null ? V2TIMMessage.V2TIM_RECEIVE_MESSAGE : opt;
    }

    /** The profile of a user, made when missing, with no face: an empty URL, as the SDK gives. Call with this locked. */
    V2TIMUserFullInfo user(String userID) {
        V2TIMUserFullInfo user = users.get(userID);
        if (user == null) {
            user = new V2TIMUserFullInfo();
            user.userID = userID;
            user.faceUrl = "";
            users.put(userID, user);
        }
        return user;
    }

    V2TIMGroupMemberFullInfo member(String userID, int role) {
        user(userID);
        V2TIMGroupMemberFullInfo member = new V2TIMGroupMemberFullInfo();
        member.userID = userID;
        member.role = role;
        return member;
    }

    synchronized String newGroupID() {
        return "@TGS#" + (++seq);
    }

    /** Answers "not logged in" and returns false when nobody is. Call with this locked. */
    boolean loggedIn(Object callback) {
        if (loginUser != null) {
            return true;
        }
        if (callback instanceof V2TIMCallback) {
            fail((V2TIMCallback) callback, ERR_NOT_LOGGED_IN, "not logged in");
        } else {
            fail((V2TIMValueCallback<?>) callback, ERR_NOT_LOGGED_IN, "not logged in");
        }
        return false;
    }

    static List<V2TIMConversation> listOf(V2TIMConversation conversation) {
        List<V2TIMConversation> list = new ArrayList<>();
        list.add(conversation);
        return list;
    }

    static void succeed(V2TIMCallback callback) {
        if (callback != null) {
            onMain(callback::onSuccess);
        }
    }

    static <T> void succeed(V2TIMValueCallback<T> callback, T value) {
        if (callback != null) {
            onMain(() -> callback.onSuccess(value));
        }
    }

    static void fail(V2TIMCallback callback, int code, String desc) {
        if (callback != null) {
            onMain(() -> callback.onError(code, desc));
        }
    }

    static void fail(V2TIMValueCallback<?> callback, int code, String desc) {
        if (callback != null) {
            onMain(() -> callback.onError(code, desc));
        }
    }

    /** Runs now on the main thread, else posts there, as the SDK answers on the main thread. */
    static void onMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
