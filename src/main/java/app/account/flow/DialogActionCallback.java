/*
 * Handles the buttons of the shared tip dialog in PhoneAccountActions during phone association,
 * replaying the values captured at construction when the user confirms.
 */
package app.account.flow;

import com.renvozo.library.account.activity.BaseAccountSdkActivity;
import com.renvozo.library.account.bean.AccountSdkBindDataBean;

import app.account.span.ActionDialog;

public final class DialogActionCallback implements ActionDialog.DialogActionListener {

    public final PhoneAccountActions.RegisterCallback callback;
    public final BaseAccountSdkActivity activity;
    public final AccountSdkBindDataBean bindData;
    public final String email;
    public final String areaCode;
    public final String code;

    public DialogActionCallback(PhoneAccountActions.RegisterCallback callback, BaseAccountSdkActivity activity,
                         AccountSdkBindDataBean bindData,
                         String email, String areaCode, String code) {
        this.callback = callback;
        this.activity = activity;
        this.bindData = bindData;
        this.email = email;
        this.areaCode = areaCode;
        this.code = code;
    }

    @Override
    public final void onConfirm() {
        PhoneAccountActions.tipDialog.dismiss();
        // Dismisses the static tip dialog, then repeats requestAssocPhone with the captured values
        // and true in the flag slot.
        PhoneAccountActions.requestAssocPhone(activity, bindData, email, areaCode, code, true, callback);
    }

    /**
     * Cancel does nothing and leaves the dialog as it is.
     */
    @Override
    public final void onCancel() {

    }

    @Override
    public void onOther() {
        PhoneAccountActions.dismissLoadingDialog();
        PhoneAccountActions.tipDialog.dismiss();
        PhoneAccountActions.RegisterCallback callback = this.callback;
        // A null callback counts as outside the register flow, so the activity finishes; only a
        // callback whose isRegisterFlow returns true keeps it open.
        if (callback == null || !callback.isRegisterFlow()) {
            activity.finish();
        }
    }
}
