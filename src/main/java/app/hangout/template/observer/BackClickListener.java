/*
 * Closes the hangout template screen when its back control is clicked by finishing the activity
 * this listener was built with.
 */
package app.hangout.template.observer;

import android.app.Activity;
import android.view.View;

import com.renvozo.groupdating.ui.hangout.template.HangoutTemplateActivity;

import n.t.b.Intrinsics;

public final class BackClickListener implements View.OnClickListener {

    public final HangoutTemplateActivity activity;

    public BackClickListener(HangoutTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Activity activity = this.activity;
        HangoutTemplateActivity.Launcher launcher = HangoutTemplateActivity.launcher;
        Intrinsics.e(activity, "this$0");
        // The activity ends without setting a result, and control returns to whatever started it.
        activity.finish();
    }
}
