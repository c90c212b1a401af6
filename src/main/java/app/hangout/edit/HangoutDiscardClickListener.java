/*
 * Asks for confirmation before leaving the hangout editor. On click it builds a CommonCenterDialog
 * with the discard title and the ok and cancel texts, and makes it non-cancelable. It then
 * attaches an ActivityFinishCallback for the activity as the dialog's listener and shows the
 * dialog.
 */
package app.hangout.edit;

import android.view.View;

import com.renvozo.groupdating.ui.hangout.edit.HangoutEditActivity;
import com.renvozo.groupdating.widget.dialog.CommonCenterDialog;
import com.renvozo.manhattan.R;

import kotlin.jvm.internal.Intrinsics;

public final class HangoutDiscardClickListener implements View.OnClickListener {
    public final HangoutEditActivity activity;

    public HangoutDiscardClickListener(HangoutEditActivity hangoutEditActivity) {
        this.activity = hangoutEditActivity;
    }

    @Override
    public final void onClick(View view) {
        HangoutEditActivity hangoutEditActivity = this.activity;
        HangoutEditActivity.Launcher launcher = HangoutEditActivity.Launcher;
        Intrinsics.checkNotNullParameter(hangoutEditActivity, "this$0");
        CommonCenterDialog.Companion companion = CommonCenterDialog.Companion;
        String string = hangoutEditActivity.getResources().getString(R.string.hangout_discard_edit_title);
        String string2 = hangoutEditActivity.getResources().getString(R.string.hangout_discard_edit_ok);
        Intrinsics.checkNotNullExpressionValue(string2, "resources.getString(R.string.hangout_discard_edit_ok)");
        String string3 = hangoutEditActivity.getResources().getString(R.string.hangout_discard_edit_cancel);
        Intrinsics.checkNotNullExpressionValue(string3, "resources.getString(R.string.hangout_discard_edit_cancel)");
        CommonCenterDialog create = companion.create(string, null, string2, string3);
        // Non-cancelable means back presses and outside taps do not dismiss the dialog.
        create.setCancelable(false);
        create.setListener(new ActivityFinishCallback(hangoutEditActivity));
        // The tag "DiscardEditionDialog" names the dialog in the activity's support fragment
        // manager.
        create.show(hangoutEditActivity.getSupportFragmentManager(), "DiscardEditionDialog");
    }
}
