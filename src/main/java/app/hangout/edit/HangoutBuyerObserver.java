/*
 * Keeps the fragment's titleData in step with the buyer value. Each change sets it to the display
 * text Buyer gives for that code, and a null buyer clears it to null.
 */
package app.hangout.edit;

import androidx.lifecycle.Observer;

import com.renvozo.groupdating.model.bean.Buyer;
import com.renvozo.groupdating.ui.hangout.edit.HangoutEditFragment;

import n.t.b.Intrinsics;

public final class HangoutBuyerObserver implements Observer<Integer> {
    public final HangoutEditFragment fragment;

    public HangoutBuyerObserver(HangoutEditFragment hangoutEditFragment) {
        this.fragment = hangoutEditFragment;
    }

    @Override
    public final void onChanged(Integer num) {
        HangoutEditFragment hangoutEditFragment = this.fragment;
        int i = HangoutEditFragment.DEFAULT_INDEX;
        Intrinsics.e(hangoutEditFragment, "this$0");
        if (num != null) {
            // The text is looked up in the fragment's resources at the moment of the change.
            hangoutEditFragment.titleData.setValue(Buyer.Companion.getText(num.intValue(), hangoutEditFragment.getResources()));
        } else {
            hangoutEditFragment.titleData.setValue(null);
        }
    }
}
