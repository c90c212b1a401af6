/*
 * Click handler that starts the HangoutEditFragment's poiLauncher. Whatever is picked comes back
 * only through the result callback registered with that launcher.
 */
package app.hangout.edit;

import android.view.View;

import com.renvozo.groupdating.ui.hangout.edit.HangoutEditFragment;

import n.Unit;
import n.t.b.Intrinsics;

public final class HangoutAddImageClickListener implements View.OnClickListener {
    public final HangoutEditFragment fragment;

    public HangoutAddImageClickListener(HangoutEditFragment hangoutEditFragment) {
        this.fragment = hangoutEditFragment;
    }

    @Override
    public final void onClick(View view) {
        HangoutEditFragment hangoutEditFragment = this.fragment;
        int i = HangoutEditFragment.DEFAULT_INDEX;
        Intrinsics.e(hangoutEditFragment, "this$0");
        hangoutEditFragment.poiLauncher.launch(Unit.a);
    }
}
