/*
 * Checks the signed-in user's profile tab in the main screen, and the screens its header opens,
 * against an in-process backend where one account follows the other. Each test signs in as the
 * followed account, builds MainActivity and switches it to the profile tab with a new intent. It
 * then waits until the tab shows the owner's loaded name. Taps on header counts and tabs are
 * followed either into the started intent, which is then built as its own activity, or into child
 * fragments found by walking the fragment managers. The await and findText helpers are public
 * statics so other test classes can reuse them.
 */
package com.renvozo.manhattan.ui.user.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renvozo.backend.BackendServer;
import com.renvozo.backend.Store;
import com.renvozo.manhattan.R;
import com.renvozo.manhattan.adapter.BaseSrpAdapter;
import com.renvozo.manhattan.ui.home.MainActivity;
import com.renvozo.manhattan.ui.user.FollowFansActivity;
import com.renvozo.manhattan.ui.user.UserChampionActivity;
import com.renvozo.manhattan.ui.user.UserPraisedCountsDialog;
import com.renvozo.testing.AppTestBase;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.function.Supplier;

/**
 * The profile tab and the places its header opens. AccountEditTest uses the sign-up and wait helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTabTest extends AppTestBase {
    private static BackendServer server;
    /**
     * Uids from the class setup; fan follows me, so me starts with one fan and no follows.
     */
    static long me;
    static long fan;

    @BeforeClass
    public static void startBackend() {
        server = appBackend();
        me = signUp(server, "pt-me", "主页主人");
        fan = signUp(server, "pt-fan", "小粉丝");
        // Writes the follow straight into the store's map, creating fan's set on first use; the
        // LinkedHashSet keeps insertion order and drops a repeated uid.
        server.store().follows.computeIfAbsent(fan, k -> new LinkedHashSet<>()).add(me);
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    /** MainActivity asks for permissions through the permission library's bridge service, bound here as a device would. */
    @Before
    public void bindPermissionBridge() {
        // Runs before each test, since every test here builds MainActivity.
        bindPermissionBridgeService();
    }

    /**
     * The same poll as in the other classes: up to 250 rounds of running the main looper and
     * sleeping 20 ms, about 5 s. It returns the first non-null value or fails with an
     * AssertionError.
     */
    public static <T> T await(Supplier<T> read) throws InterruptedException {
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

    /**
     * Searches depth-first, in child order, for the first TextView whose whole text equals the
     * given string. It returns null when nothing matches, which await treats as not yet found.
     */
    public static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View openProfileTab(ActivityController<MainActivity> main) throws InterruptedException {
        // Tab index 4 selects the profile tab through the key_which_tab extra; newIntent delivers
        // it to the running activity instead of starting another one.
        Intent tab = new Intent(main.get(), MainActivity.class).putExtra("key_which_tab", 4);
        main.newIntent(tab);
        return await(() -> {
            for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
                // Matching the owner's name, not just a visible ProfileFragment, makes the wait
                // end only after the backend's profile is bound.
                if (f instanceof ProfileFragment && f.isVisible() && f.getView() != null
                        && "主页主人".equals(((TextView) f.getView().findViewById(R.id.tv_user_name)).getText().toString())) {
                    return f.getView();
                }
            }
            return null;
        });
    }

    /** The profile tab shows the signed-in user's header as the backend gives it. */
    @Test
    public void profileTabShowsSignedInUser() throws Exception {
        signInAccount("pt-me", me);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View profile = openProfileTab(main);
        // The 1 is the fan from the follow seeded in the class setup; the 0 holds because me
        // follows nobody.
        assertEquals("1", ((TextView) profile.findViewById(R.id.tv_fans_num)).getText().toString());
        assertEquals("0", ((TextView) profile.findViewById(R.id.tv_follow_num)).getText().toString());
    }

    /** The header's fans count opens the fans list, which lists the fan. */
    @Test
    public void fansCountOpensFansList() throws Exception {
        signInAccount("pt-me", me);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View profile = openProfileTab(main);
        profile.findViewById(R.id.cl_fans).performClick();
        // The click only records the intent; the class check and the build that follow both use
        // that recorded intent.
        Intent opened = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(FollowFansActivity.class.getName(), opened.getComponent().getClassName());

        Activity fans = Robolectric.buildActivity(FollowFansActivity.class, opened).setup().get();
        // The fan's screen name appears only once the fans list has loaded, so the wait also
        // covers the backend call.
        assertNotNull(await(() -> findText(fans.getWindow().getDecorView(), "小粉丝")));
    }

    /** The header's praised count tells the total in a dialog, and its champions count opens the champions page. */
    @Test
    public void praisedCountAndChampionsFromTheHeader() throws Exception {
        signInAccount("pt-me", me);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View profile = openProfileTab(main);
        profile.findViewById(R.id.cl_be_praised).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is shown as a child of one of the main screen's fragments, so both levels of
        // fragment managers are walked. The text carries the owner's name and total.
        assertNotNull(findText(await(() -> {
            for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (child instanceof UserPraisedCountsDialog) {
                        return child.getView();
                    }
                }
            }
            return null;
        }), "主页主人共获赞 0 次！"));

        profile.findViewById(R.id.cl_champion).performClick();
        Intent opened = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(UserChampionActivity.class.getName(), opened.getComponent().getClassName());
        Activity champions = Robolectric.buildActivity(UserChampionActivity.class, opened).setup().get();
        // The champions page is built from the recorded intent and shows the owner's nick, so the
        // owner reached it through that intent.
        assertEquals("主页主人", ((TextView) champions.findViewById(R.id.tv_nick)).getText().toString());
    }

    /** The 被标记 tab lists another user's story that links one of its speakers to the user. */
    @Test
    public void markedTabListsAStoryThatMarksTheUser() throws Exception {
        // The story is created by fan, not me, and links its only speaker to me's uid. That
        // speaker link is what the marked tab is expected to match on.
        Store store = server.store();
        synchronized (store) {
            JsonObject story = new JsonObject();
            long id = store.nextId();
            story.addProperty("id", id);
            story.addProperty("name", "说起主页主人");
            story.addProperty("createUid", fan);
            story.addProperty("createTime", System.currentTimeMillis());
            story.addProperty("status", 1);
            story.add("messages", new JsonArray());
            // The speakers array is parsed from a JSON string so the nested speaker and user
            // objects are written in one step; only the uid is set on the user.
            story.add("speakers", JsonParser.parseString("[{\"id\":1,\"user\":{\"uid\":" + me + "}}]"));
            store.conversations.put(id, story);
        }
        signInAccount("pt-me", me);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View profile = openProfileTab(main);
        ArrayList<View> tab = new ArrayList<>();
        // The tab is found by its label text from resources, and the first matching view is the
        // one tapped.
        profile.findViewsWithText(tab, main.get().getString(R.string.profile_be_marked), View.FIND_VIEWS_WITH_TEXT);
        tab.get(0).performClick();
        assertNotNull(await(() -> {
            for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    // The marks list lives in a child fragment; the wait passes only when its
                    // adapter's first row is the seeded story.
                    if (child instanceof ProfileMarksFragment && child.getView() != null) {
                        BaseSrpAdapter adapter = (BaseSrpAdapter) ((RecyclerView) child.getView().findViewById(R.id.recyclerview)).getAdapter();
                        if (adapter != null && !adapter.getData().isEmpty() && "说起主页主人".equals(adapter.getData().get(0).getName())) {
                            return true;
                        }
                    }
                }
            }
            return null;
        }));
    }
}
