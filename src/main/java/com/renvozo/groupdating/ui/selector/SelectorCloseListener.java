package com.renvozo.groupdating.ui.selector;

import android.app.Activity;
import android.view.View;


import kotlin.jvm.internal.Intrinsics;

/**
 * Closes the selector without a choice. The result is RESULT_CANCELED, so the caller's
 * onActivityResult sees a cancel.
 */
public final class SelectorCloseListener implements View.OnClickListener {
    public final SelectorActivity activity;

    public SelectorCloseListener(SelectorActivity selectorActivity) {
        this.activity = selectorActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SelectorActivity selectorActivity = this.activity;
        int state = SelectorActivity.initialState;
        Intrinsics.checkNotNullParameter(selectorActivity, "this$0");
        // Set the result before finish() so that it goes back to the caller.
        selectorActivity.setResult(Activity.RESULT_CANCELED);
        selectorActivity.finish();
    }
}
