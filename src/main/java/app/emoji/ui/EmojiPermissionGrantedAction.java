package app.emoji.ui;

import com.renvozo.groupdating.ui.emoji.EmojiPagerFragment;

import app.media.MediaPicker;

import i.y.a.a;

import java.util.List;

import n.t.b.Intrinsics;

/**
 * Opens MediaPicker.pickAllMedia from this fragment once the permission is granted. The
 * granted-permission list is not consulted.
 */
public final class EmojiPermissionGrantedAction implements a {
    public final EmojiPagerFragment fragment;

    public EmojiPermissionGrantedAction(EmojiPagerFragment emojiPagerFragment) {
        this.fragment = emojiPagerFragment;
    }

    @Override
    public final void onAction(Object obj) {
        EmojiPagerFragment emojiPagerFragment = this.fragment;
        List list = (List) obj;
        EmojiPagerFragment.Companion companion = EmojiPagerFragment.Companion;
        Intrinsics.e(emojiPagerFragment, "this$0");
        MediaPicker.pickAllMedia(emojiPagerFragment, 1, 801);
    }
}
