/*
 * Click handler that dismisses the TipDialog and then calls onCancel on the handler of the
 * LoginActionHolder stored as the builder's listener.
 */
package app.account.span;

import android.view.View;

import app.account.flow.LoginActionHolder;

public final class DismissClickListener implements View.OnClickListener {

    public final TipDialog.Builder builder;
    public final TipDialog dialog;

    @Override
    public final void onClick(View view) {
        TipDialog.Builder builder = this.builder;
        BaseDialog dialog = this.dialog;

        dialog.dismiss();

        // A listener of another type throws here, after the dialog has already been dismissed.
        LoginActionHolder holder = (LoginActionHolder) builder.listener;
        holder.handler.onCancel();


    }

    public DismissClickListener(TipDialog.Builder builder, TipDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }
}
