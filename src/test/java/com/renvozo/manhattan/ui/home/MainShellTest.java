/*
 * Robolectric tests that drive the main shell activity against the backend replacement, which is
 * started once for the class and shared by every test. The tests cover tab switching, the back
 * toast, logout, SMS login from the profile tab, the shake listener, the "+" selector, the update
 * prompt and the gid broadcast. Each test builds a fresh shell through openMain, which grants the
 * runtime permissions first. It then selects tabs on the binding's bottom navigation and idles the
 * main looper, so fragment transactions and posted work run before the assertions. Data the shell
 * should load is written straight into the backend store under the store's lock, and answers that
 * arrive asynchronously are polled with waitUntil.
 */
package com.renvozo.manhattan.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renvozo.backend.BackendServer;
import com.renvozo.backend.Store;
import com.renvozo.bradeza.sdk.MeituPush;
import com.renvozo.library.account.activity.login.AccountSdkLoginSmsActivity;
import com.renvozo.manhattan.R;
import com.renvozo.manhattan.ui.billboard.BillboardFragment;
import com.renvozo.manhattan.ui.community.CommunityFragment;
import com.renvozo.manhattan.ui.notification.NotificationFragment;
import com.renvozo.manhattan.ui.user.profile.ProfileFragment;
import com.renvozo.manhattan.ui.user.profile.ProfileWorksFragment;
import com.renvozo.manhattan.ui.xtool.ZitiaoEditActivity;
import com.renvozo.manhattan.ui.xtool.ZitiaoSelectActivity;
import com.renvozo.manhattan.utils.AccountHelper;
import com.renvozo.manhattan.utils.UserManager;
import com.renvozo.manhattan.widget.dialog.GeneralOptionsCenterDialog;
import com.renvozo.testing.AppTestBase;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.account.event.AccountSdkFacade;
import app.account.flow.AppUtils;
import app.transfer.config.ServerEnv;

/** Manhattan's main shell (tabs, back, account events) and its "+" create selector, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest extends AppTestBase {
    /**
     * Set once before the first test and stopped after the last, so accounts, stories or settings
     * one test writes into its store stay there for the tests that run later.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = appBackend();
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    /** Signs a new account in on the account layer, as a finished login leaves it. */
    static long signIn(BackendServer server, String token) {
        long id = signUp(server, token, token);
        signInAccount(token, id);
        return id;
    }

    static MainActivity openMain() {
        // Granted before setup so the shell finds these permissions already held when it starts,
        // rather than having to ask for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // setup() runs the activity through create, start and resume; the idle that follows runs
        // the work the shell posted during those steps, such as its first fragment transactions.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /**
     * Returns the first fragment of the given type that the shell's fragment manager holds, or
     * null when there is none; a hidden fragment also yields null, which the tests read as not on
     * screen.
     */
    private static <T extends Fragment> T shown(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                // The search stops at the first match, so a hidden first instance gives null even
                // if a later instance of the same type were shown.
                return f.isHidden() ? null : type.cast(f);
            }
        }
        return null;
    }

    /** The shell opens on the community tab; the billboard tab switches; the messages tab asks a guest to log in first. */
    @Test
    public void tabsSwitchAndTheMessagesTabWantsALogin() {
        MainActivity main = openMain();
        assertNotNull(shown(main, CommunityFragment.class));
        // Four fragments for the content tabs; the "+" entry opens a dialog instead of a page, as
        // the create test shows.
        assertEquals(4, main.getSupportFragmentManager().getFragments().size());

        // Tab indexes count the "+" entry: here 1 is the billboard, and the later tests use 2 for
        // "+", 3 for messages and 4 for profile.
        main.getBinding().bottomNavigation.selectTab(1);
        ShadowLooper.idleMainLooper();
        assertNotNull(shown(main, BillboardFragment.class));
        assertEquals(null, shown(main, CommunityFragment.class));

        // With nobody signed in, choosing messages leaves the billboard shown and the notification
        // page hidden, and starts another activity instead of switching tabs.
        main.getBinding().bottomNavigation.selectTab(3);
        ShadowLooper.idleMainLooper();
        assertEquals(null, shown(main, NotificationFragment.class));
        assertNotNull(shown(main, BillboardFragment.class));
        assertNotNull(shadowOf(main).getNextStartedActivity());
    }

    /** A first back press only shows the "press again" toast; a logout event moves the shell to the billboard tab. */
    @Test
    public void backWarnsFirstAndLogoutMovesToTheBillboard() throws Exception {
        // Signed in before the shell opens, so tab 4 shows the profile page rather than starting a
        // login.
        signIn(server, "shell-user");
        MainActivity main = openMain();
        main.getBinding().bottomNavigation.selectTab(4);
        ShadowLooper.idleMainLooper();
        // the profile tab stores the user its request brings back: logging out before that answer would see it stored again
        waitUntil(() -> UserManager.currentUser() != null);

        // Only the toast text and the activity state are checked; a second press is not sent, so
        // the shell must still be running.
        main.onBackPressed();
        assertEquals(main.getString(R.string.base_click_more_onece_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        AccountHelper.logout();
        // The shell reacts to the logout on delayed main-looper work, so 200 ms of looper time are
        // run before the tab and uid are read; 0 is the uid read once the account is gone.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(R.id.billboard, main.getBinding().bottomNavigation.getSelectedItemId());
        assertEquals(0L, UserManager.getUid());
    }

    /**
     * A guest's tap on the profile tab opens the SMS login; the code the backend sent signs in, and the
     * shell takes the account: push bound to its uid, IM logged in as it, its profile loaded and its works on the tab.
     */
    @Test
    public void smsLoginFromTheProfileTabReachesTheShell() throws Exception {
        // Registered on the backend but not signed in locally: the test starts as a guest and then
        // logs in to this existing account by SMS.
        long uid = signUp(server, "sms-user-old-token", "短信用户");
        Store store = server.store();
        // The phone set here is what lets the backend match the SMS login to this uid; the story,
        // created by the uid with status 1 and no messages, is what the works list should show
        // later.
        synchronized (store) {
            store.accounts.get(uid).phoneCc = "86";
            store.accounts.get(uid).phone = "13800007777";
            JsonObject story = new JsonObject();
            long id = store.nextId();
            story.addProperty("id", id);
            story.addProperty("name", "短信用户的作品");
            story.addProperty("createUid", uid);
            story.addProperty("createTime", System.currentTimeMillis());
            story.addProperty("status", 1);
            story.add("messages", new JsonArray());
            store.conversations.put(id, story);
        }
        MainActivity main = openMain();
        main.getBinding().bottomNavigation.selectTab(4);
        ShadowLooper.idleMainLooper();
        // As a guest, selecting tab 4 starts the SMS login page; the page is then built from that
        // same intent so any extras the shell passed reach it.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(AccountSdkLoginSmsActivity.class.getName(), opened.getComponent().getClassName());
        AccountSdkLoginSmsActivity page = Robolectric.buildActivity(AccountSdkLoginSmsActivity.class, opened).setup().get();
        ((EditText) page.findViewById(com.renvozo.library.account.R.id.et_login_phone)).setText("13800007777");
        View agree = page.findViewById(com.renvozo.library.account.R.id.chb_agree_rule);
        // The agreement box toggles, so it is clicked only when not already selected; clicking a
        // selected box would clear it and the code request would not go out.
        if (!agree.isSelected()) {
            agree.performClick();
        }
        page.findViewById(com.renvozo.library.account.R.id.btn_login_get_sms).performClick();
        // Waits for two things: the backend has generated a code for this number, and the code
        // input exists on the page, which comes after the request.
        waitUntil(() -> server.verifyCode("86", "13800007777") != null
                && page.findViewById(com.renvozo.library.account.R.id.et_input_code) != null);
        ((EditText) page.findViewById(com.renvozo.library.account.R.id.et_input_code)).setText(server.verifyCode("86", "13800007777"));
        // Typing the code is enough to log in, with no further click; the wait ends once the
        // account layer reports a session.
        waitUntil(AccountSdkFacade::isLoggedIn);

        // After the account login, the shell loads the profile and logs IM in under the uid as a
        // decimal string; both happen asynchronously, so the test waits for both before checking
        // the push uid and the page state.
        waitUntil(() -> UserManager.currentUser() != null && String.valueOf(uid).equals(V2TIMManager.getInstance().getLoginUser()));
        assertEquals(uid, UserManager.currentUser().getUid());
        assertEquals(uid, MeituPush.getUid());
        assertTrue(page.isFinishing());

        // Now that an account exists, selecting the profile tab again shows the profile page
        // instead of starting a login.
        main.getBinding().bottomNavigation.selectTab(4);
        ShadowLooper.idleMainLooper();
        ProfileFragment profile = shown(main, ProfileFragment.class);
        // Passes once the works list among the profile's child fragments holds the seeded story as
        // its first item; an empty or absent list keeps the wait going.
        waitUntil(() -> {
            for (Fragment f : profile.getChildFragmentManager().getFragments()) {
                if (f instanceof ProfileWorksFragment && !((ProfileWorksFragment) f).adapter.getData().isEmpty()) {
                    return "短信用户的作品".equals(((ProfileWorksFragment) f).adapter.getData().get(0).getName());
                }
            }
            return false;
        });
    }

    /** On a test server the shell listens for a shake to open the debug tools; closing the shell stops listening. */
    @Test
    public void closingTheShellStopsListeningForAShake() {
        // Set before the shell is built, so the shell already sees this environment while it sets
        // itself up and registers its listeners.
        ServerEnv.INSTANCE.setServerEnv("server_env_param_pre_http");
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Robolectric's sensor manager starts without an accelerometer; one is added so the shell
        // has a sensor to register its shake listener on.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<MainActivity> shell = Robolectric.buildActivity(MainActivity.class).setup();
        // Exactly one listener after setup, the shell's shake detector; a second registration
        // would show up as 2.
        assertEquals(1, shadowOf(sensors).getListeners().size());
        // Runs the teardown steps in lifecycle order; once destroy has run, no listener may
        // remain.
        shell.pause().stop().destroy();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    /** "+" opens the create selector; option one opens the screenshot picker, option two an empty chat to edit. */
    @Test
    public void createSelectorOpensPickerOrEmptyChat() {
        // Signed in first, so "+" is tested on the signed-in path.
        signIn(server, "create-user");
        MainActivity main = openMain();

        main.getBinding().bottomNavigation.selectTab(2);
        ShadowLooper.idleMainLooper();
        // Looked up by the tag it was shown under; the cast fails the test if some other fragment
        // holds that tag.
        CreateSelectorDialog dialog = (CreateSelectorDialog) main.getSupportFragmentManager().findFragmentByTag("");
        assertNotNull(dialog);
        dialog.getBinding().clUploadScreenshot.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(ZitiaoSelectActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The selector is looked up again after "+" is selected a second time, rather than the
        // earlier reference being reused.
        main.getBinding().bottomNavigation.selectTab(2);
        ShadowLooper.idleMainLooper();
        dialog = (CreateSelectorDialog) main.getSupportFragmentManager().findFragmentByTag("");
        dialog.getBinding().clCreateEmptyConversation.performClick();
        ShadowLooper.idleMainLooper();
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(ZitiaoEditActivity.class.getName(), edit.getComponent().getClassName());
        // "+" never becomes the selected tab
        assertTrue(main.getBinding().bottomNavigation.getSelectedItemId() != R.id.add);
    }

    /** A newer release on the server brings up the update prompt with its notes; cancel closes it. */
    @Test
    public void newerReleaseBringsUpTheUpdatePrompt() throws Exception {
        JsonObject release = new JsonObject();
        // Integer.MAX_VALUE as the version code means no installed build can be newer, so the
        // check always finds an update; forceUpdate "0" makes it a prompt the user can cancel.
        release.addProperty("versionCode", Integer.MAX_VALUE);
        release.addProperty("versionName", "9.9.9");
        release.addProperty("content", "修复了一些问题");
        release.addProperty("forceUpdate", "0");
        server.store().appVersion = release;
        // The release is cleared in finally, so tests that run later on the shared server see no
        // pending update even when an assertion here fails.
        try {
            MainActivity main = openMain();
            // The version check answers after the shell has started, so the fragment list is
            // polled until the prompt appears.
            waitUntil(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof GeneralOptionsCenterDialog));
            DialogFragment prompt = (DialogFragment) main.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof GeneralOptionsCenterDialog).findFirst().get();
            assertEquals("修复了一些问题", ((TextView) prompt.requireView().findViewById(R.id.tv_des)).getText().toString());
            // tv_negative is the cancel choice; after the idle, the dialog must be removed from
            // the fragment manager.
            prompt.requireView().findViewById(R.id.tv_negative).performClick();
            ShadowLooper.idleMainLooper();
            assertFalse(prompt.isAdded());
        } finally {
            server.store().appVersion = null;
        }
    }

    /** The shell listens for the gid change GidHelper broadcasts and hands the new gid to the account layer. */
    @Test
    public void gidChangeReachesTheAccountLayerThroughTheShell() {
        MainActivity main = openMain();
        // sendBroadcastSync calls the registered receivers before it returns, so no looper idle is
        // needed. The extra, under the same key as the action, carries the gid as JSON, and its
        // mId is the value the account layer should end up holding.
        LocalBroadcastManager.getInstance(main).sendBroadcastSync(new Intent("GID_INFO_CHANGED_EVENT")
                .putExtra("GID_INFO_CHANGED_EVENT", "{\"mId\":\"shell-gid\",\"mStatus\":1}"));
        assertEquals("shell-gid", AppUtils.getMetaChannel());
    }
}
