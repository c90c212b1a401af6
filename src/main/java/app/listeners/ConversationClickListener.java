package app.listeners;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvozo.groupdating.adapter.ConversationListAdapter;
import com.renvozo.groupdating.model.bean.ConversationBean;
import com.renvozo.groupdating.ui.chat.ChatActivity;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import n.t.b.o_2;

/**
 * Opens the chat for the bound item, using the adapter's context to start the activity.
 */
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
        o_2.e(conversationBean, "$item");
        o_2.e(quickAdapter, "this$0");
        V2TIMConversation conversation = conversationBean.getConversation();
        // A bean without a conversation makes the click do nothing.
        if (conversation != null) {
            ChatInfo chatInfo = new ChatInfo();
            chatInfo.setChatName(conversation.getShowName());
            // The chat id is the group id, and the type is fixed at 2 for every conversation.
            chatInfo.setId(conversation.getGroupID());
            chatInfo.setType(2);
            // mask 4 leaves the boolean argument at its default value
            ChatActivity.Companion.start$default(ChatActivity.Companion, quickAdapter.getContext(), chatInfo, false, 4);
        }
    }
}
