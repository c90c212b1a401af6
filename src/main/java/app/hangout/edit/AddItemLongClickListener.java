/*
 * Forwards a long press on the add-item cell of the hangout edit image list to the holder's
 * onAddItemLongClick callback, passing the holder's current position, and always consumes the
 * event.
 */
package app.hangout.edit;

import android.view.View;

import com.renvozo.groupdating.ui.hangout.edit.HangoutEditImageViewHolder;

import n.t.a.Function1;
import n.t.b.Intrinsics;

public final class AddItemLongClickListener implements View.OnLongClickListener {
    public final HangoutEditImageViewHolder holder;

    public AddItemLongClickListener(HangoutEditImageViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View view) {
        HangoutEditImageViewHolder holder = this.holder;
        Intrinsics.e(holder, "$this_apply");
        Function1 function1 = holder.onAddItemLongClick;
        if (function1 == null) {
            Intrinsics.n("onAddItemLongClick");
            throw null;
        }
        // The position is read when the press happens, not when the holder was bound, so it
        // follows any moves made since then; RecyclerView reports NO_POSITION (-1) while an update
        // is pending, and that value is passed on unchecked.
        function1.invoke(Integer.valueOf(holder.getBindingAdapterPosition()));
        // Returning true marks the long press as handled, so no ordinary click fires when the
        // finger lifts.
        return true;
    }
}
