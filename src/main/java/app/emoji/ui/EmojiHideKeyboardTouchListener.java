/*
 * Touch listener that hides the soft keyboard whenever the bound view in the emoji sheet is
 * touched.
 */
package app.emoji.ui;

import android.view.MotionEvent;
import android.view.View;

import com.renvozo.groupdating.ui.emoji.EmojiFragment;

import kotlin.jvm.internal.Intrinsics;

public final class EmojiHideKeyboardTouchListener implements View.OnTouchListener {
    public final EmojiFragment fragment;

    public EmojiHideKeyboardTouchListener(EmojiFragment emojiFragment) {
        this.fragment = emojiFragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        EmojiFragment emojiFragment = this.fragment;
        EmojiFragment.Companion companion = EmojiFragment.Companion;
        Intrinsics.checkNotNullParameter(emojiFragment, "this$0");
        emojiFragment.hideKeyboard();
        // Returning false leaves the touch unconsumed, so the view's own touch handling still runs
        // after the keyboard is hidden.
        return false;
    }
}
