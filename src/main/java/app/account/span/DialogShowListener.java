/*
 * When the dialog is shown, posts a DelayedShowKeyboardTask for the edit text to that view's
 * message queue, so the task runs after onShow returns rather than during it.
 */
package app.account.span;

import android.content.DialogInterface;
import android.widget.EditText;

public final class DialogShowListener implements DialogInterface.OnShowListener {

  public final TipDialog.Builder builder;

  public final EditText editText;



  public DialogShowListener(TipDialog.Builder builder, EditText editText) {
    this.builder = builder;
    this.editText = editText;
  }


  @Override
  public final void onShow(DialogInterface dialog) {

    final TipDialog.Builder builder = this.builder;
    final EditText editText = this.editText;
    editText.post(new DelayedShowKeyboardTask(builder, editText));

  }
}
