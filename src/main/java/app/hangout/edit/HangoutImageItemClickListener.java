/*
 * Click handler for an image cell in the hangout image list. It calls the holder's
 * onImageItemClick with the holder's imageUrl and its current adapter position.
 */
package app.hangout.edit;

import android.view.View;

import com.renvozo.groupdating.ui.hangout.edit.HangoutEditImageViewHolder;

import n.Unit;
import n.t.a.Function2;
import n.t.b.Intrinsics;

public final class HangoutImageItemClickListener implements View.OnClickListener {
    public final HangoutEditImageViewHolder viewHolder;

    public HangoutImageItemClickListener(HangoutEditImageViewHolder hangoutEditImageViewHolder) {
        this.viewHolder = hangoutEditImageViewHolder;
    }

    @Override
    public final void onClick(View view) {
        HangoutEditImageViewHolder hangoutEditImageViewHolder = this.viewHolder;
        Intrinsics.e(hangoutEditImageViewHolder, "$this_apply");
        Function2<? super String, ? super Integer, Unit> function2 = hangoutEditImageViewHolder.onImageItemClick;
        // Both onImageItemClick and imageUrl must be set before a click; if either is missing, the
        // handler ends in a throw instead of calling back.
        if (function2 != null) {
            // imageUrl is read at click time, so it is the URL from the holder's latest binding.
            String str = hangoutEditImageViewHolder.imageUrl;
            if (str != null) {
                function2.invoke(str, Integer.valueOf(hangoutEditImageViewHolder.getBindingAdapterPosition()));
            } else {
                Intrinsics.n("imageUrl");
                throw null;
            }
        } else {
            Intrinsics.n("onImageItemClick");
            throw null;
        }
    }
}
