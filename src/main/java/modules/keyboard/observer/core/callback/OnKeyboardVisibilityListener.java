package modules.keyboard.observer.core.callback;

/**
 * Told when the soft keyboard shows or hides, with its height in pixels (0 when hidden).
 */
public interface OnKeyboardVisibilityListener {
    void onVisibilityChanged(boolean isShow, int keyboardHeight);
}
