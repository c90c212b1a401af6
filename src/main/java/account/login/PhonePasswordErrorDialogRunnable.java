/*
 * Builds and shows, on whichever thread runs it, a two-button dialog whose confirm action moves
 * the user to SMS login for the same phone. While the dialog is open it is recorded in
 * PhoneLoginUtil.activeDialog.
 */
package account.login;

import android.content.DialogInterface;

import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.BaseAccountSdkActivity;
import com.renvozo.library.account.activity.login.AccountSdkLoginSmsActivity;
import com.renvozo.library.account.bean.AccountSdkPhoneExtra;
import com.renvozo.library.account.common.enums.SceneType;
import com.renvozo.library.account.open.LoginBuilder;
import com.renvozo.library.account.open.UI;
import com.renvozo.library.account.util.login.LoginSession;

import account.network.StatisticsUtil;
import app.account.span.ActionDialog;

/**
 * 手机号密码登录返回 21407 时，在界面线程弹出的提示框
 */
public final class PhonePasswordErrorDialogRunnable implements Runnable {
    public final BaseAccountSdkActivity activity;
    public final AccountSdkPhoneExtra phoneExtra;

    public PhonePasswordErrorDialogRunnable(BaseAccountSdkActivity activity, AccountSdkPhoneExtra phoneExtra) {
        this.activity = activity;
        this.phoneExtra = phoneExtra;
    }

    @Override
    public void run() {
        ActionDialog.Builder builder = new ActionDialog.Builder(activity);
        // Touches outside the dialog do not close it, so the user has to choose a button.
        builder.cancelableOnOutside = false;
        builder.title = activity.getResources().getString(R.string.accountsdk_login_dialog_title);
        builder.content = activity.getResources().getString(R.string.accountsdk_login_phone_error_pwd);
        builder.cancelText = activity.getResources().getString(R.string.accountsdk_cancel);
        builder.confirmText = activity.getResources().getString(R.string.accountsdk_login_quick_dialog_sure);
        builder.listener = new ActionDialog.DialogActionListener() {

            // Reports the choice, then starts the SMS login screen with a full-screen LoginSession
            // carrying the phone extra, so the number is already filled in.
            @Override
            public void onConfirm() {
                StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "3", "2", "C3A2L2S1");
                LoginSession loginSession =
                    new LoginSession(new LoginBuilder(UI.FULL_SCREEN));
                loginSession.setPhoneExtra(phoneExtra);
                AccountSdkLoginSmsActivity.start(activity, loginSession);
            }

            // Cancel and the other action do nothing beyond the dialog's own handling.
            @Override
            public void onCancel() {
            }

            @Override
            public void onOther() {
            }
        };
        // The dialog is stored before the dismiss listener is attached and before show. The
        // listener therefore clears the static field however the dialog closes.
        PhoneLoginUtil.activeDialog = builder.create();
        PhoneLoginUtil.activeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                PhoneLoginUtil.activeDialog = null;
            }
        });

        PhoneLoginUtil.activeDialog.show();
    }
}
