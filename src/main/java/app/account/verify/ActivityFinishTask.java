/*
 * Dialog action handler for the phone verification screen in which only the third action does
 * anything: it reports exit statistics with the flag given at construction, then finishes the
 * parent activity. Cancel and confirm do nothing.
 */
package app.account.verify;

import android.app.Activity;

import com.renvozo.library.account.activity.verify.AccountSdkVerifyPhoneActivity;

import app.account.span.ActionDialog;

public class ActivityFinishTask implements ActionDialog.DialogActionListener {

    public final Activity parentActivity;
    public final AccountSdkVerifyPhoneActivity activity;
    public final boolean keepOpen;

    public ActivityFinishTask(AccountSdkVerifyPhoneActivity activity, boolean keepOpen, Activity parentActivity) {
        this.activity = activity;
        this.keepOpen = keepOpen;
        this.parentActivity = parentActivity;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
    }

    @Override
    public void onOther() {
        AccountSdkVerifyPhoneActivity me = this.activity;
        boolean keepOpen = this.keepOpen;
        int defaultFromType = AccountSdkVerifyPhoneActivity.defaultFromType;
        me.reportExitStatistics(keepOpen);
        // The activity finished here is the separately passed parent activity, not the verify
        // activity whose statistics were just reported.
        parentActivity.finish();
    }
}
