/*
 * Click listener that finishes the chat activity it was built with, closing that screen on any
 * click.
 */
package app.chat.ui;

import android.view.View;

import com.renvozo.groupdating.ui.chat.ChatActivity;

public final class FinishClickListener implements View.OnClickListener {
    public final ChatActivity activity;

    public FinishClickListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
