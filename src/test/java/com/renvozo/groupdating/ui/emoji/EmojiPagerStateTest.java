/*
 * Feeds EmojiPageStateObserver the map of per-category ListState values and checks what lands in
 * one sticker page's adapter. Entries for another category are ignored, refresh data fills the
 * list, and load-more data is appended to it.
 */
package com.renvozo.groupdating.ui.emoji;

import static org.junit.Assert.assertEquals;

import com.renvozo.groupdating.ManhattanApp;
import com.renvozo.groupdating.model.bean.EmojiBean;
import com.renvozo.manhattan.libcore.base.BaseViewModel;
import com.renvozo.testing.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import app.emoji.ui.EmojiPageStateObserver;

/**
 * Stickers: the rule each sticker page applies to the view model's per-category answers (the sheet itself runs from
 * the chat in GroupChatTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ManhattanApp.class)
public class EmojiPagerStateTest extends AppTestBase {

    /**
     * Builds a one-entry map whose state carries the items as refresh data. The items are copied
     * into a resizable ArrayList rather than kept in the fixed-size Arrays.asList view.
     */
    private static HashMap<String, BaseViewModel.ListState<EmojiBean>> answer(String category, EmojiBean... items) {
        BaseViewModel.ListState<EmojiBean> state = new BaseViewModel.ListState<>();
        state.refreshNewData = new ArrayList<>(Arrays.asList(items));
        HashMap<String, BaseViewModel.ListState<EmojiBean>> map = new HashMap<>();
        map.put(category, state);
        return map;
    }

    @Test
    public void aStickerPageShowsOnlyTheAnswerForItsOwnCategoryAndAddsTheNextPage() {
        EmojiPagerFragment page = EmojiPagerFragment.Companion.newInstance("猫");
        page.setCategory("猫");
        EmojiPageStateObserver observer = new EmojiPageStateObserver(page);

        // The page's category is 猫, so a map holding only 狗 leaves the adapter at 0 items.
        observer.onChanged(answer("狗", new EmojiBean(1L, "dog", "https://s/dog.gif", 0)));
        assertEquals(0, page.getAdapter().getData().size());

        // Refresh data for the page's own category fills the adapter with both stickers in order,
        // cat.gif first.
        observer.onChanged(answer("猫", new EmojiBean(2L, "cat", "https://s/cat.gif", 0),
                new EmojiBean(3L, "cat2", "https://s/cat2.gif", 0)));
        assertEquals(2, page.getAdapter().getData().size());
        assertEquals("https://s/cat.gif", page.getAdapter().getData().get(0).getPicUrl());

        // A state that carries only load-more data adds to the current rows: 2 plus 1 gives 3.
        BaseViewModel.ListState<EmojiBean> more = new BaseViewModel.ListState<>();
        more.loadMoreNewData = Arrays.asList(new EmojiBean(4L, "cat3", "https://s/cat3.gif", 0));
        HashMap<String, BaseViewModel.ListState<EmojiBean>> map = new HashMap<>();
        map.put("猫", more);
        observer.onChanged(map);
        assertEquals(3, page.getAdapter().getData().size());
    }
}
