/*
 * Action bound to a HangoutEditFragment and a request code. When it fires, it calls
 * MediaPicker.pickImages on the fragment's activity with the stored code and the fixed value 801,
 * ignoring the object passed in.
 */
package app.hangout.edit;

import com.renvozo.groupdating.ui.hangout.edit.HangoutEditFragment;

import app.media.MediaPicker;
import n.t.b.Intrinsics;

public final class HangoutLocationPermissionAction implements i.y.a.a {
    public final HangoutEditFragment fragment;
    public final int requestCode;

    public HangoutLocationPermissionAction(HangoutEditFragment hangoutEditFragment, int i) {
        this.fragment = hangoutEditFragment;
        this.requestCode = i;
    }

    @Override
    public final void onAction(Object obj) {
        HangoutEditFragment hangoutEditFragment = this.fragment;
        int i = this.requestCode;
        int defaultIndex = HangoutEditFragment.DEFAULT_INDEX;
        Intrinsics.e(hangoutEditFragment, "this$0");
        // requireActivity throws IllegalStateException if the fragment is no longer attached when
        // the action fires.
        MediaPicker.pickImages(hangoutEditFragment.requireActivity(), i, 801);
    }
}
