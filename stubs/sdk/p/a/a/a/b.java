/* Stand-in for a toast-compat library that the build names p.a.a.a (its class names kept as the app imports them). Written from the app's call site in app/toast/ToastUtil.java; it shows a real android.widget.Toast. */
package p.a.a.a;

import android.content.Context;
import android.view.View;
import android.widget.Toast;
import java.lang.reflect.Field;

/** Wraps a Toast whose view runs in a safe context (see {@link a}). */
public final class b {
    private final Toast baseToast;

    public b(Context context, Toast baseToast) {
        this.baseToast = baseToast;
    }

    /** Gives the toast's view the context; does nothing for a toast with no view. */
    public static void setContextCompat(View view, Context context) {
        if (view == null) {
            return;
        }
        try {
            Field field = View.class.getDeclaredField("mContext");
            field.setAccessible(true);
            field.set(view, context);
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            // the view keeps its own context
        }
    }

    public Toast getBaseToast() {
        return baseToast;
    }

    public void show() {
        baseToast.show();
    }
}
