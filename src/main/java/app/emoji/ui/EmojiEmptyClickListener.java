/*
 * Stateless click listener shared through INSTANCE, for views whose taps should be absorbed.
 */
package app.emoji.ui;

import android.view.View;

import com.renvozo.groupdating.ui.emoji.EmojiPagerFragment;

public final class EmojiEmptyClickListener implements View.OnClickListener {
    public static final EmojiEmptyClickListener INSTANCE = new EmojiEmptyClickListener();

    // Clicks are consumed without any action
    @Override
    public final void onClick(View view) {
        EmojiPagerFragment.Companion companion = EmojiPagerFragment.Companion;
    }
}
