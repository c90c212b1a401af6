/*
 * Turns a Boolean activity result into MatchFragment's hi or bye handling.
 */
package app.match.callback;

import androidx.activity.result.ActivityResultCallback;

import com.renvozo.groupdating.ui.match.MatchFragment;

import kotlin.jvm.internal.Intrinsics;

public final class MatchResultCallback implements ActivityResultCallback {

    public final MatchFragment fragment;

    public MatchResultCallback(MatchFragment matchFragment) {
        this.fragment = matchFragment;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        MatchFragment matchFragment = this.fragment;
        Boolean bool = (Boolean) obj;
        MatchFragment.Companion companion = MatchFragment.companion;
        Intrinsics.checkNotNullParameter(matchFragment, "this$0");
        // areEqual handles a null result without throwing. TRUE calls handleSayHi2, FALSE calls
        // handleBye2, and null does neither.
        if (Intrinsics.areEqual(bool, Boolean.TRUE)) {
            matchFragment.handleSayHi2();
        } else if (Intrinsics.areEqual(bool, Boolean.FALSE)) {
            matchFragment.handleBye2();
        }
    }
}
