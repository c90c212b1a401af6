/*
 * Click handler for one conversation row: it builds a ChatInfo from the row's IM SDK conversation
 * and starts ChatActivity with it. The row's bean and the owning fragment are captured at
 * construction, and the fragment supplies the Context for the launch.
 */
package app.conversation.list;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.renvozo.groupdating.model.bean.ConversationBean;
import com.renvozo.groupdating.ui.chat.ChatActivity;
import com.renvozo.groupdating.ui.conversation.ConversationListFragment;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import kotlin.jvm.internal.Intrinsics;

public final class ConversationItemClickListener implements View.OnClickListener {
    public final ConversationBean $conversationBean;
    public final ConversationListFragment $this_apply;

    public ConversationItemClickListener(ConversationBean conversationBean, ConversationListFragment fragment) {
        this.$conversationBean = conversationBean;
        this.$this_apply = fragment;
    }

    @Override
    public final void onClick(View view) {
        ConversationBean conversationBean = this.$conversationBean;
        Fragment fragment = this.$this_apply;
        ConversationListFragment.Companion companion = ConversationListFragment.Companion;
        // Kotlin null checks on the captured values; a null bean or fragment throws here, before
        // anything is launched.
        Intrinsics.checkNotNullParameter(conversationBean, "$conversationBean");
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        V2TIMConversation conversation = conversationBean.getConversation();
        // A bean without a conversation makes the click do nothing.
        if (conversation != null) {
            // Open the group chat of this conversation
            ChatInfo chatInfo = new ChatInfo();
            chatInfo.setChatName(conversation.getShowName());
            // The group ID becomes the chat ID and the type is fixed to V2TIM_GROUP, so the chat
            // always opens as a group chat.
            chatInfo.setId(conversation.getGroupID());
            chatInfo.setType(V2TIMConversation.V2TIM_GROUP);
            ChatActivity.Launcher launcher = ChatActivity.Launcher;
            Context requireContext = fragment.requireContext();
            Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
            launcher.start(requireContext, chatInfo, true);
        }
    }
}
