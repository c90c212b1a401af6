/*
 * Handles the exit button: it records one of two statistics events depending on fromSecondary,
 * dismisses the shared loading dialog, and finishes the activity unless the callback reports a
 * bind flow.
 */
package app.account.flow;

import android.view.View;

import com.renvozo.library.account.activity.BaseAccountSdkActivity;
import com.renvozo.library.account.common.enums.SceneType;

import account.network.StatisticsUtil;

public final class ExitClickListener implements View.OnClickListener {
    public final boolean fromSecondary;
    public final SceneType scene;
    public final PhoneAccountActions.RegisterCallback callback;
    public final BaseAccountSdkActivity activity;

    @Override
    public final void onClick(View v) {
        boolean flag1 = this.fromSecondary;
        SceneType sceneType = this.scene;
        PhoneAccountActions.RegisterCallback registerCallback = this.callback;
        BaseAccountSdkActivity mActivity = this.activity;
        // fromSecondary only selects which event code is reported; the rest of the click is the
        // same either way.
        if (flag1) {
            StatisticsUtil.reportAd(sceneType, "12", "2", "C12A1L4S3");
        } else {
            StatisticsUtil.reportAd(sceneType, "12", "2", "C12A2L3S3");
        }

        PhoneAccountActions.dismissLoadingDialog();

        // Unlike the cancel listener, no result is set before finishing, and the check is against
        // the bind flow rather than the register flow.
        if (registerCallback == null || !registerCallback.isBindFlow()) {
            mActivity.finish();
        }
    }

    public ExitClickListener(boolean fromSecondary, SceneType scene, PhoneAccountActions.RegisterCallback callback, BaseAccountSdkActivity activity) {
        this.fromSecondary = fromSecondary;
        this.scene = scene;
        this.callback = callback;
        this.activity = activity;
    }
}
