/*
 * Closes the emoji bottom sheet when the bound view is clicked.
 */
package app.emoji.ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.renvozo.groupdating.ui.emoji.EmojiFragment;

import kotlin.jvm.internal.Intrinsics;

public final class EmojiDismissClickListener implements View.OnClickListener {
    public final EmojiFragment fragment;

    public EmojiDismissClickListener(EmojiFragment emojiFragment) {
        this.fragment = emojiFragment;
    }

    @Override
    public final void onClick(View view) {
        BottomSheetDialogFragment emojiFragment = this.fragment;
        EmojiFragment.Companion companion = EmojiFragment.Companion;
        Intrinsics.checkNotNullParameter(emojiFragment, "this$0");
        // dismissAllowingStateLoss avoids the IllegalStateException that a plain dismiss would
        // throw if the click arrives after the fragment's state was saved.
        emojiFragment.dismissAllowingStateLoss();
    }
}
