/* Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), which ships native code and needs Tencent's servers. Written from the app's call sites: a small in-memory IM inside this process. */
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The logged-in user's conversations, newest message first. */
public class V2TIMConversationManager {
    V2TIMConversationManager() {
    }

    public void setConversationListener(V2TIMConversationListener listener) {
        V2TIMManager.getInstance().conversationListener = listener;
    }

    /** A page of count conversations from index nextSeq. */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        V2TIMConversationResult result;
        synchronized (im) {
            if (!im.loggedIn(callback)) {
                return;
            }
            List<V2TIMConversation> all = new ArrayList<>(im.ownConversations().values());
            Collections.sort(all, (a, b) -> Long.compare(time(b), time(a)));
            int from = (int) Math.min(nextSeq, all.size());
            int to = (int) Math.min((long) from + count, all.size());
            result = new V2TIMConversationResult(to, to == all.size(), new ArrayList<>(all.subList(from, to)));
        }
        V2TIMManager.succeed(callback, result);
    }

    private static long time(V2TIMConversation conversation) {
        V2TIMMessage last = conversation.getLastMessage();
        return last == null ? 0 : last.timestamp;
    }

    public void getConversation(String conversationID, V2TIMValueCallback<V2TIMConversation> callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        V2TIMConversation conversation;
        synchronized (im) {
            if (!im.loggedIn(callback)) {
                return;
            }
            conversation = im.ownConversations().get(conversationID);
        }
        if (conversation == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_NOT_FOUND, "conversation not found");
        } else {
            V2TIMManager.succeed(callback, conversation);
        }
    }

    /** Drops the conversation and its messages for the logged-in user. */
    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        synchronized (im) {
            if (!im.loggedIn(callback)) {
                return;
            }
            im.ownConversations().remove(conversationID);
        }
        V2TIMManager.succeed(callback);
    }
}
