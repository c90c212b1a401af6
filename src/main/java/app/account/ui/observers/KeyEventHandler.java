package app.account.ui.observers;

import android.view.KeyEvent;

/**
 * Implementations must accept a null event, because on-screen back buttons pass null.
 */
public interface KeyEventHandler {

    /**
     * @param keyCode one of {@code KEYCODE_*} constants
     * @param event   nullable
     * @return Consume the event if returns {@code true}.
     */
    boolean onKeyDown(int keyCode, KeyEvent event);
}
