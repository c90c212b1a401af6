/*
 * Handles the other button of an ActionDialog: dismisses the dialog first, then calls onOther on
 * the builder's listener if one is set. The listener is read at click time, so a later assignment
 * still applies.
 */
package app.account.span;

import android.view.View;

public final class DialogOtherClickListener implements View.OnClickListener {
  public final ActionDialog.Builder builder;
  public final ActionDialog dialog;

  public DialogOtherClickListener(ActionDialog.Builder builder, ActionDialog dialog) {
    this.builder = builder;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    final ActionDialog.Builder builder = this.builder;
    final ActionDialog dialog = this.dialog;
    dialog.dismiss();
    ActionDialog.DialogActionListener listener = builder.listener;
    if (listener != null) {
      listener.onOther();
    }
  }

}
