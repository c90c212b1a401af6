/*
 * Keeps the fragment's descriptionData in step with a time value. Each non-null value is formatted
 * with HangoutViewModel's date format and stored as text, and null clears the text to null.
 */
package app.hangout.edit;

import androidx.lifecycle.Observer;

import com.renvozo.groupdating.ui.hangout.HangoutViewModel;
import com.renvozo.groupdating.ui.hangout.edit.HangoutEditFragment;

import n.t.b.Intrinsics;

public final class HangoutTimeObserver implements Observer<Long> {
    public final HangoutEditFragment fragment;

    public HangoutTimeObserver(HangoutEditFragment hangoutEditFragment) {
        this.fragment = hangoutEditFragment;
    }

    @Override
    public final void onChanged(Long time) {
        HangoutEditFragment hangoutEditFragment = this.fragment;
        int i = HangoutEditFragment.DEFAULT_INDEX;
        Intrinsics.e(hangoutEditFragment, "this$0");
        if (time != null) {
            hangoutEditFragment.descriptionData.setValue(HangoutViewModel.Companion.getDateFormat().format(time));
        } else {
            hangoutEditFragment.descriptionData.setValue(null);
        }
    }
}
