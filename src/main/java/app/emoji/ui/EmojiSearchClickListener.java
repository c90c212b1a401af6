/*
 * Click handler that switches the emoji sheet to its main view by calling showMainFragment.
 */
package app.emoji.ui;

import android.view.View;

import com.renvozo.groupdating.ui.emoji.EmojiFragment;

import kotlin.jvm.internal.Intrinsics;

public final class EmojiSearchClickListener implements View.OnClickListener {
    public final EmojiFragment fragment;

    public EmojiSearchClickListener(EmojiFragment emojiFragment) {
        this.fragment = emojiFragment;
    }

    @Override
    public final void onClick(View view) {
        EmojiFragment emojiFragment = this.fragment;
        EmojiFragment.Companion companion = EmojiFragment.Companion;
        Intrinsics.checkNotNullParameter(emojiFragment, "this$0");
        emojiFragment.showMainFragment();
    }
}
