/*
 * Opens the topic feed for one topic name against an in-process backend seeded with one author and
 * three stories, two under 日常 and one under 工作. The test launches the page through the same static
 * starter other screens use, then builds the activity from the intent that starter recorded. It
 * checks that only the matching stories appear, in the expected order, along with the header and
 * the counts line. The await helper runs the main looper between polls, so answers the page posts
 * back to that looper get applied.
 */
package com.renvozo.manhattan.ui.topic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renvozo.backend.BackendServer;
import com.renvozo.backend.Store;
import com.renvozo.manhattan.R;
import com.renvozo.manhattan.adapter.BaseSrpAdapter;
import com.renvozo.testing.AppTestBase;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Supplier;

/** One topic's feed, opened by name the way search and the feed cards open it. */
@RunWith(RobolectricTestRunner.class)
public class TopicListActivityTest extends AppTestBase {
    /**
     * Shared by every test in the class; it is started once in the class setup and stopped after
     * the last test.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = appBackend();
        Store store = server.store();
        // Seeding holds the store's monitor, so code that reads the store under the same lock
        // never sees a half-added account or story.
        synchronized (store) {
            Store.Account author = new Store.Account();
            author.id = store.nextId();
            author.screenName = "写手";
            store.accounts.put(author.id, author);
            story(store, author.id, "爬山记", "日常");
            story(store, author.id, "加班记", "工作");
            story(store, author.id, "做饭记", "日常");
        }
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    /**
     * Builds the conversation as raw JSON keyed by a new store id, with the caller's uid as
     * creator, one topic name and an empty message list.
     */
    static void story(Store store, long uid, String name, String topic) {
        JsonObject s = new JsonObject();
        long id = store.nextId();
        s.addProperty("id", id);
        s.addProperty("name", name);
        s.addProperty("createUid", uid);
        s.addProperty("createTime", System.currentTimeMillis());
        s.addProperty("status", 1);
        JsonArray topics = new JsonArray();
        topics.add(topic);
        s.add("topicNames", topics);
        s.add("messages", new JsonArray());
        store.conversations.put(id, s);
    }

    /**
     * Polls up to 250 times, running the main looper and then sleeping 20 ms, so it waits about 5
     * s plus looper work. It returns the first non-null read and throws an AssertionError
     * otherwise. Callers return true or null to turn a condition into a wait.
     */
    static <T> T await(Supplier<T> read) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = read.get();
            if (value != null) {
                return value;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("nothing came");
    }

    @Test
    public void topicByNameShowsItsHeaderAndOnlyItsStories() throws Exception {
        android.app.Activity app = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // The name is passed with a leading #, while the header check below expects the prefix
        // resource followed by the bare name.
        TopicListActivity.Companion.launchByName(app, "#日常");
        // The starter only records an intent on the shadow of app; building the activity from that
        // intent is what actually runs the page.
        TopicListActivity page = Robolectric.buildActivity(TopicListActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        BaseSrpAdapter adapter = (BaseSrpAdapter) ((RecyclerView) page.findViewById(R.id.recyclerview)).getAdapter();
        // Two of the three seeded stories carry this topic, so a size of 2 shows the 工作 story was
        // left out.
        await(() -> adapter.getData().size() == 2 ? true : null);
        // 做饭记 was seeded after 爬山记, so the expected order puts the later story first.
        assertEquals("做饭记", adapter.getData().get(0).getName());
        assertEquals("爬山记", adapter.getData().get(1).getName());
        TextView counts = page.findViewById(R.id.tv_user_counts);
        await(() -> counts.getText().toString().contains("2") ? true : null);
        assertEquals(page.getString(R.string.base_topic_prefix) + "日常",
                ((TextView) page.findViewById(R.id.tv_topic)).getText().toString());
    }
}
