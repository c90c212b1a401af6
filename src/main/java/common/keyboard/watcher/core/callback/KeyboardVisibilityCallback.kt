package common.keyboard.watcher.core.callback

/** Told when the soft keyboard shows or hides over a watched window. */
interface KeyboardVisibilityCallback {
    fun onVisibilityChanged(keyboardVisible: Boolean, statusBarHeight: Int)
}
