/*
 * Forwards a long press on an image cell to the holder's onImageItemLongClick callback with the
 * cell's image URL and its current position. The holder must have both the callback and imageUrl
 * set before the first press; if either is null, the handler throws instead of returning.
 */
package app.hangout.edit;

import android.view.View;

import com.renvozo.groupdating.ui.hangout.edit.HangoutEditImageViewHolder;

import n.t.a.Function2;
import n.t.b.Intrinsics;

public final class ImageItemLongClickListener implements View.OnLongClickListener {
    public final HangoutEditImageViewHolder holder;

    public ImageItemLongClickListener(HangoutEditImageViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View view) {
        HangoutEditImageViewHolder holder = this.holder;
        Intrinsics.e(holder, "$this_apply");
        Function2 function2 = holder.onImageItemLongClick;
        if (function2 == null) {
            Intrinsics.n("onImageItemLongClick");
            throw null;
        }
        // The URL is checked only after the callback, so when both are missing the callback is the
        // one reported.
        String str = holder.imageUrl;
        if (str != null) {
            function2.invoke(str, Integer.valueOf(holder.getBindingAdapterPosition()));
            return true;
        }
        Intrinsics.n("imageUrl");
        throw null;
    }
}
