/*
 * Fades the template screen's title in as the app bar collapses. The scale is the header's
 * shrinkable height, which was measured once after layout and stays fixed for the life of this
 * listener.
 */
package app.hangout.template.observer;

import com.google.android.material.appbar.AppBarLayout;
import com.renvozo.groupdating.databinding.ActivityHangoutTemplateBinding;
import com.renvozo.groupdating.ui.hangout.template.HangoutTemplateActivity;

import n.t.b.Intrinsics;

public final class TemplateAppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {

    public final HangoutTemplateActivity activity;
    public final float scrollRange;

    public TemplateAppBarOffsetListener(HangoutTemplateActivity activity, float scrollRange) {
        this.activity = activity;
        this.scrollRange = scrollRange;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        HangoutTemplateActivity activity = this.activity;
        // Example: with scrollRange 450, an offset of -225 gives |-225| / 450 = 0.5, a
        // half-visible title, and any offset of -450 or lower gives full opacity.
        float scrollRange = this.scrollRange;
        HangoutTemplateActivity.Launcher launcher = HangoutTemplateActivity.launcher;
        Intrinsics.e(activity, "this$0");
        // Title alpha follows how far the app bar has collapsed, clamped to [0, 1]
        ((ActivityHangoutTemplateBinding) activity.getBinding()).title.setAlpha(n.w.f.c(((float) Math.abs(i)) / scrollRange, 0.0f, 1.0f));
    }
}
