/*
 * Opens the hangout edit screen from the template preview. The previewed template is passed along
 * with the uid and team id held by the preview activity, all read at click time.
 */
package ui.hangout.preview.listeners;

import android.view.View;

import com.renvozo.groupdating.ui.hangout.edit.HangoutEditActivity;
import com.renvozo.groupdating.ui.hangout.preview.HangoutTemplatePreviewActivity;

import kotlin.jvm.internal.Intrinsics;

public final class EditTemplatePreviewClickListener implements View.OnClickListener {

    public final HangoutTemplatePreviewActivity activity;

    public EditTemplatePreviewClickListener(HangoutTemplatePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        HangoutTemplatePreviewActivity activity = this.activity;
        HangoutTemplatePreviewActivity.Companion companion = HangoutTemplatePreviewActivity.Companion;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        HangoutEditActivity.Launcher launcher = HangoutEditActivity.Launcher;
        // Both ids come back here as primitive longs, so unlike the template list's edit click
        // there is no team-id null check before starting.
        long longValue = activity.getUid();
        long longValue2 = activity.getTeamId();
        // This call passes the actual previewed template, where the template list's edit click
        // passes null.
        launcher.start(activity, longValue, longValue2, activity.getTemplate());
    }
}
