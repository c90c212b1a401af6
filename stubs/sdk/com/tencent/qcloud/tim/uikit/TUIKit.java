/* Stand-in for TUIKit (com.tencent.qcloud.tim.uikit), the IM UI kit that no registry serves. Written from the app's call sites, on top of the in-memory IM stand-in. */
package com.tencent.qcloud.tim.uikit;

import android.content.Context;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The kit's entry: the application context and the app's IM event listeners. */
public class TUIKit {
    private static Context appContext;
    private static final List<IMEventListener> LISTENERS = new CopyOnWriteArrayList<>();

    public static void init(Context context, int sdkAppID, TUIKitConfigs configs) {
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    /** The listener hears of new messages and changed conversations of the logged-in user. */
    public static void addIMEventListener(IMEventListener listener) {
        if (LISTENERS.isEmpty()) {
            V2TIMManager.getMessageManager().addAdvancedMsgListener(new V2TIMAdvancedMsgListener() {
                @Override
                public void onRecvNewMessage(V2TIMMessage msg) {
                    for (IMEventListener each : LISTENERS) {
                        each.onNewMessage(msg);
                    }
                }
            });
            V2TIMManager.getConversationManager().setConversationListener(new V2TIMConversationListener() {
                @Override
                public void onConversationChanged(List<V2TIMConversation> conversationList) {
                    for (IMEventListener each : LISTENERS) {
                        each.onRefreshConversation(conversationList);
                    }
                }
            });
        }
        LISTENERS.add(listener);
    }
}
