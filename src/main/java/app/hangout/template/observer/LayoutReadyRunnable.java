/*
 * Runs once the template screen has been laid out. It measures how far the collapsing header can
 * shrink and then attaches an app bar offset listener that uses that distance. It has to run after
 * layout, because heights read earlier are still zero.
 */
package app.hangout.template.observer;

import com.renvozo.groupdating.databinding.ActivityHangoutTemplateBinding;
import com.renvozo.groupdating.ui.hangout.template.HangoutTemplateActivity;

import n.t.b.Intrinsics;

public final class LayoutReadyRunnable implements Runnable {

    public final HangoutTemplateActivity activity;

    public LayoutReadyRunnable(HangoutTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        HangoutTemplateActivity activity = this.activity;
        HangoutTemplateActivity.Launcher launcher = HangoutTemplateActivity.launcher;
        Intrinsics.e(activity, "this$0");
        // Example: a collapsing layout 600 px tall with a minimum height of 150 px gives 450, the
        // offset distance treated as fully collapsed.
        float scrollRange = ((ActivityHangoutTemplateBinding) activity.getBinding()).collapsingLayout.getHeight()
                - ((ActivityHangoutTemplateBinding) activity.getBinding()).collapsingLayout.getMinimumHeight();
        ((ActivityHangoutTemplateBinding) activity.getBinding()).appBar.addOnOffsetChangedListener(new TemplateAppBarOffsetListener(activity, scrollRange));
    }
}
