/*
 * Shows a BindPhoneDialog about phoneNumber in one of two variants; the task builds and shows a
 * dialog, so it must run on the UI thread. When AccountSdkFacade.config.continueBindEnabled and
 * allowBind are both true, confirm goes to BindClickListener, the other button goes to
 * CancelClickListener, and the history account is shown. Otherwise confirm goes to
 * ExitWithResultClickListener and the other button goes to LoginSmsClickListener. Each variant
 * reports its own statistics event, and both share a cancel button handled by ExitClickListener.
 */
package app.account.flow;

import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.BaseAccountSdkActivity;
import com.renvozo.library.account.bean.AccountSdkBindDataBean;
import com.renvozo.library.account.bean.AccountSdkIsRegisteredBean;
import com.renvozo.library.account.common.enums.SceneType;

import app.account.event.AccountSdkFacade;
import app.account.span.BindPhoneDialog;
import account.network.StatisticsUtil;

public final class LoginBindDialogTask implements Runnable {
    public final BaseAccountSdkActivity activity;
    public final String phoneNumber;
    public final SceneType sceneType;
    public final AccountSdkBindDataBean bindData;
    public final String accountName;
    public final String accountId;
    public final PhoneAccountActions.RegisterCallback listener;
    /**
     * The constructor takes boundUser before registeredUser, the reverse of these fields; run()
     * shows boundUser as the history user and registeredUser as the current one.
     */
    public final AccountSdkIsRegisteredBean.UserData registeredUser;
    public final AccountSdkIsRegisteredBean.UserData boundUser;
    public final boolean allowBind;

    public LoginBindDialogTask(BaseAccountSdkActivity activity, boolean allowBind, String phoneNumber, SceneType sceneType, AccountSdkBindDataBean bindData, String accountName, String accountId, PhoneAccountActions.RegisterCallback listener, AccountSdkIsRegisteredBean.UserData boundUser, AccountSdkIsRegisteredBean.UserData registeredUser) {
        this.activity = activity;
        this.allowBind = allowBind;
        this.phoneNumber = phoneNumber;
        this.sceneType = sceneType;
        this.bindData = bindData;
        this.accountName = accountName;
        this.accountId = accountId;
        this.listener = listener;
        this.boundUser = boundUser;
        this.registeredUser = registeredUser;
    }

    public void run() {
        boolean continueBind;
        BaseAccountSdkActivity activity = this.activity;
        String phoneNumber = this.phoneNumber;
        SceneType sceneType = this.sceneType;
        AccountSdkBindDataBean bindData = this.bindData;
        String accountName = this.accountName;
        String accountId = this.accountId;
        PhoneAccountActions.RegisterCallback registerCallback = this.listener;
        AccountSdkIsRegisteredBean.UserData historyUser = this.boundUser;
        AccountSdkIsRegisteredBean.UserData currentUser = this.registeredUser;
        // A finishing activity gets no dialog and no statistics report, and no listener is
        // attached or called.
        if (!activity.isFinishing()) {
            // The global config switch and the per-call allowBind must both be true; if either is
            // false, the second variant is used.
            if (AccountSdkFacade.config.continueBindEnabled && this.allowBind) {
                continueBind = true;
            } else {
                continueBind = false;
            }
            BindPhoneDialog.Builder builder = new BindPhoneDialog.Builder(activity);
            if (continueBind) {
                // Continue variant: confirm binds, the other button cancels, and
                // the history account is shown.
                builder.content = activity.getString(R.string.the_phone_number_of_the_following_account, phoneNumber);
                builder.confirmText = activity.getString(R.string.continue_str);
                builder.otherText = activity.getString(R.string.accountsdk_bindphone_fail_dialog_cancel);
                builder.subTitle = activity.getString(R.string.it_can_only_be_used_as_the_verification_phone_number);
                // BindClickListener receives everything needed to carry out the bind: bindData,
                // accountName, phoneNumber, accountId and the register callback.
                BindClickListener bindClickListener = new BindClickListener(sceneType, activity, bindData, accountName, phoneNumber, accountId, registerCallback);
                builder.confirmListener = bindClickListener;
                CancelClickListener smsVerifyCallback = new CancelClickListener(sceneType, registerCallback, activity);
                builder.otherListener = smsVerifyCallback;
                builder.showHistory = true;
                StatisticsUtil.reportAd(sceneType, "12", "1", "C12A1L4");
            } else {
                // Both variants format phoneNumber into their content string, using different
                // templates.
                builder.content = activity.getString(R.string.account_sdk_the_phone_is_bind, phoneNumber);
                builder.confirmText = activity.getString(R.string.accountsdk_bindphone_fail_dialog_cancel);
                builder.otherText = activity.getString(R.string.account_sdk_unbind_history_account);
                builder.subTitle = activity.getString(R.string.unable_to_bind_it_to_the_current_account);
                ExitWithResultClickListener exitClickListener = new ExitWithResultClickListener(sceneType, registerCallback, activity);
                builder.confirmListener = exitClickListener;
                // LoginSmsClickListener gets the bind data, account name and phone number, but not
                // the register callback.
                LoginSmsClickListener loginSmsClickListener = new LoginSmsClickListener(sceneType, bindData, accountName, phoneNumber, activity);
                builder.otherListener = loginSmsClickListener;
                StatisticsUtil.reportAd(sceneType, "12", "1", "C12A1L3");
            }
            // Both users are set in either variant, but showHistory is set only in the continue
            // variant.
            builder.historyUser = historyUser;
            builder.currentUser = currentUser;
            // The cancel button is shared by both variants. ExitClickListener is told which
            // variant was shown.
            builder.continueText = activity.getString(R.string.accountsdk_cancel);
            // Touching outside does not close the dialog, so the user must press one of the three
            // buttons.
            builder.cancelOutside = false;
            ExitClickListener exitClickListener2 = new ExitClickListener(continueBind, sceneType, registerCallback, activity);
            // Next, the built dialog is stored in the static PhoneAccountActions.loadingDialog,
            // replacing whatever that field held, and then shown.
            builder.continueListener = exitClickListener2;
            (PhoneAccountActions.loadingDialog = builder.build()).show();
        }
    }
}
