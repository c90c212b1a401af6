/*
 * Turns the keyboard's Go action into a click on the given view, so submitting from the IME runs
 * the same handler as tapping that view.
 */
package app.account.span;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class EditorActionClickListener implements TextView.OnEditorActionListener {
    public final View view;

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        View view = this.view;
        boolean handled = false;
        // IME_ACTION_GO clicks view and consumes the action; other actions
        // return unhandled.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            // performClick calls the view's click listener at once, on the same thread as this
            // callback.
            view.performClick();
            handled = true;
        }
        return handled;
    }

    public EditorActionClickListener(View view) {
        this.view = view;
    }
}
