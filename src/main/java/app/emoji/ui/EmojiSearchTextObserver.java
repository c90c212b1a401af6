/*
 * Observes the search query and drives the search fragment's result area. A null query hides the
 * area; any other query makes the embedded result page use the query as its category and reload.
 */
package app.emoji.ui;

import android.view.View;
import androidx.lifecycle.Observer;

import com.renvozo.groupdating.ui.emoji.EmojiPagerFragment;
import com.renvozo.groupdating.ui.emoji.EmojiSearchFragment;

import kotlin.jvm.internal.Intrinsics;

public final class EmojiSearchTextObserver implements Observer {
    public final EmojiSearchFragment fragment;

    public EmojiSearchTextObserver(EmojiSearchFragment emojiSearchFragment) {
        this.fragment = emojiSearchFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        EmojiSearchFragment emojiSearchFragment = this.fragment;
        String str = (String) obj;
        EmojiSearchFragment.Companion companion = EmojiSearchFragment.Companion;
        Intrinsics.checkNotNullParameter(emojiSearchFragment, "this$0");
        // Only null hides the results; an empty query still shows the container and triggers a
        // load.
        if (str == null) {
            emojiSearchFragment.getBinding().resultContainer.setVisibility(View.GONE);
            return;
        }
        emojiSearchFragment.getBinding().resultContainer.setVisibility(View.VISIBLE);
        EmojiPagerFragment emojiPagerFragment = emojiSearchFragment.searchResultFragment;
        if (emojiPagerFragment != null) {
            emojiPagerFragment.setCategory(str);
            // hasMore is reset to true for each new query, which also keeps the page out of
            // EmojiPagerStateObserver's recent-only handling.
            emojiPagerFragment.setHasMore(true);
            emojiPagerFragment.loadEmojis();
            return;
        }
        // searchResultFragment is a late-initialized property; reaching this point before it is
        // assigned throws UninitializedPropertyAccessException.
        Intrinsics.throwUninitializedPropertyAccessException("searchResultFragment");
        throw null;
    }
}
