/*
 * BaseDialog whose Builder holds a title, an image, cancel flags and a DialogListener; click
 * handlers in this package cast that listener to LoginActionHolder.
 */
package app.account.span;

import android.content.Context;
import android.graphics.Bitmap;

public class TipDialog extends BaseDialog {
    public static final int DEFAULT_STYLE = 0;

    public TipDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    /**
     * Marker interface with no methods, so an implementation can only be used after casting it to
     * a concrete type.
     */
    public interface DialogListener {

    }

    public static class Builder {
        public boolean cancelable = true;
        public boolean canceledOnTouchOutside = true;
        public String title;
        public Bitmap image;
        public final Context context;
        public DialogListener listener;

        public Builder(Context context) {
            this.context = context;
        }
    }
}
