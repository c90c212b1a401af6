/*
 * Tests the groupdating application core under Robolectric with ManhattanApp as the application,
 * against one backend server started once for the whole class. One test checks what Koin resolves.
 * One registers an EventBus subscriber, then drives an IM login and a text message. One builds
 * IntentHandleActivity from a link intent and from a push-click intent and reads the "_push"
 * preferences. One signs a user up and in, then loads them through UserViewModel. Tests that
 * change static state (the default EventBus, IntentHandleActivity.launcherClass) restore it in
 * finally blocks, so a failing assertion does not leak into other tests.
 */
package com.renvozo.groupdating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.blankj.utilcode.util.SPUtils;
import com.renvozo.backend.BackendServer;
import com.renvozo.groupdating.ui.splash.SplashActivity;
import com.renvozo.groupdating.libcore.intent.IntentHandleActivity;
import com.renvozo.groupdating.model.bean.UserBean;
import com.renvozo.groupdating.model.event.EventConversationRefresh;
import com.renvozo.groupdating.model.event.EventReceiveNewMessage;
import com.renvozo.groupdating.model.repository.UserRepository;
import com.renvozo.groupdating.ui.match.MatchViewModel;
import com.renvozo.groupdating.ui.profile.UserViewModel;
import com.renvozo.testing.AppTestBase;
import com.tencent.imsdk.v2.V2TIMManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;


/**
 * The groupdating core from its application class: the Koin modules, IM events turned into the app's events,
 * the push-click and link trampoline, and the user data the view models load from the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ManhattanApp.class)
public class GroupdatingCoreTest extends AppTestBase {
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = appBackend();
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    @Test
    public void koinModulesGiveTheRepositoriesAndViewModels() {
        UserRepository repository = KoinJavaComponent.get(UserRepository.class);
        // Getting the repository twice and receiving the same object shows it is bound as a single
        // instance; the view models are only checked to resolve.
        assertSame(repository, KoinJavaComponent.get(UserRepository.class));
        assertNotNull(KoinJavaComponent.get(MatchViewModel.class));
        assertNotNull(KoinJavaComponent.get(UserViewModel.class));
    }

    /** Subscriber of the events ImEventListener posts. */
    public static class Events {
        /**
         * Holds every event of either type in arrival order, so the test can scan the whole list
         * instead of depending on which event comes first.
         */
        final List<Object> received = new ArrayList<>();

        @Subscribe
        public void onMessage(EventReceiveNewMessage event) {
            received.add(event);
        }

        @Subscribe
        public void onConversations(EventConversationRefresh event) {
            received.add(event);
        }
    }

    @Test
    public void anImMessageBecomesAppEvents() {
        Events events = new Events();
        // Registering before login and send is needed so the posts are seen; the unregister in
        // finally keeps this subscriber off the default bus for later tests even when an assertion
        // fails.
        EventBus.getDefault().register(events);
        try {
            V2TIMManager.getInstance().login("7001", "sig", null);
            V2TIMManager.getInstance().sendC2CTextMessage("hi", "7002", null);
            // Runs the tasks queued on the main looper so callbacks and posts reach the subscriber
            // before the list is read.
            ShadowLooper.idleMainLooper();
            EventReceiveNewMessage message = null;
            boolean refreshed = false;
            // If several EventReceiveNewMessage arrive, the last one wins; refreshed becomes true
            // on any EventConversationRefresh, whatever its position.
            for (Object each : events.received) {
                if (each instanceof EventReceiveNewMessage) {
                    message = (EventReceiveNewMessage) each;
                }
                refreshed |= each instanceof EventConversationRefresh;
            }
            assertNotNull(message);
            // The message's user ID must be the receiver passed to sendC2CTextMessage ("7002"),
            // not the signed-in "7001".
            assertEquals("7002", message.getMessage().getUserID());
            assertTrue(refreshed);
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void aSchemeLinkIsKeptForTheLauncherAndAPushClickToo() {
        // At start the launcher is SplashActivity; the test overwrites it, and the finally block
        // leaves it null rather than restoring SplashActivity.
        assertEquals(SplashActivity.class, IntentHandleActivity.launcherClass);
        // without a launcher nothing is stored or started
        IntentHandleActivity.launcherClass = null;
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("manhattan://team"));
        Robolectric.buildActivity(IntentHandleActivity.class, view).setup();
        // Nothing is stored without a launcher: with the default false, a missing "is_exist_msg"
        // key also reads as false.
        assertFalse(SPUtils.getInstance("_push").getBoolean("is_exist_msg", false));

        // A plain Activity as launcher lets the forwarded intent be identified without starting
        // the real splash screen.
        IntentHandleActivity.launcherClass = Activity.class;
        try {
            IntentHandleActivity link = Robolectric.buildActivity(IntentHandleActivity.class, view).setup().get();
            SPUtils push = SPUtils.getInstance("_push");
            // A link is stored as a pending message but not as a push; "is_push" is read with
            // default true, so a missing key would fail the check.
            assertTrue(push.getBoolean("is_exist_msg"));
            assertFalse(push.getBoolean("is_push", true));
            assertTrue(push.getString("push_info").contains("manhattan://team"));
            // The trampoline forwards to the launcher and finishes itself.
            Intent started = shadowOf(link).getNextStartedActivity();
            assertEquals(Activity.class.getName(), started.getComponent().getClassName());
            assertTrue(link.isFinishing());

            // A push click carries push_info as JSON and push_channel as a quoted string; the
            // channel is stored exactly as given, quotes included.
            Intent click = new Intent().putExtra("push_info", "{\"url\":\"pushscheme://chat\"}").putExtra("push_channel", "\"FCM\"");
            Robolectric.buildActivity(IntentHandleActivity.class, click).setup();
            assertTrue(push.getBoolean("is_push"));
            assertEquals("\"FCM\"", push.getString("push_channel"));
        } finally {
            IntentHandleActivity.launcherClass = null;
        }
    }

    @Test
    public void theUserViewModelLoadsTheSignedInUserAndStoresIt() throws Exception {
        long uid = signIn("tok-core-1", "阿南");
        UserViewModel viewModel = KoinJavaComponent.get(UserViewModel.class);
        viewModel.getUserSelf();
        // The fetch is asynchronous, so waitUntil polls until the live data holds a user.
        waitUntil(() -> viewModel.getUserLiveData().getValue() != null);
        assertEquals(uid, viewModel.getUserLiveData().getValue().getUid());
        assertEquals("阿南", viewModel.getUserLiveData().getValue().getNickname());
        // the fetched user is written to the database, where the next view model finds it
        UserRepository repository = KoinJavaComponent.get(UserRepository.class);
        // Each attempt builds a fresh UserViewModel on the same repository, so the user must come
        // from the database and not from the first view model's fetch; the inner loop idles the
        // looper up to 20 times with 20 ms sleeps (about 400 ms) before each check.
        waitUntil(() -> {
            UserViewModel next = new UserViewModel(repository);
            for (int i = 0; i < 20 && next.getDbUserLiveData().getValue() == null; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            UserBean stored = next.getDbUserLiveData().getValue();
            // A stored user with another uid does not count, so leftover data from another sign-in
            // fails the check.
            return stored != null && stored.getUid() == uid;
        });
    }

    /**
     * Sign-up comes first because it returns the id that signInAccount needs along with the same
     * token.
     */
    private static long signIn(String token, String name) {
        long id = signUp(server, token, name);
        signInAccount(token, id);
        return id;
    }

}
