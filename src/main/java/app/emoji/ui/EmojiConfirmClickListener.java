/*
 * Button handler for the emoji confirm dialog that forwards the click to the dialog's cancel
 * listener, if one is set, and then closes the dialog.
 */
package app.emoji.ui;

import android.view.View;

import com.renvozo.groupdating.ui.emoji.EmojiConfirmDialog;

import kotlin.jvm.internal.Intrinsics;

public final class EmojiConfirmClickListener implements View.OnClickListener {
    public final EmojiConfirmDialog dialog;

    public EmojiConfirmClickListener(EmojiConfirmDialog emojiConfirmDialog) {
        this.dialog = emojiConfirmDialog;
    }

    @Override
    public final void onClick(View view) {
        EmojiConfirmDialog emojiConfirmDialog = this.dialog;
        EmojiConfirmDialog.Companion companion = EmojiConfirmDialog.Companion;
        Intrinsics.checkNotNullParameter(emojiConfirmDialog, "this$0");
        View.OnClickListener confirmClickListener = emojiConfirmDialog.getCancelClickListener();
        if (confirmClickListener != null) {
            confirmClickListener.onClick(view);
        }
        // This dismissal does not depend on getCancelable(); allowing state loss avoids an
        // exception when the click arrives after the host has saved its state.
        emojiConfirmDialog.dismissAllowingStateLoss();
    }
}
