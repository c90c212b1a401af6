/* Stand-in for TUIKit (com.tencent.qcloud.tim.uikit), the IM UI kit that no registry serves. Written from the app's call sites, on top of the in-memory IM stand-in. */
package com.tencent.qcloud.tim.uikit.modules.conversation;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The kit's copy of the conversation list: total unread count and pinned conversations. */
public class ConversationManagerKit {
    private static final ConversationManagerKit INSTANCE = new ConversationManagerKit();

    private final Set<String> topConversations = new HashSet<>();
    private int unreadTotal;

    public static ConversationManagerKit getInstance() {
        return INSTANCE;
    }

    /** Loads every conversation of the logged-in user; the callback gets the list, pinned ones first. */
    public void loadConversation(IUIKitCallBack callback) {
        V2TIMManager.getConversationManager().getConversationList(0, Integer.MAX_VALUE,
                new V2TIMValueCallback<V2TIMConversationResult>() {
                    @Override
                    public void onSuccess(V2TIMConversationResult result) {
                        List<V2TIMConversation> list = new ArrayList<>();
                        List<V2TIMConversation> rest = new ArrayList<>();
                        int total = 0;
                        for (V2TIMConversation conversation : result.getConversationList()) {
                            total += conversation.getUnreadCount();
                            String id = conversation.getType() == V2TIMConversation.V2TIM_GROUP
                                    ? conversation.getGroupID() : conversation.getUserID();
                            (topConversations.contains(id) ? list : rest).add(conversation);
                        }
                        list.addAll(rest);
                        unreadTotal = total;
                        if (callback != null) {
                            callback.onSuccess(list);
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                        if (callback != null) {
                            callback.onError("ConversationManagerKit", code, desc);
                        }
                    }
                });
    }

    /** Pins (or unpins) the conversation of a user or group id. */
    public void setConversationTop(String id, boolean isTop) {
        if (isTop) {
            topConversations.add(id);
        } else {
            topConversations.remove(id);
        }
    }

    public int getUnreadTotal() {
        return unreadTotal;
    }
}
