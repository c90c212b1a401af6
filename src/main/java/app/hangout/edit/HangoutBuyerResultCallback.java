/*
 * Receives the selector's result for the buyer field and writes it into the view model's buyer
 * LiveData.
 */
package app.hangout.edit;

import androidx.activity.result.ActivityResultCallback;

import com.renvozo.groupdating.ui.hangout.edit.HangoutEditFragment;

import n.t.b.Intrinsics;

public final class HangoutBuyerResultCallback implements ActivityResultCallback<Integer> {
    public final HangoutEditFragment fragment;

    public HangoutBuyerResultCallback(HangoutEditFragment hangoutEditFragment) {
        this.fragment = hangoutEditFragment;
    }

    @Override
    public final void onActivityResult(Integer num) {
        HangoutEditFragment hangoutEditFragment = this.fragment;
        int i = HangoutEditFragment.DEFAULT_INDEX;
        Intrinsics.e(hangoutEditFragment, "this$0");
        // Only -1 is turned into null; any other code, and a null result itself, is stored as
        // given. For example, 2 stays 2 and -1 becomes no buyer.
        if (num == null || num.intValue() != -1) {
            hangoutEditFragment.getViewModel().buyer.setValue(num);
        } else {
            hangoutEditFragment.getViewModel().buyer.setValue(null);
        }
    }
}
