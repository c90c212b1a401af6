/*
 * A BaseDialog subclass with a themed constructor and a Builder that holds only a context.
 */
package app.photocrop.dialog;

import android.content.Context;

import app.account.span.BaseDialog;

public class CropDialog extends BaseDialog {

    public CropDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        public Context context;

        public Builder(Context context) {
            this.context = context;
        }
    }
}
