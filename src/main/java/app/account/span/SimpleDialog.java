/*
 * BaseDialog with a Builder that only stores the context, which CloseActivityClickListener reads
 * in order to finish an Activity.
 */
package app.account.span;

import android.content.Context;

public class SimpleDialog extends BaseDialog {

    public SimpleDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        public Context context;

        public Builder(Context context) {
            this.context = context;
        }
    }
}
