package common.keyboard.watcher.core

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import com.blankj.utilcode.util.BarUtils
import common.keyboard.watcher.core.callback.KeyboardVisibilityCallback

/**
 * Watches a window's decor view: when the visible part shrinks by more than a quarter of its height the
 * keyboard counts as shown, and the callback hears each change once.
 */
class KeyboardWatcher private constructor() {
    private var decorView: View? = null
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    fun setListener(callback: KeyboardVisibilityCallback, context: Context?, decorView: View) {
        destroy()
        this.decorView = decorView
        var visible = false
        val listener = ViewTreeObserver.OnGlobalLayoutListener {
            val rect = Rect()
            decorView.getWindowVisibleDisplayFrame(rect)
            val height = decorView.rootView.height
            val nowVisible = height - rect.bottom > height / 4
            if (nowVisible != visible) {
                visible = nowVisible
                callback.onVisibilityChanged(visible, BarUtils.getStatusBarHeight())
            }
        }
        layoutListener = listener
        decorView.viewTreeObserver.addOnGlobalLayoutListener(listener)
    }

    fun destroy() {
        layoutListener?.let { decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(it) }
        layoutListener = null
        decorView = null
    }

    companion object {
        @JvmStatic
        fun getInstance(): KeyboardWatcher = KeyboardWatcher()
    }
}
