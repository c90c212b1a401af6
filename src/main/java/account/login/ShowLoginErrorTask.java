/*
 * Shows the outcome of a failed quick login on the activity and counts it in
 * QuickLoginUtil.retryCount. Every use in QuickLoginUtil posts it through runOnUiThread.
 */
package account.login;

import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.BaseAccountSdkActivity;
import com.renvozo.library.account.common.enums.SceneType;
import com.renvozo.library.account.util.login.LoginSession;

public final class ShowLoginErrorTask implements Runnable {
    public final BaseAccountSdkActivity activity;
    public final SceneType sceneType;
    public final LoginSession loginSession;

    public ShowLoginErrorTask(BaseAccountSdkActivity activity, SceneType sceneType, LoginSession loginSession) {
        this.activity = activity;
        this.sceneType = sceneType;
        this.loginSession = loginSession;
    }

    /**
     * The counter is raised before the test. Starting from 0, the first two failures see 1 and 2
     * and get the plain error, shown as a message in full-screen scenes and as a toast elsewhere;
     * the third failure sees 3 and gets the dialog.
     */
    @Override
    public void run() {
        activity.hideLoading();
        QuickLoginUtil.retryCount++;
        // from the third failure on, offer the SMS login instead of another error message
        if (sceneType == SceneType.FULL_SCREEN) {
            if (QuickLoginUtil.retryCount < 3) {
                activity.showMessage(activity.getResources().getString(R.string.accountsdk_login_quick_error));
            } else {
                QuickLoginUtil.showQuickLoginDialog(activity, loginSession);
            }
        } else {
            if (QuickLoginUtil.retryCount < 3) {
                activity.showToast(activity.getResources().getString(R.string.accountsdk_login_quick_error), 0);
            } else {
                QuickLoginUtil.showQuickLoginDialog(activity, loginSession);
            }
        }
    }
}
