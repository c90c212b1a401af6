/*
 * Passes long presses on a conversation row to the adapter's LongClickListener as an index into
 * the conversation data. The listener holds the adapter and the row's view holder. It reads the
 * holder's position at press time, not at bind time. The press is always reported as consumed,
 * even when no listener is registered.
 */
package app.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renvozo.groupdating.adapter.ConversationListAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class ConversationLongClickListener implements View.OnLongClickListener {
    public final ConversationListAdapter adapter;
    public final BaseViewHolder holder;

    public ConversationLongClickListener(ConversationListAdapter conversationListAdapter, BaseViewHolder baseViewHolder) {
        this.adapter = conversationListAdapter;
        this.holder = baseViewHolder;
    }

    @Override
    public final boolean onLongClick(View view) {
        ConversationListAdapter conversationListAdapter = this.adapter;
        RecyclerView.ViewHolder viewHolder = this.holder;
        int defaultFlag = ConversationListAdapter.DEFAULT_FLAG;
        Intrinsics.checkNotNullParameter(conversationListAdapter, "this$0");
        Intrinsics.checkNotNullParameter(viewHolder, "$holder");
        ConversationListAdapter.LongClickListener longClickListener = conversationListAdapter.getLongClickListener();
        // With no listener set, the press is still consumed, so Android does not go on to treat it
        // as a normal click.
        if (longClickListener == null) {
            return true;
        }
        // Layout position, which can lag the adapter position while updates are pending; less the
        // team header row, it is the conversation's index in the data.
        longClickListener.onItemLongClick(viewHolder.getLayoutPosition() - conversationListAdapter.getHeaderLayoutCount());
        return true;
    }
}
