package app.account.span;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

public final class EditorActionClickListener implements TextView.OnEditorActionListener {
    public final View view;

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        View view = this.view;
        boolean handled = false;
        // 2 is EditorInfo.IME_ACTION_GO. It clicks view and consumes the action; other actions
        // return unhandled.
        if (actionId == 2) {
            view.performClick();
            handled = true;
        }
        return handled;
    }

    public EditorActionClickListener(View view) {
        this.view = view;
    }
}
