package app.conversation.list;

import com.renvozo.groupdating.ui.conversation.ConversationListFragment;

import i.v.a.a.b.a.f;
import i.v.a.a.b.c.e;

import n.t.b.Intrinsics;

/**
 * Pull-to-refresh callback for the conversation list. It passes true to loadConversations, while
 * ConversationLoadMoreListener passes false to the same call.
 */
public final class ConversationRefreshListener implements e {
    public final ConversationListFragment fragment;

    public ConversationRefreshListener(ConversationListFragment conversationListFragment) {
        this.fragment = conversationListFragment;
    }

    public final void a(f refreshLayout) {
        ConversationListFragment conversationListFragment = this.fragment;
        ConversationListFragment.Companion companion = ConversationListFragment.Companion;
        Intrinsics.e(conversationListFragment, "this$0");
        Intrinsics.e(refreshLayout, "it");
        conversationListFragment.getViewModel().loadConversations(true);
    }
}
