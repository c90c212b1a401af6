/*
 * Click handler for the add slot in the hangout image list. It passes the view holder's current
 * adapter position to the holder's onAddItemClick function.
 */
package app.hangout.edit;

import android.view.View;

import com.renvozo.groupdating.ui.hangout.edit.HangoutEditImageViewHolder;

import n.Unit;
import n.t.a.Function1;
import n.t.b.Intrinsics;

public final class HangoutAddItemClickListener implements View.OnClickListener {
    public final HangoutEditImageViewHolder viewHolder;

    public HangoutAddItemClickListener(HangoutEditImageViewHolder hangoutEditImageViewHolder) {
        this.viewHolder = hangoutEditImageViewHolder;
    }

    @Override
    public final void onClick(View view) {
        HangoutEditImageViewHolder hangoutEditImageViewHolder = this.viewHolder;
        Intrinsics.e(hangoutEditImageViewHolder, "$this_apply");
        Function1<? super Integer, Unit> function1 = hangoutEditImageViewHolder.onAddItemClick;
        if (function1 != null) {
            // The position is read at click time, so it reflects the holder's current binding. It
            // can be RecyclerView.NO_POSITION (-1) while the item is being removed.
            function1.invoke(Integer.valueOf(hangoutEditImageViewHolder.getBindingAdapterPosition()));
        } else {
            // onAddItemClick must be assigned before the holder can be clicked; otherwise this
            // branch ends in a throw.
            Intrinsics.n("onAddItemClick");
            throw null;
        }
    }
}
