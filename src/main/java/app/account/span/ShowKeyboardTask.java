/*
 * Runnable that opens the soft keyboard for the EditText through KeyboardUtils, using the
 * builder's context as the Activity.
 */
package app.account.span;

import android.app.Activity;
import android.widget.EditText;

import app.account.flow.KeyboardUtils;

public final class ShowKeyboardTask implements Runnable {

    public final TipDialog.Builder builder;
    public final EditText editText;

    @Override
    public final void run() {
        TipDialog.Builder builder = this.builder;
        // This cast throws unless the context is an Activity; DelayedShowKeyboardTask checks that
        // before posting this task.
        KeyboardUtils.showSoftInput((Activity) builder.context, this.editText);
    }

    public ShowKeyboardTask(TipDialog.Builder builder, EditText editText) {
        this.builder = builder;
        this.editText = editText;
    }
}
