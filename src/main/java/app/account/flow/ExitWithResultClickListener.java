/*
 * Click handler that records a statistics event and dismisses the loading dialog. It then finishes
 * the activity with result code 19 unless a register flow is in progress.
 */
package app.account.flow;

import android.content.Intent;
import android.view.View;

import com.renvozo.library.account.activity.BaseAccountSdkActivity;
import com.renvozo.library.account.common.enums.SceneType;

import account.network.StatisticsUtil;

public final class ExitWithResultClickListener implements View.OnClickListener
{
    public final BaseAccountSdkActivity activity;
    public final PhoneAccountActions.RegisterCallback dialogHelper;
    public final SceneType sceneType;
    
    public ExitWithResultClickListener(final SceneType sceneType, final PhoneAccountActions.RegisterCallback dialogHelper, final BaseAccountSdkActivity activity) {
        this.sceneType = sceneType;
        this.dialogHelper = dialogHelper;
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        StatisticsUtil.reportAd(sceneType, "12", "2", "C12A1L3S1");
        PhoneAccountActions.dismissLoadingDialog();
        final PhoneAccountActions.RegisterCallback dialogHelper = this.dialogHelper;
        // A null dialogHelper counts as no register flow, so the activity finishes. The activity
        // stays open only when isRegisterFlow returns true, and the dialog is dismissed in either
        // case.
        if (dialogHelper == null || !dialogHelper.isRegisterFlow()) {
            this.activity.setResult(19, new Intent());
            this.activity.finish();
        }
    }
}
