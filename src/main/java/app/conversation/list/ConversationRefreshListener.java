/*
 * Pull-to-refresh callback for the conversation list; each refresh gesture fetches conversations
 * again through the fragment's view model.
 */
package app.conversation.list;

import com.renvozo.groupdating.ui.conversation.ConversationListFragment;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import kotlin.jvm.internal.Intrinsics;

public final class ConversationRefreshListener implements OnRefreshListener {
    public final ConversationListFragment fragment;

    public ConversationRefreshListener(ConversationListFragment conversationListFragment) {
        this.fragment = conversationListFragment;
    }

    @Override
    public final void onRefresh(RefreshLayout refreshLayout) {
        ConversationListFragment conversationListFragment = this.fragment;
        ConversationListFragment.Companion companion = ConversationListFragment.Companion;
        Intrinsics.checkNotNullParameter(conversationListFragment, "this$0");
        Intrinsics.checkNotNullParameter(refreshLayout, "it");
        // true is the flag that sets a refresh apart from the load-more path, which calls
        // fetchConversations(false).
        conversationListFragment.getViewModel().fetchConversations(true);
    }
}
