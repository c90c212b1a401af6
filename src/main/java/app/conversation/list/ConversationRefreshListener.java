package app.conversation.list;

import com.renvozo.groupdating.ui.conversation.ConversationListFragment;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import n.t.b.Intrinsics;

/**
 * Pull-to-refresh callback for the conversation list. It passes true to loadConversations, while
 * ConversationLoadMoreListener passes false to the same call.
 */
public final class ConversationRefreshListener implements OnRefreshListener {
    public final ConversationListFragment fragment;

    public ConversationRefreshListener(ConversationListFragment conversationListFragment) {
        this.fragment = conversationListFragment;
    }

    @Override
    public final void onRefresh(RefreshLayout refreshLayout) {
        ConversationListFragment conversationListFragment = this.fragment;
        ConversationListFragment.Companion companion = ConversationListFragment.Companion;
        Intrinsics.e(conversationListFragment, "this$0");
        Intrinsics.e(refreshLayout, "it");
        conversationListFragment.getViewModel().fetchConversations(true);
    }
}
