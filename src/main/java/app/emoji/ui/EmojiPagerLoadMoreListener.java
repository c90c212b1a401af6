/*
 * Load-more callback for one emoji page that asks the view model for more results in the page's
 * category.
 */
package app.emoji.ui;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.renvozo.groupdating.ui.emoji.EmojiPagerFragment;

import kotlin.jvm.internal.Intrinsics;

public final class EmojiPagerLoadMoreListener implements OnLoadMoreListener {
    public final EmojiPagerFragment fragment;

    public EmojiPagerLoadMoreListener(EmojiPagerFragment emojiPagerFragment) {
        this.fragment = emojiPagerFragment;
    }

    @Override
    public final void onLoadMore() {
        EmojiPagerFragment emojiPagerFragment = this.fragment;
        EmojiPagerFragment.Companion companion = EmojiPagerFragment.Companion;
        Intrinsics.checkNotNullParameter(emojiPagerFragment, "this$0");
        String str = emojiPagerFragment.getCategory();
        // A page without a category skips the request.
        if (str != null) {
            // Passes false and the page's own hasMore flag along with the category;
            // EmojiSearchTextObserver sets hasMore to true before the first load of a search page.
            emojiPagerFragment.getViewModel().searchEmojiByCategory(str, false, emojiPagerFragment.getHasMore());
        }
    }
}
