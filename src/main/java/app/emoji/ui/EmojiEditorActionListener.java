/*
 * Editor action handler for the emoji search field: a Search or Enter key press hides the keyboard
 * and consumes the event.
 */
package app.emoji.ui;

import android.view.KeyEvent;
import android.widget.TextView;

import com.renvozo.groupdating.ui.emoji.EmojiFragment;

import kotlin.jvm.internal.Intrinsics;

public final class EmojiEditorActionListener implements TextView.OnEditorActionListener {
    public final EmojiFragment fragment;

    public EmojiEditorActionListener(EmojiFragment emojiFragment) {
        this.fragment = emojiFragment;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        EmojiFragment emojiFragment = this.fragment;
        EmojiFragment.Companion companion = EmojiFragment.Companion;
        Intrinsics.checkNotNullParameter(emojiFragment, "this$0");
        Intrinsics.checkNotNullParameter(textView, "v");
        // Acts only on a non-null key event whose key is Search or Enter and whose action is
        // ACTION_DOWN, so the matching ACTION_UP and IME actions delivered without a KeyEvent fall
        // through.
        if (!(keyEvent == null || (keyEvent.getKeyCode() != KeyEvent.KEYCODE_SEARCH && keyEvent.getKeyCode() != KeyEvent.KEYCODE_ENTER) || keyEvent.getAction() != KeyEvent.ACTION_DOWN)) {
            emojiFragment.hideKeyboard();
            return true;
        }
        // Returning false leaves the event to the TextView's default handling.
        return false;
    }
}
