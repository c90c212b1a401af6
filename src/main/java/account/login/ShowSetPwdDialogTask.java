/*
 * Shows a dialog whose text is the given phone string, with three choices: continue to SMS login,
 * set a password, or cancel. Each choice sends StatisticsUtil its own code. While visible, the
 * dialog is held in PhoneLoginUtil.pendingDialog, and it is cleared from there on dismiss.
 */
package account.login;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.BaseAccountSdkActivity;
import com.renvozo.library.account.activity.login.AccountSdkLoginSmsActivity;
import com.renvozo.library.account.bean.AccountSdkPhoneExtra;
import com.renvozo.library.account.common.enums.SceneType;
import com.renvozo.library.account.open.LoginBuilder;
import com.renvozo.library.account.open.UI;
import com.renvozo.library.account.util.login.LoginSession;

import account.network.StatisticsUtil;
import app.account.event.AccountSdkFacade;
import app.account.span.ActionDialog;
import app.util.StringHelper;

public final class ShowSetPwdDialogTask implements Runnable {
    public final BaseAccountSdkActivity activity;
    public final String phone;
    public final AccountSdkPhoneExtra phoneExtra;

    public ShowSetPwdDialogTask(BaseAccountSdkActivity activity, String phone, AccountSdkPhoneExtra phoneExtra) {
        this.activity = activity;
        this.phone = phone;
        this.phoneExtra = phoneExtra;
    }

    @Override
    public void run() {
        // Reports that the dialog is being shown, before it is built.
        StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "3", "1", "C3A1L2");

        ActionDialog.Builder builder = new ActionDialog.Builder(activity);
        builder.cancelableOnOutside = false;
        builder.title = activity.getResources().getString(R.string.accountsdk_login_dialog_title);
        builder.content = phone;
        builder.cancelText = activity.getResources().getString(R.string.accountsdk_cancel);
        builder.otherText = activity.getResources().getString(R.string.accountsdk_login_phone_set_pwd);
        builder.confirmText = activity.getResources().getString(R.string.accountsdk_login_quick_dialog_sure);
        builder.listener = new ActionDialog.DialogActionListener() {
            @Override
            public void onConfirm() {
                StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "3", "2", "C3A2L2S1");

                // Confirming builds a fresh full-screen session rather than reusing one, so only
                // phoneExtra carries over into the SMS login screen.
                LoginSession loginSession = new LoginSession(new LoginBuilder(UI.FULL_SCREEN));
                loginSession.setPhoneExtra(phoneExtra);
                AccountSdkLoginSmsActivity.start(activity, loginSession);
            }

            @Override
            public void onCancel() {
                StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "3", "2", "C3A2L2S3");
            }

            @Override
            public void onOther() {
                StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "3", "2", "C3A2L2S2");

                // The set-password query depends on a non-empty phone number. With number
                // 12345678901 and area code 86 it becomes phone=12345678901&phone_cc=86; without
                // an area code it is just phone=12345678901. With no number, params stays null and
                // any area code is dropped.
                boolean hasPhoneExtra =
                        phoneExtra != null && !TextUtils.isEmpty(phoneExtra.getPhoneNumber());
                String params = hasPhoneExtra
                        ? StringHelper.newStringBufferFrom("phone=").append(phoneExtra.getPhoneNumber()).toString()
                        : null;
                if (hasPhoneExtra && !TextUtils.isEmpty(phoneExtra.getAreaCode())) {
                    params = StringHelper
                            .concatTwoToBuilder(params, "&phone_cc=")
                            .append(phoneExtra.getAreaCode())
                            .toString();
                }

                AccountSdkFacade.openSetPassword(activity, params);
            }
        };
        // The static field refers to this dialog only while it is open, because the dismiss
        // listener sets it back to null. Both are set up before show is called.
        PhoneLoginUtil.pendingDialog = builder.create();
        PhoneLoginUtil.pendingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(final DialogInterface dialog) {
                PhoneLoginUtil.pendingDialog = null;
            }
        });
        PhoneLoginUtil.pendingDialog.show();
    }
}
