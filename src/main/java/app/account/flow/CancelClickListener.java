/*
 * Handles the cancel button: it records a statistics event, dismisses the shared loading dialog,
 * then finishes the activity with result code 19 unless the callback reports a register flow.
 */
package app.account.flow;

import android.content.Intent;
import android.view.View;

import com.renvozo.library.account.activity.BaseAccountSdkActivity;
import com.renvozo.library.account.common.enums.SceneType;

import account.network.StatisticsUtil;

public final class CancelClickListener implements View.OnClickListener {
    public final SceneType scene;
    public final PhoneAccountActions.RegisterCallback callback;
    public final BaseAccountSdkActivity activity;

    @Override
    public final void onClick(View v) {
        SceneType sceneType = this.scene;
        PhoneAccountActions.RegisterCallback registerCallback = this.callback;
        BaseAccountSdkActivity mActivity = this.activity;
        StatisticsUtil.reportAd(sceneType, "12", "2", "C12A1L4S1");
        PhoneAccountActions.dismissLoadingDialog();

        // With no callback, or one outside the register flow, the screen closes; inside the
        // register flow only the loading dialog goes away and the activity stays open.
        if (registerCallback == null || !registerCallback.isRegisterFlow()) {
            Intent intent = new Intent();
            mActivity.setResult(19, intent);
            mActivity.finish();
        }
    }

    public CancelClickListener(SceneType scene, PhoneAccountActions.RegisterCallback callback, BaseAccountSdkActivity activity) {
        this.scene = scene;
        this.callback = callback;
        this.activity = activity;
    }
}
