/*
 * Click handler for one emoji cell. It records the emoji as recent, reports its use, and then
 * publishes it as the selected emoji through the view model's LiveData.
 */
package app.emoji.ui;

import android.view.View;

import com.renvozo.groupdating.model.bean.EmojiBean;
import com.renvozo.groupdating.ui.emoji.EmojiPagerFragment;
import com.renvozo.groupdating.ui.emoji.EmojiViewModel;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class EmojiItemClickListener implements View.OnClickListener {
    public final EmojiPagerFragment fragment;
    public final EmojiBean item;

    public EmojiItemClickListener(EmojiPagerFragment emojiPagerFragment, EmojiBean emojiBean) {
        this.fragment = emojiPagerFragment;
        this.item = emojiBean;
    }

    @Override
    public final void onClick(View view) {
        EmojiPagerFragment emojiPagerFragment = this.fragment;
        EmojiBean emojiBean = this.item;
        EmojiPagerFragment.Companion companion = EmojiPagerFragment.Companion;
        Intrinsics.checkNotNullParameter(emojiPagerFragment, "this$0");
        Intrinsics.checkNotNullParameter(emojiBean, "$item");
        emojiPagerFragment.getViewModel().updateRecentEmoji(emojiBean);
        // The recent-list update and the use report run first, so observers of the selection see
        // it only after both calls have been made.
        emojiPagerFragment.getViewModel().useEmoji(emojiBean);
        EmojiViewModel viewModel = emojiPagerFragment.getViewModel();
        Objects.requireNonNull(viewModel);
        Intrinsics.checkNotNullParameter(emojiBean, "emojiBean");
        // setValue must be called on the main thread; a click callback runs there.
        viewModel.getSelectedEmojiLiveData().setValue(emojiBean);
    }
}
