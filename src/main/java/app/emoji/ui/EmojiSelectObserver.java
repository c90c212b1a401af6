/*
 * Observes the selected emoji; each non-null value is handed to the sheet's selection listener,
 * and then the sheet closes.
 */
package app.emoji.ui;

import androidx.lifecycle.Observer;

import com.renvozo.groupdating.model.bean.EmojiBean;
import com.renvozo.groupdating.ui.emoji.EmojiFragment;

import kotlin.jvm.internal.Intrinsics;

public final class EmojiSelectObserver implements Observer {
    public final EmojiFragment fragment;

    public EmojiSelectObserver(EmojiFragment emojiFragment) {
        this.fragment = emojiFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        EmojiFragment emojiFragment = this.fragment;
        EmojiBean emojiBean = (EmojiBean) obj;
        EmojiFragment.Companion companion = EmojiFragment.Companion;
        Intrinsics.checkNotNullParameter(emojiFragment, "this$0");
        // A null value is ignored, so clearing the selection never closes the sheet.
        if (emojiBean != null) {
            EmojiFragment.OnEmojiSelectedListener onEmojiSelectedListener = emojiFragment.getEmojiSelectedListener();
            if (onEmojiSelectedListener != null) {
                onEmojiSelectedListener.onEmojiSelected(emojiBean);
            }
            // The sheet closes even when no selection listener is set.
            emojiFragment.dismissAllowingStateLoss();
        }
    }
}
