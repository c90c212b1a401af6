/*
 * Runs when a permission request from an emoji page is granted and opens the media picker from
 * that page.
 */
package app.emoji.ui;

import com.renvozo.groupdating.ui.emoji.EmojiPagerFragment;

import app.media.MediaPicker;

import com.yanzhenjie.permission.Action;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class EmojiPermissionGrantedAction implements Action<List<String>> {
    public final EmojiPagerFragment fragment;

    public EmojiPermissionGrantedAction(EmojiPagerFragment emojiPagerFragment) {
        this.fragment = emojiPagerFragment;
    }

    @Override
    public final void onAction(List<String> obj) {
        EmojiPagerFragment emojiPagerFragment = this.fragment;
        List list = (List) obj;
        EmojiPagerFragment.Companion companion = EmojiPagerFragment.Companion;
        Intrinsics.checkNotNullParameter(emojiPagerFragment, "this$0");
        // The page itself is handed to MediaPicker as the host, along with the values 1 and 801.
        MediaPicker.pickAllMedia(emojiPagerFragment, 1, 801);
    }
}
