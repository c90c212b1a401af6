/*
 * Drives another user's home page against an in-process backend with two signed-up accounts,
 * signed in as the first one before each test. Each test starts the page through one of its static
 * starters from a plain activity, then builds the page from the intent that starter recorded. The
 * checks cover four things: the name loading in, the follow button's round trip as seen in both
 * the backend store and the view, a gender view left unchanged when the own account page loads,
 * and the praised-count dialog surviving a recreate. The await helper runs the main looper between
 * polls, so answers posted there are applied.
 */
package com.renvozo.manhattan.ui.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;


import com.renvozo.backend.BackendServer;
import com.renvozo.manhattan.R;
import com.renvozo.manhattan.model.bean.UserBean;
import com.renvozo.manhattan.ui.account.AccountEditActivity;
import com.renvozo.manhattan.ui.user.profile.ProfileTabTest;
import com.renvozo.testing.AppTestBase;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Set;
import java.util.function.Supplier;

/**
 * Another user's home: opened by its starters, the follow button toggles the follow on the backend.
 * The user picker, as the user-mark screen opens it: a followed user picked marks the speaker.
 */
@RunWith(RobolectricTestRunner.class)
public class UserHomePagerActivityTest extends AppTestBase {
    private static BackendServer server;
    /**
     * Uids returned by signUp in the class setup; tests use them to seed data and to check the
     * store.
     */
    private static long me;
    private static long other;

    @BeforeClass
    public static void startBackend() {
        server = appBackend();
        me = signUp("tok-me", "我");
        other = signUp("tok-other", "山间小路");
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    static long signUp(String token, String name) {
        return signUp(server, token, name);
    }

    /**
     * Runs before every test, so each page is opened as me and the follow taps are made for that
     * account.
     */
    @Before
    public void signIn() {
        signInAccount("tok-me", me);
    }

    /**
     * Allows 1000 polls with a 20 ms sleep each, about 20 s, four times the window the other test
     * classes use.
     */
    static <T> T await(Supplier<T> read) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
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
     * Consumes the next intent recorded on app, so it must follow exactly one starter call on that
     * activity.
     */
    private static UserHomePagerActivity open(android.app.Activity app) {
        return Robolectric.buildActivity(UserHomePagerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @Test
    public void otherUsersHomeLoadsAndFollowToggles() throws Exception {
        UserBean user = new UserBean();
        user.setUid(other);
        android.app.Activity chat = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        UserHomePagerActivity.Companion.start(chat, user, null);
        UserHomePagerActivity page = open(chat);

        TextView name = page.findViewById(R.id.tv_user_name);
        // The name has to come from the backend, because the UserBean passed in holds only the
        // uid.
        await(() -> "山间小路".contentEquals(name.getText()) ? true : null);
        TextView follow = page.findViewById(R.id.tv_follow);
        assertEquals(page.getString(R.string.base_follow), follow.getText().toString());

        follow.performClick();
        // the page takes the backend's answer (one fan more) before the next tap
        TextView fans = page.findViewById(R.id.tv_fans_num);
        // All three must hold together: the store has me following other, the button is selected,
        // and the fans view reads 1. Together they show the page applied the backend's reply
        // rather than only flipping the button locally. getOrDefault with an empty set covers me
        // having no follow entry yet.
        await(() -> server.store().follows.getOrDefault(me, Set.of()).contains(other) && follow.isSelected()
                && "1".contentEquals(fans.getText()) ? true : null);
        assertEquals(page.getString(R.string.base_followed), follow.getText().toString());

        follow.performClick();
        // The condition is inverted: it turns true once the store no longer has the follow and the
        // button is unselected, so the second tap is awaited as an unfollow.
        await(() -> server.store().follows.getOrDefault(me, Set.of()).contains(other) || follow.isSelected() ? null : true);
    }

    @Test
    public void localUserShowsNameAtOnceThenTheLoadedProfile() throws Exception {
        android.app.Activity chat = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // The local name 旧名 differs from the backend's, so waiting for 山间小路 shows the loaded
        // profile replaced the name shown at start.
        UserHomePagerActivity.Companion.startWithLocalUser(chat, other, "旧名", null);
        UserHomePagerActivity page = open(chat);

        TextView name = page.findViewById(R.id.tv_user_name);
        await(() -> "山间小路".contentEquals(name.getText()) ? true : null);
        // The id line is the resource string formatted with the uid.
        assertEquals(page.getString(R.string.base_bufang_id, other),
                ((TextView) page.findViewById(R.id.tv_user_id)).getText().toString());
    }

    /** Loading one's own account page, which announces the signed-in user, leaves another user's gender shown. */
    @Test
    public void ownAccountLoadKeepsOtherUsersGender() throws Exception {
        // The two genders differ, so if the own account load leaked into this page, the view would
        // change away from what f renders as.
        synchronized (server.store()) {
            server.store().accounts.get(other).gender = "f";
            server.store().accounts.get(me).gender = "m";
        }
        UserBean user = new UserBean();
        user.setUid(other);
        android.app.Activity chat = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        UserHomePagerActivity.Companion.start(chat, user, null);
        UserHomePagerActivity page = open(chat);
        TextView age = page.findViewById(R.id.tv_user_age);
        await(() -> "女".contentEquals(age.getText()) ? true : null);

        // Opening the account editor loads the signed-in user's profile. Waiting for me's screen
        // name 我 in its window marks that load as done before the gender is checked again.
        android.app.Activity account = Robolectric.buildActivity(AccountEditActivity.class).setup().get();
        await(() -> ProfileTabTest.findText(account.getWindow().getDecorView(), "我"));
        assertEquals("女", age.getText().toString());
    }

    /** The praised-count dialog keeps its text when the page is recreated, as on a rotation. */
    @Test
    public void praisedDialogKeepsItsTextOnRecreate() throws Exception {
        UserBean user = new UserBean();
        user.setUid(other);
        android.app.Activity chat = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        UserHomePagerActivity.Companion.start(chat, user, null);
        ActivityController<UserHomePagerActivity> page =
                Robolectric.buildActivity(UserHomePagerActivity.class, shadowOf(chat).getNextStartedActivity()).setup();
        TextView name = page.get().findViewById(R.id.tv_user_name);
        await(() -> "山间小路".contentEquals(name.getText()) ? true : null);
        page.get().findViewById(R.id.cl_be_praised).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // recreate destroys the activity and builds a new one, so the dialog must be restored by
        // the fragment manager; page.get() now returns the new instance.
        page.recreate();
        // The dialog is looked up under the empty tag it was shown with, and polled because the
        // restore can finish only after the looper runs.
        UserPraisedCountsDialog dialog = await(() ->
                (UserPraisedCountsDialog) page.get().getSupportFragmentManager().findFragmentByTag(""));
        // The text contains the user's name and count, so matching it shows the restored dialog
        // kept its content.
        assertEquals("山间小路共获赞 0 次！", ((TextView) dialog.requireView().findViewById(R.id.tv_content)).getText().toString());
    }
}
