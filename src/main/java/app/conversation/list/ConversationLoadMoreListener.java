/*
 * Load-more callback for the conversation list adapter; each call asks the fragment's view model
 * for more conversations.
 */
package app.conversation.list;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.renvozo.groupdating.ui.conversation.ConversationListFragment;

import kotlin.jvm.internal.Intrinsics;

public final class ConversationLoadMoreListener implements OnLoadMoreListener {
    public final ConversationListFragment fragment;

    public ConversationLoadMoreListener(ConversationListFragment conversationListFragment) {
        this.fragment = conversationListFragment;
    }

    @Override
    public final void onLoadMore() {
        ConversationListFragment conversationListFragment = this.fragment;
        ConversationListFragment.Companion companion = ConversationListFragment.Companion;
        Intrinsics.checkNotNullParameter(conversationListFragment, "this$0");
        // false is the flag for this path, while the pull-to-refresh listener makes the same call
        // with true.
        conversationListFragment.getViewModel().fetchConversations(false);
    }
}
