/*
 * Runnable that calls requestLayout on an AutoSizeTextView when run.
 */
package app.account.span;

import com.renvozo.library.account.widget.AutoSizeTextView;

public class LayoutRequester implements Runnable {
    public final AutoSizeTextView view;

    public LayoutRequester(AutoSizeTextView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.requestLayout();
    }
}
