/*
 * Touch listener that switches the emoji sheet to its search view when the bound view is touched.
 */
package app.emoji.ui;

import android.view.MotionEvent;
import android.view.View;

import com.renvozo.groupdating.ui.emoji.EmojiFragment;

import kotlin.jvm.internal.Intrinsics;

public final class EmojiTouchListener implements View.OnTouchListener {
    public final EmojiFragment fragment;

    public EmojiTouchListener(EmojiFragment emojiFragment) {
        this.fragment = emojiFragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        EmojiFragment emojiFragment = this.fragment;
        EmojiFragment.Companion companion = EmojiFragment.Companion;
        Intrinsics.checkNotNullParameter(emojiFragment, "this$0");
        emojiFragment.showSearchFragment();
        // Returning false lets the view's own touch handling run after the switch, and the switch
        // fires for every touch event delivered, not only the first.
        return false;
    }
}
