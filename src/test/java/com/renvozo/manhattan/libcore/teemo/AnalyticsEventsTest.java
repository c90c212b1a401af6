/*
 * Starts one backend replacement for the class and registers the signed-in account; each test can
 * sign up further users. Each test launches a user's home page through the app's own starter and
 * reads back the userpage_enter parameters that the analytics layer stored. One test checks that
 * each source field set on TeemoProfileEnterBean comes back unchanged, and that is_following is
 * "0" for a stranger. The other test writes a follow straight into the backend store before
 * opening the page.
 */
package com.renvozo.manhattan.libcore.teemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renvozo.backend.BackendServer;
import com.renvozo.manhattan.libcore.teemo.bean.TeemoProfileEnterBean;
import com.renvozo.manhattan.model.bean.UserBean;
import com.renvozo.manhattan.ui.user.UserHomePagerActivity;
import com.renvozo.testing.AppTestBase;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashSet;

/** A screen's event lands in the analytics event store with its parameters (another user's home, userpage_enter). */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsEventsTest extends AppTestBase {
    private static BackendServer server;
    private static long me;

    @BeforeClass
    public static void startBackend() {
        // Static fields, so every test in the class shares one backend and one account.
        server = appBackend();
        me = signUp(server, "tok-events", "看客");
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    @Before
    public void signIn() {
        // Restores the same session before every test, whatever a previous test left behind.
        signInAccount("tok-events", me);
    }

    /** Opens uid's home through the program's starter, as a story's detail does, and waits for its entry event. */
    private static JsonObject openHome(long uid, TeemoProfileEnterBean from) throws Exception {
        UserBean user = new UserBean();
        user.setUid(uid);
        // A bare activity stands in for the story detail screen; its shadow records the intent
        // that the starter fires.
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        UserHomePagerActivity.Companion.start(detail, user, from);
        // The starter only records an intent. Building the target activity from that intent and
        // calling setup runs its lifecycle, which is where the entry event comes from.
        Robolectric.buildActivity(UserHomePagerActivity.class, shadowOf(detail).getNextStartedActivity()).setup();
        // A one-element array lets the lambda store the match, because lambdas can only capture
        // effectively final locals.
        JsonObject[] found = new JsonObject[1];
        // The event may be stored after setup returns, so the store is polled. If several entries
        // name this uid, the last one read wins.
        waitUntil(() -> {
            for (String text : storedEventParams("userpage_enter")) {
                JsonObject params = JsonParser.parseString(text).getAsJsonObject();
                // Matching on follow_uid skips events that other tests left for different users.
                if (String.valueOf(uid).equals(params.get("follow_uid").getAsString())) {
                    found[0] = params;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void userHomeEntryIsStoredWithWhereItWasOpenedFrom() throws Exception {
        long other = signUp(server, "tok-events-other", "路人");
        // The five constructor arguments come back, in order, as content_id, from, from_id,
        // item_info and position_id.
        JsonObject params = openHome(other, new TeemoProfileEnterBean("5501", "detail", "88", "k2-abc", "1"));
        assertEquals("5501", params.get("content_id").getAsString());
        assertEquals("detail", params.get("from").getAsString());
        assertEquals("88", params.get("from_id").getAsString());
        assertEquals("k2-abc", params.get("item_info").getAsString());
        assertEquals("1", params.get("position_id").getAsString());
        assertEquals("0", params.get("is_following").getAsString());
    }

    /** is_following follows the backend's friendship status; a page opened with no source reports none. */
    @Test
    public void followedUserOpenedWithNoSourceIsReportedAsFollowing() throws Exception {
        long followed = signUp(server, "tok-events-followed", "好友");
        // Writes the follow directly into the backend's data while holding its lock, without going
        // through any app call.
        synchronized (server.store()) {
            server.store().follows.computeIfAbsent(me, k -> new LinkedHashSet<>()).add(followed);
        }
        JsonObject params = openHome(followed, null);
        assertEquals("1", params.get("is_following").getAsString());
        // Passes when from is absent, JSON null or an empty string.
        assertFalse(params.has("from") && !params.get("from").isJsonNull() && !params.get("from").getAsString().isEmpty());
    }
}
