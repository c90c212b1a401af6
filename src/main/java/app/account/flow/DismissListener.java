package app.account.flow;

import app.account.span.ActionDialog;

public final class DismissListener implements ActionDialog.DialogActionListener {
    public final RegisterDialogUtil.RegisterCallback owner;

    public DismissListener(final RegisterDialogUtil.RegisterCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        // The result is ignored. Confirm always dismisses the shared dialog and clears the static
        // reference.
        this.owner.isUpdateAllowed();
        RegisterDialogUtil.alertDialog.dismiss();
        RegisterDialogUtil.alertDialog = null;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onOther() {
    }
}
