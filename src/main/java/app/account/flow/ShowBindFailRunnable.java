/*
 * Shows the bind failure dialog, replacing any dialog held in the static
 * PhoneAccountActions.tipDialog field. The dialog has two buttons and cannot be dismissed by
 * touching outside it. Its button actions go to a DialogActionCallback that carries the callback,
 * bind data, phone and password.
 */
package app.account.flow;

import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.BaseAccountSdkActivity;
import com.renvozo.library.account.bean.AccountSdkBindDataBean;

import app.account.span.ActionDialog;

public final class ShowBindFailRunnable implements Runnable {
    public final BaseAccountSdkActivity activity;
    public final PhoneAccountActions.RegisterCallback callback;
    public final AccountSdkBindDataBean bindData;
    public final String phoneCC;
    public final String phoneNum;
    public final String pwd;

    @Override
    public final void run() {
        BaseAccountSdkActivity mActivity = this.activity;
        PhoneAccountActions.RegisterCallback mCallback = this.callback;
        AccountSdkBindDataBean mBindData = this.bindData;
        String phoneCC = this.phoneCC;
        String phoneNum = this.phoneNum;
        String pwd = this.pwd;
        // The old dialog is dismissed and cleared first, so a repeated failure does not stack a
        // second dialog over the first.
        if (PhoneAccountActions.tipDialog != null) {
            PhoneAccountActions.tipDialog.dismiss();
            PhoneAccountActions.tipDialog = null;
        }

        ActionDialog.Builder builder = new ActionDialog.Builder(mActivity);
        builder.title = mActivity.getString(R.string.accountsdk_login_dialog_title);
        builder.content = mActivity.getString(R.string.accountsdk_assoc_fail_dialog_content);
        builder.cancelText = mActivity.getString(R.string.accountsdk_bindphone_fail_dialog_cancel);
        builder.confirmText = mActivity.getString(R.string.accountsdk_assoc_fail_dialog_sure);
        builder.cancelableOnOutside = false;
        builder.twoButtons = true;
        builder.listener = new DialogActionCallback(mCallback, mActivity, mBindData, phoneCC, phoneNum, pwd);

        ActionDialog dialog = builder.create();
        // The field is set before show(), so it points to the new dialog even if show() throws,
        // and the next run will dismiss it.
        PhoneAccountActions.tipDialog = dialog;
        try {
            // Any error from show() is swallowed, so a failed display does not crash the caller.
            dialog.show();
        } catch (Throwable ignored) {
        }
    }

    public ShowBindFailRunnable(BaseAccountSdkActivity activity, PhoneAccountActions.RegisterCallback callback, AccountSdkBindDataBean bindData, String phoneCC, String phoneNum, String pwd) {
        this.activity = activity;
        this.callback = callback;
        this.bindData = bindData;
        this.phoneCC = phoneCC;
        this.phoneNum = phoneNum;
        this.pwd = pwd;
    }
}
