/*
 * Dialog base that gives every content view a fixed 288dp width, and whose dismiss can be told
 * once to leave the dialog marked as showing.
 */
package app.account.span;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.locale.DensityUtils;

import java.lang.reflect.Field;

public class BaseDialog extends Dialog {
    public boolean keepShowing;

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void dismiss() {
        // Any Throwable from the platform dismiss is swallowed, so the keepShowing handling below
        // still runs.
        try {
            super.dismiss();
        } catch (Throwable throwable) {
            // Intentionally ignored
        }
        // keepShowing is one-shot: it is cleared first, so the next dismiss closes normally.
        if (this.keepShowing) {
            this.keepShowing = false;

            try {
                // Writes true into Dialog's private mShowing field by reflection; a failure is
                // only printed and the dialog stays dismissed.
                Field field = this.getClass().getClassLoader().loadClass(Dialog.class.getName()).getDeclaredField("mShowing");
                field.setAccessible(true);
                field.set(this, true);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void setContentView(View view) {
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so height follows the content.
        super.setContentView(view, new ViewGroup.LayoutParams(DensityUtils.dip2px(288.0F), -2));
    }
}
