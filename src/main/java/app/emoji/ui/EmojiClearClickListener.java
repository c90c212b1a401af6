/*
 * Clear-button handler for the emoji search box: it empties the query, keeps the keyboard up and
 * switches the emoji sheet to its search view.
 */
package app.emoji.ui;

import android.view.View;

import com.renvozo.groupdating.ui.emoji.EmojiFragment;

import com.blankj.utilcode.util.KeyboardUtils;

import kotlin.jvm.internal.Intrinsics;

public final class EmojiClearClickListener implements View.OnClickListener {
    public final EmojiFragment fragment;

    public EmojiClearClickListener(EmojiFragment emojiFragment) {
        this.fragment = emojiFragment;
    }

    @Override
    public final void onClick(View view) {
        EmojiFragment emojiFragment = this.fragment;
        EmojiFragment.Companion companion = EmojiFragment.Companion;
        Intrinsics.checkNotNullParameter(emojiFragment, "this$0");
        emojiFragment.getBinding().searchInput.setText("");
        // Showing the soft keyboard right after clearing lets the user type a new query without
        // tapping the field again.
        KeyboardUtils.showSoftInput(emojiFragment.getBinding().searchInput);
        // Runs last, so the search view opens with the query already emptied.
        emojiFragment.showSearchFragment();
    }
}
