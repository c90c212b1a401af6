/*
 * Shows toasts from any thread by building them on the main looper with the application context.
 * Every wrapper funnels into the text overload, so the empty check and the thread hop apply to all
 * of them.
 */
package app.clipboard

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.StringRes
import com.blankj.utilcode.util.Utils

/**
 * Toasts over the application context, from any thread; null or empty text shows nothing.
 */
object ToastUtils {

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    @JvmOverloads
    fun show(text: CharSequence?, duration: Int = Toast.LENGTH_SHORT) {
        if (text.isNullOrEmpty()) {
            return
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(Utils.getApp(), text, duration).show()
        } else {
            // Off the main thread the toast is posted to a handler created lazily on the first
            // such call, so this returns before the toast appears.
            mainHandler.post { Toast.makeText(Utils.getApp(), text, duration).show() }
        }
    }

    @JvmStatic
    @JvmOverloads
    fun show(@StringRes resId: Int, duration: Int = Toast.LENGTH_SHORT) {
        // A resource that resolves to empty text shows nothing.
        show(Utils.getApp().getString(resId), duration)
    }

    @JvmStatic
    fun showText(text: CharSequence?) = show(text)

    @JvmStatic
    fun toastText(text: CharSequence?) = show(text)

    @JvmStatic
    fun showToast(text: CharSequence?) = show(text)

    @JvmStatic
    fun showShort(text: CharSequence?) = show(text)

    @JvmStatic
    fun showLong(text: CharSequence?) = show(text, Toast.LENGTH_LONG)

    @JvmStatic
    @JvmOverloads
    fun showRes(@StringRes resId: Int, duration: Int = Toast.LENGTH_SHORT) = show(resId, duration)

    @JvmStatic
    fun toastRes(@StringRes resId: Int) = show(resId)
}
