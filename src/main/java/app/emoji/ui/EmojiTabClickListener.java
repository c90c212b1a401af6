/*
 * Click handler for one category tab that moves the emoji view pager to the page at that tab's
 * index.
 */
package app.emoji.ui;

import android.view.View;

import com.renvozo.groupdating.databinding.FragmentEmojiMainBinding;
import com.renvozo.groupdating.libcore.base.BaseVMFragment;
import com.renvozo.groupdating.ui.emoji.EmojiMainFragment;

import kotlin.jvm.internal.Intrinsics;

public final class EmojiTabClickListener implements View.OnClickListener {
    public final EmojiMainFragment fragment;
    public final int tabIndex;

    public EmojiTabClickListener(EmojiMainFragment emojiMainFragment, int i) {
        this.fragment = emojiMainFragment;
        this.tabIndex = i;
    }

    @Override
    public final void onClick(View view) {
        BaseVMFragment emojiMainFragment = this.fragment;
        int i = this.tabIndex;
        // Passing false to setCurrentItem jumps to the page without the smooth-scroll animation;
        // ViewPager2 clamps an out-of-range index to the valid pages.
        Intrinsics.checkNotNullParameter(emojiMainFragment, "this$0");
        ((FragmentEmojiMainBinding) emojiMainFragment.getBinding()).viewPager.setCurrentItem(i, false);
    }
}
