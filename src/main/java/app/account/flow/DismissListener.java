/*
 * Confirm handler that calls the owning register callback's isUpdateAllowed, then dismisses and
 * clears the shared static PhoneAccountActions.alertDialog.
 */
package app.account.flow;

import app.account.span.ActionDialog;

public final class DismissListener implements ActionDialog.DialogActionListener {
    public final PhoneAccountActions.RegisterCallback owner;

    public DismissListener(final PhoneAccountActions.RegisterCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        this.owner.isUpdateAllowed();
        // PhoneAccountActions.alertDialog must be non-null when confirm fires, because dismiss is
        // called on it directly.
        PhoneAccountActions.alertDialog.dismiss();
        PhoneAccountActions.alertDialog = null;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onOther() {
    }
}
