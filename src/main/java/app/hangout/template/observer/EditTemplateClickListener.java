/*
 * Opens the hangout edit screen from the template list with no template, so a hangout is built
 * from scratch. The current user's uid and team id are read from the template activity at click
 * time and handed to the edit launcher together with a null template.
 */
package app.hangout.template.observer;

import android.view.View;

import com.renvozo.groupdating.model.bean.HangoutTemplateBean;
import com.renvozo.groupdating.ui.hangout.edit.HangoutEditActivity;
import com.renvozo.groupdating.ui.hangout.template.HangoutTemplateActivity;

import n.t.b.Intrinsics;

public final class EditTemplateClickListener implements View.OnClickListener {

    public final HangoutTemplateActivity activity;

    public EditTemplateClickListener(HangoutTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        HangoutTemplateActivity activity = this.activity;
        HangoutTemplateActivity.Launcher launcher = HangoutTemplateActivity.launcher;
        Intrinsics.e(activity, "this$0");
        HangoutEditActivity.Launcher launcher2 = HangoutEditActivity.launcher;
        long uid = activity.getUser().getUid();
        Long teamId = activity.getUser().getTeamId();
        Intrinsics.c(teamId);
        // getTeamId returns a boxed Long, and unboxing it here means a user without a team cannot
        // reach start normally.
        launcher2.start(activity, uid, teamId.longValue(), (HangoutTemplateBean) null);
    }
}
