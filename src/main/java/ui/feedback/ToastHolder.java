/*
 * Static holder for one shared Toast and a weak reference to a Context.
 */
package ui.feedback;

import android.content.Context;
import android.widget.Toast;

import java.lang.ref.WeakReference;

public class ToastHolder {
    public static Toast toast;
    public static WeakReference<Context> contextRef;

}
