package app.emoji.ui;

import android.view.View;

import com.renvozo.groupdating.ui.emoji.EmojiConfirmDialog;

import n.t.b.Intrinsics;

/**
 * Second confirm button. It runs the optional secondConfirmClickListener.
 */
public final class EmojiConfirmSecondClickListener implements View.OnClickListener {
    public final EmojiConfirmDialog dialog;

    public EmojiConfirmSecondClickListener(EmojiConfirmDialog emojiConfirmDialog) {
        this.dialog = emojiConfirmDialog;
    }

    @Override
    public final void onClick(View view) {
        EmojiConfirmDialog emojiConfirmDialog = this.dialog;
        EmojiConfirmDialog.Companion companion = EmojiConfirmDialog.Companion;
        Intrinsics.e(emojiConfirmDialog, "this$0");
        View.OnClickListener secondConfirmClickListener = emojiConfirmDialog.secondConfirmClickListener;
        if (secondConfirmClickListener != null) {
            secondConfirmClickListener.onClick(view);
        }
        // It dismisses only when cancelable is set. Otherwise the dialog stays open after the
        // click.
        if (emojiConfirmDialog.cancelable) {
            emojiConfirmDialog.dismissAllowingStateLoss();
        }
    }
}
