/* Stand-in for a toast-compat library that the build names p.a.a.a (its class names kept as the app imports them). Written from the app's call site in app/toast/ToastUtil.java; it shows a real android.widget.Toast. */
package p.a.a.a;

import android.content.Context;
import android.content.ContextWrapper;
import android.widget.Toast;

/** The context given to a toast's view (see {@link b#setContextCompat}); it keeps the toast. */
public final class a extends ContextWrapper {
    private final Toast toast;

    public a(Context base, Toast toast) {
        super(base);
        this.toast = toast;
    }
}
