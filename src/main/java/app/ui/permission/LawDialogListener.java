/*
 * Responds to a click on the privacy-guide screen by showing a CommonCenterDialog over that
 * screen. The dialog is built from four fixed texts, passed as the title, message, confirm label
 * and cancel label.
 */
package app.ui.permission;

import android.view.View;

import com.renvozo.groupdating.ui.splash.UserAllowLawActivity;
import com.renvozo.groupdating.widget.dialog.CommonCenterDialog;

import kotlin.jvm.internal.Intrinsics;

public final class LawDialogListener implements View.OnClickListener {

    public final UserAllowLawActivity activity;

    public LawDialogListener(UserAllowLawActivity userAllowLawActivity) {
        this.activity = userAllowLawActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        UserAllowLawActivity userAllowLawActivity = activity;
        UserAllowLawActivity.Companion companion = UserAllowLawActivity.Companion;
        Intrinsics.checkNotNullParameter(userAllowLawActivity, "this$0");
        CommonCenterDialog create = CommonCenterDialog.Companion.create("\u9700\u8981\u540c\u610f\u4e2a\u4eba\u4fe1\u606f\u4fdd\u62a4\u6307\u5f15\u624d\u80fd\u7ee7\u7eed\u4f7f\u7528\u4e0d\u65b9 App",
                "\u5982\u4e0d\u540c\u610f\u8be5\u6307\u5f15\uff0c\u5f88\u9057\u61be\u4f60\u5c06\u65e0\u6cd5\u4f7f\u7528\u4e0d\u65b9 App",
                "\u67e5\u770b\u6307\u5f15", "\u9000\u51fa\u5e94\u7528");
        // The cancel button is handled by DefaultPermissionCallback. The confirm button gets no
        // listener here.
        create.setDismissListener(new DefaultPermissionCallback());
        // The dialog is shown as a fragment of this activity with an empty tag; nothing here
        // finishes the screen, so it stays open behind the dialog.
        create.show(userAllowLawActivity.getSupportFragmentManager(), "");
    }
}
