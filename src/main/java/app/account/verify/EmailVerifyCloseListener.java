/*
 * Click handler that records a close event for the e-mail verification screen and then finishes
 * that activity.
 */
package app.account.verify;

import android.view.View;

import com.renvozo.library.account.activity.verify.AccountSdkVerifyEmailActivity;
import com.renvozo.library.account.common.enums.SceneType;

import account.network.StatisticsUtil;

public class EmailVerifyCloseListener implements View.OnClickListener {

    public final AccountSdkVerifyEmailActivity activity;

    public EmailVerifyCloseListener(AccountSdkVerifyEmailActivity me) {
        this.activity = me;
    }

    @Override
    public void onClick(View view) {
        // These are fixed tags for the full-screen scene, and they differ from the code-entry tag
        // that EmailVerifyCodeListener reports.
        StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "8", "2", "C8A2L2S4");
        this.activity.finish();
    }
}
