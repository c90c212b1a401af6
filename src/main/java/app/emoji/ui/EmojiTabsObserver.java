/*
 * Rebuilds the emoji sheet's category tabs and pages whenever a new category list arrives. Each
 * category becomes a tab through EmojiTabAdapter in a CommonNavigator indicator and an
 * EmojiPagerFragment page in the ViewPager2, both built from the same list. The observer keeps the
 * page-change callback it registered, so a later list replaces that callback rather than adding
 * another, and the saved tab index is restored last.
 */
package app.emoji.ui;

import android.os.Bundle;

import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.renvozo.groupdating.adapter.BaseViewPagerAdapter;
import com.renvozo.groupdating.ui.emoji.EmojiMainFragment;
import com.renvozo.groupdating.ui.emoji.EmojiMainPageCallback;
import com.renvozo.groupdating.ui.emoji.EmojiPagerFragment;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public final class EmojiTabsObserver implements Observer {
    public final EmojiMainFragment fragment;
    /**
     * The callback registered during the last rebuild, kept so it can be unregistered before the
     * next one is added.
     */
    private EmojiMainPageCallback pageCallback;

    public EmojiTabsObserver(EmojiMainFragment emojiMainFragment) {
        this.fragment = emojiMainFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        EmojiMainFragment emojiMainFragment = this.fragment;
        List list = (List) obj;
        EmojiMainFragment.Companion companion = EmojiMainFragment.Companion;
        Intrinsics.checkNotNullParameter(emojiMainFragment, "this$0");
        // A null list leaves the current tabs and pages as they are.
        if (list != null) {
            CommonNavigator commonNavigator = new CommonNavigator(emojiMainFragment.getContext());
            commonNavigator.setLeftPadding(SizeUtils.dp2px(15.0f));
            commonNavigator.setRightPadding(SizeUtils.dp2px(15.0f));
            commonNavigator.setAdapter(new EmojiTabAdapter(list, emojiMainFragment));
            emojiMainFragment.getBinding().indicator.setNavigator(commonNavigator);
            ViewPager2 viewPager2 = emojiMainFragment.getBinding().viewPager;
            // One page per emoji category
            ArrayList arrayList = new ArrayList();
            for (String str : (List<String>) list) {
                Objects.requireNonNull(EmojiPagerFragment.Companion);
                Fragment emojiPagerFragment = new EmojiPagerFragment();
                Bundle bundle = new Bundle();
                // Each page receives its category as the intent_category argument.
                bundle.putString("intent_category", str);
                emojiPagerFragment.setArguments(bundle);
                arrayList.add(emojiPagerFragment);
            }
            viewPager2.setAdapter(new BaseViewPagerAdapter(emojiMainFragment, arrayList));
            // ViewPager2 hosts its pages in an internal RecyclerView as its first child; turning
            // off that view's over-scroll removes the edge glow when swiping past the first or
            // last page.
            if (emojiMainFragment.getBinding().viewPager.getChildAt(0) != null && (emojiMainFragment.getBinding().viewPager.getChildAt(0) instanceof RecyclerView)) {
                emojiMainFragment.getBinding().viewPager.getChildAt(0).setOverScrollMode(View.OVER_SCROLL_NEVER);
            }
            // Without this, each new list would leave one more EmojiMainPageCallback attached to
            // the same pager.
            if (this.pageCallback != null) {
                viewPager2.unregisterOnPageChangeCallback(this.pageCallback);
            }
            this.pageCallback = new EmojiMainPageCallback(emojiMainFragment);
            emojiMainFragment.getBinding().viewPager.registerOnPageChangeCallback(this.pageCallback);
            // Restore the saved tab, falling back to the first one when out of range
            int c = SPStaticUtils.getInt("sp_emoji_main_tab_index", 1);
            if (list.size() <= c) {
                c = 0;
            }
            emojiMainFragment.getBinding().viewPager.setCurrentItem(c, false);
        }
    }
}
