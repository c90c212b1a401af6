package ui.hangout.preview.listeners;

import android.view.View;

import com.renvozo.groupdating.ui.hangout.edit.HangoutEditActivity;
import com.renvozo.groupdating.ui.hangout.preview.HangoutTemplatePreviewActivity;

import n.t.b.Intrinsics;

/**
 * Opens the editor for the template being previewed, with this activity's uid and teamId.
 */
public final class EditTemplatePreviewClickListener implements View.OnClickListener {

    public final HangoutTemplatePreviewActivity activity;

    public EditTemplatePreviewClickListener(HangoutTemplatePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        HangoutTemplatePreviewActivity activity = this.activity;
        HangoutTemplatePreviewActivity.Companion companion = HangoutTemplatePreviewActivity.companion;
        Intrinsics.e(activity, "this$0");
        HangoutEditActivity.Launcher launcher = HangoutEditActivity.launcher;
        // uid and teamId are read through getValue() and unboxed, so both must resolve to non-null
        // numbers.
        long longValue = ((Number) activity.uid.getValue()).longValue();
        long longValue2 = ((Number) activity.teamId.getValue()).longValue();
        launcher.start(activity, longValue, longValue2, activity.getTemplate());
    }
}
