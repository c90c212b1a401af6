/*
 * Opens the chat screen when a conversation row is tapped. The listener is built with the row's
 * conversation item and the list adapter, and both are kept in final fields for the life of the
 * view. On a click it copies the conversation's display name and group id into a ChatInfo and
 * starts ChatActivity with the adapter's context. A row whose item has no V2TIMConversation does
 * nothing when tapped.
 */
package app.listeners;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvozo.groupdating.adapter.ConversationListAdapter;
import com.renvozo.groupdating.model.bean.ConversationBean;
import com.renvozo.groupdating.ui.chat.ChatActivity;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import kotlin.jvm.internal.Intrinsics;

public final class ConversationClickListener implements View.OnClickListener {
    public final ConversationListAdapter adapter;
    public final ConversationBean item;

    public ConversationClickListener(ConversationBean conversationBean, ConversationListAdapter conversationListAdapter) {
        this.item = conversationBean;
        this.adapter = conversationListAdapter;
    }

    @Override
    public final void onClick(View view) {
        ConversationBean conversationBean = this.item;
        BaseQuickAdapter quickAdapter = this.adapter;
        int defaultFlag = ConversationListAdapter.DEFAULT_FLAG;
        // Both captured values are checked for null before use, so a listener built with a null
        // item or adapter fails here instead of later in the chat screen.
        Intrinsics.checkNotNullParameter(conversationBean, "$item");
        Intrinsics.checkNotNullParameter(quickAdapter, "this$0");
        V2TIMConversation conversation = conversationBean.getConversation();
        // Items without a V2TIM conversation are ignored, so tapping such a row neither crashes
        // nor navigates.
        if (conversation != null) {
            ChatInfo chatInfo = new ChatInfo();
            chatInfo.setChatName(conversation.getShowName());
            // The chat id is the group id, and the type is fixed at V2TIM_GROUP for every conversation.
            chatInfo.setId(conversation.getGroupID());
            chatInfo.setType(V2TIMConversation.V2TIM_GROUP);
            // isTeamChat is passed as its default value, false
            ChatActivity.Launcher.start(quickAdapter.getContext(), chatInfo, false);
        }
    }
}
