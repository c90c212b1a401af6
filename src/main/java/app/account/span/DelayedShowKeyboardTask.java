/*
 * When run, posts a ShowKeyboardTask to the EditText 100 ms later, but only if the builder's
 * context is an Activity, since ShowKeyboardTask casts it to one.
 */
package app.account.span;

import android.app.Activity;
import android.widget.EditText;

public final class DelayedShowKeyboardTask implements Runnable {
    public final TipDialog.Builder builder;
    public final EditText editText;


    @Override
    public final void run() {
        if (builder.context instanceof Activity) {
            editText.postDelayed(new ShowKeyboardTask(builder, editText), 100L);
        }

    }

    public DelayedShowKeyboardTask(TipDialog.Builder builder, EditText editText) {
        this.builder = builder;
        this.editText = editText;
    }
}
