/*
 * Button handler for the emoji confirm dialog that forwards the click to the dialog's confirm
 * listener, if one is set, and closes the dialog only when it is cancelable.
 */
package app.emoji.ui;

import android.view.View;

import com.renvozo.groupdating.ui.emoji.EmojiConfirmDialog;

import kotlin.jvm.internal.Intrinsics;

public final class EmojiConfirmSecondClickListener implements View.OnClickListener {
    public final EmojiConfirmDialog dialog;

    public EmojiConfirmSecondClickListener(EmojiConfirmDialog emojiConfirmDialog) {
        this.dialog = emojiConfirmDialog;
    }

    @Override
    public final void onClick(View view) {
        EmojiConfirmDialog emojiConfirmDialog = this.dialog;
        EmojiConfirmDialog.Companion companion = EmojiConfirmDialog.Companion;
        Intrinsics.checkNotNullParameter(emojiConfirmDialog, "this$0");
        View.OnClickListener secondConfirmClickListener = emojiConfirmDialog.getConfirmClickListener();
        if (secondConfirmClickListener != null) {
            secondConfirmClickListener.onClick(view);
        }
        // When getCancelable() is false, the dialog stays open after the confirm callback runs, so
        // the caller has to dismiss it.
        if (emojiConfirmDialog.getCancelable()) {
            emojiConfirmDialog.dismissAllowingStateLoss();
        }
    }
}
