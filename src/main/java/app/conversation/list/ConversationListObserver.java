/*
 * Feeds each conversation list emitted by LiveData into the fragment's adapter, replacing what was
 * shown before.
 */
package app.conversation.list;

import androidx.lifecycle.Observer;

import com.renvozo.groupdating.ui.conversation.ConversationListFragment;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ConversationListObserver implements Observer {
    public final ConversationListFragment fragment;

    public ConversationListObserver(ConversationListFragment conversationListFragment) {
        this.fragment = conversationListFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        ConversationListFragment conversationListFragment = this.fragment;
        List list = (List) obj;
        ConversationListFragment.Companion companion = ConversationListFragment.Companion;
        Intrinsics.checkNotNullParameter(conversationListFragment, "this$0");
        // setList replaces the adapter's whole data set rather than appending, so each emission
        // must carry the complete list, earlier pages included.
        conversationListFragment.getAdapter().setList(list);
    }
}
