/*
 * Seeds the in-process backend once per class with one author and one story carrying one topic,
 * then drives the search page under Robolectric. The first test walks the page's states in order:
 * the hot list on open, suggestions after typing, and the result pager after Enter, checking the
 * story and topic that reach each tab's adapter. Results arrive asynchronously, so the tabs are
 * read through a polling wait.
 */
package com.renvozo.manhattan.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renvozo.backend.BackendServer;
import com.renvozo.backend.Store;
import com.renvozo.manhattan.R;
import com.renvozo.testing.AppTestBase;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.Supplier;

/** Search: typing shows suggestions, a search shows the results tabs (stories, topics). */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends AppTestBase {
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = appBackend();
        Store store = server.store();
        // Writes to the shared store happen under its monitor, so they don't interleave with any
        // other code that synchronizes on the same store.
        synchronized (store) {
            Store.Account author = new Store.Account();
            author.id = store.nextId();
            author.screenName = "写手";
            store.accounts.put(author.id, author);
            JsonObject s = new JsonObject();
            long id = store.nextId();
            s.addProperty("id", id);
            s.addProperty("name", "周末爬山");
            // Links the story to the author seeded just above; the topic 爬山 added below is what
            // the topics tab is later expected to list.
            s.addProperty("createUid", author.id);
            s.addProperty("createTime", System.currentTimeMillis());
            s.addProperty("status", 1);
            JsonArray topics = new JsonArray();
            topics.add("爬山");
            s.add("topicNames", topics);
            s.add("messages", new JsonArray());
            store.conversations.put(id, s);
        }
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    /**
     * Polls read until it gives a non-null value. Each of up to 250 rounds first runs main-looper
     * work due within 20 ms of virtual time, then sleeps 20 ms of real time so background threads
     * can answer. After 250 empty rounds, about 5 s of each, it fails.
     */
    static <T> T await(Supplier<T> read) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            T value = read.get();
            if (value != null) {
                return value;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("nothing came");
    }

    @Test
    public void typingSuggestsAndSearchFillsTheResultTabs() throws Exception {
        android.app.Activity home = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        SearchAcitivty.Companion.start(home);
        Intent started = shadowOf(home).getNextStartedActivity();
        SearchAcitivty page = Robolectric.buildActivity(SearchAcitivty.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(page.searchHotFragment.isHidden());

        ((EditText) page.findViewById(R.id.ed_input)).setText("爬");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.searchAssociateFragment.isHidden());
        assertTrue(page.searchHotFragment.isHidden());

        ((EditText) page.findViewById(R.id.ed_input)).setText("爬山");
        // Enter on the input runs the search and shows the result fragment.
        page.findViewById(R.id.ed_input).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.searchResultFragment.isHidden());
        SearchResultPagerConversationFragment stories = page.searchResultFragment.searchResultPagerConversationFragment;
        // The ternary maps false to null because await treats only null as not ready.
        await(() -> stories.getView() != null && stories.adapter.getData().size() > 0 ? true : null);
        assertEquals("周末爬山", stories.adapter.getData().get(0).getName());

        ((ViewPager2) page.searchResultFragment.getView().findViewById(R.id.viewpager)).setCurrentItem(1, false);
        SearchResultPagerTopicsFragment topics = page.searchResultFragment.searchResultPagerTopicsFragment;
        await(() -> topics.getView() != null && topics.adapter.getData().size() > 0 ? true : null);
        assertEquals("爬山", topics.adapter.getData().get(0).getTopicName());
    }

    /** Turned (recreated), the search page still shows one page at a time: the hot list. */
    @Test
    public void recreatedSearchShowsOnlyTheHotList() {
        android.app.Activity home = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        SearchAcitivty.Companion.start(home);
        // Keeps the controller rather than the activity, since recreate replaces the activity and
        // get() then returns the new one.
        ActivityController<SearchAcitivty> page = Robolectric.buildActivity(SearchAcitivty.class, shadowOf(home).getNextStartedActivity()).setup();
        page.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        int shown = 0;
        // Counts the fragments inside the fr_context container that are not hidden; after
        // recreation exactly one must be.
        for (Fragment f : page.get().getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fr_context && !f.isHidden()) {
                shown++;
            }
        }
        assertEquals(1, shown);
        assertFalse(page.get().searchHotFragment.isHidden());
    }
}
