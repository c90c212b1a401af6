/*
 * Click handler that dismisses the dialog and then finishes the builder's context if it is an
 * Activity; for any other context, only the dismiss happens.
 */
package app.account.span;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class CloseActivityClickListener implements View.OnClickListener {
    public final SimpleDialog dialog;
    public final SimpleDialog.Builder builder;

    public CloseActivityClickListener(SimpleDialog.Builder builder, SimpleDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        Context context = this.builder.context;
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
