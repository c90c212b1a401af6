/*
 * Click handler that passes HangoutEditFragment's lifecycle scope to a helper call, along with a
 * new HangoutEditFragment$initView$3$1 built with the fragment and a null second argument.
 */
package app.hangout.edit;

import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import com.renvozo.groupdating.ui.hangout.edit.HangoutEditFragment;
import com.renvozo.groupdating.ui.hangout.edit.HangoutEditFragment$initView$3$1;

import n.t.b.Intrinsics;

public final class HangoutInitClickListener implements View.OnClickListener {
    public final HangoutEditFragment fragment;

    public HangoutInitClickListener(HangoutEditFragment hangoutEditFragment) {
        this.fragment = hangoutEditFragment;
    }

    @Override
    public final void onClick(View view) {
        HangoutEditFragment hangoutEditFragment = this.fragment;
        int i = HangoutEditFragment.DEFAULT_INDEX;
        Intrinsics.e(hangoutEditFragment, "this$0");
        // Using the fragment's lifecycleScope ties the block to a scope that androidx cancels when
        // the fragment's lifecycle is destroyed.
        n.x.t.a.n.m.c1.a.q0(LifecycleOwnerKt.getLifecycleScope(hangoutEditFragment), null, null, new HangoutEditFragment$initView$3$1(hangoutEditFragment, null), 3, null);
    }
}
