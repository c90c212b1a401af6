/*
 * Drives the home screen's match page under Robolectric against an in-process backend whose Store
 * each test seeds directly. A test writes accounts, teams, likes and profiles into the Store under
 * its lock and records a login. It then builds MainActivity and polls with await or waitUntil,
 * idling the main looper, until the screen reaches the state it asserts. The backend lives for the
 * whole class, so Store contents carry over between tests; tests that need an exact set of teams
 * clear store.teams first. Each test that builds home closes it at the end, so late loads do not
 * reach the next test.
 */
package com.renvozo.groupdating.ui.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renvozo.backend.BackendServer;
import com.renvozo.backend.Store;
import com.renvozo.groupdating.ManhattanApp;
import com.renvozo.groupdating.R;
import com.renvozo.groupdating.adapter.MatchViewAdapter;
import com.renvozo.groupdating.databinding.ActivityMainBinding;
import com.renvozo.groupdating.model.bean.TeamInfoBean;
import com.renvozo.groupdating.ui.chat.ChatActivity;
import com.renvozo.groupdating.ui.conversation.ConversationListActivity;
import com.renvozo.groupdating.ui.home.MainActivity;
import com.renvozo.library.account.bean.AccountSdkLoginConnectBean;
import com.renvozo.testing.AppTestBase;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import app.account.event.AccountSdkFacade;
import app.account.flow.AccountLoginHelper;

/**
 * On the home screen's match page: a team of one shares its code from the invite text, a user with no team sees
 * a preview whose "view more" lists every team; a hi to a team that liked ours, for a kept login, shows the
 * match-success dialog, whose button opens the new group chat, which the conversation list then shows with its faces.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ManhattanApp.class)
public class MatchTest extends AppTestBase {
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        // Started once before the first test, so every test after it sees what earlier tests left
        // in its Store.
        server = appBackend();
    }

    @AfterClass
    public static void stopBackend() {
        // Stopped after the last test; no test restarts it.
        server.stop();
    }

    @Before
    public void bindPermissionBridge() {
        // Runs before each test, so every MainActivity built later starts with the bridge bound
        // and these two preferences already written.
        bindPermissionBridgeService();
        SPStaticUtils.put("sp_user_law_allowed", true);
        SPStaticUtils.put("sp_key_show_join_team_tip", Integer.MAX_VALUE);
    }

    @Test
    public void aTeamWaitingForItsSecondMemberSharesItsCode() throws Exception {
        // Only an account record is created here, with no team and no session; signIn below adds
        // the session and the app-side login.
        long me = account("小丑");
        Store store = server.store();
        Store.Team mine;
        // Every Store access in this file holds the store's monitor, whether it writes or reads
        // back.
        synchronized (store) {
            mine = new Store.Team();
            mine.id = store.nextId();
            // A fixed code, so the clipboard check below knows exactly what to look for.
            mine.code = "864200";
            mine.leaderUid = me;
            // The leader is also the only member: a team of one, still waiting for a second
            // member.
            mine.members.add(me);
            store.teams.put(mine.id, mine);
        }
        // Done before MainActivity is built, so the screen starts with this login already saved.
        signIn("tok-match-3", me);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        TextView invite = main.findViewById(R.id.tv_invite);
        // await keeps polling until the invite view shows exactly this label; clicking before that
        // could hit the view in an earlier state.
        await(() -> "邀请朋友".equals(invite.getText().toString()));
        invite.performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only checks that the first clip item contains the code, so any text around it is
        // accepted.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("864200"));
        // home's cards may still be on their way; closing it keeps them from landing in the next test's start
        home.pause().stop().destroy();
    }

    @Test
    public void aHiToATeamThatLikedOursShowsTheMatchAndItsButtonOpensTheChat() throws Exception {
        // Four separate accounts, each with its own token, split below into two teams of two.
        long me = signUp(server, "tok-match-5", "阿森");
        long mate = signUp(server, "tok-match-6", "阿木");
        long north = signUp(server, "tok-match-7", "小北");
        long south = signUp(server, "tok-match-8", "小南");
        Store store = server.store();
        synchronized (store) {
            Store.Team ours = team(store, me, mate);
            Store.Team theirs = team(store, north, south);
            // likedBy on our team holds their team's id, meaning they already liked us, so a hi
            // from us completes a match instead of only sending a like.
            ours.likedBy.add(theirs.id);
            // Only the other team's two members get profiles with a photo; our own two have none.
            photo(store, north, "小北", "https://img.example/north.jpg");
            photo(store, south, "小南", "https://img.example/south.jpg");
        }
        ActivityController<MainActivity> home = sayHiFromHome("tok-match-5", me);
        MainActivity main = home.get();
        // Not null here, because sayHiFromHome only returns once this same lookup finds the
        // dialog.
        MatchSuccessDialog dialog = successDialog(main);
        // The faces come back in the order the profiles were seeded, first north then south.
        assertEquals(Arrays.asList("https://img.example/north.jpg", "https://img.example/south.jpg"), faces(dialog));

        dialog.requireView().findViewById(R.id.complete_text).performClick();
        // Runs the pending main-thread work from the click, so the chat start is recorded before
        // it is read.
        ShadowLooper.idleMainLooper();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        String groupId;
        synchronized (store) {
            // The group id the backend stored for the match; the chat screen must open that same
            // group.
            groupId = store.matches.get(0).get("groupId").getAsString();
        }
        // The ChatInfo extra carries the group id that ChatActivity opens.
        assertEquals(groupId, ((ChatInfo) chat.getSerializableExtra("intent_key_chat_info")).getId());
        // After the button the lookup finds no match-success dialog with a view, so the dialog has
        // closed.
        assertNull(successDialog(main));

        // the new group in the conversation list, with a face for each of its four members (the mate has none)
        main.findViewById(R.id.iv_message).performClick();
        // The activity main started from the message icon is built with that exact intent.
        ConversationListActivity list = Robolectric.buildActivity(ConversationListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        waitUntil(() -> {
            // Looked up on every poll, because the row may not exist until the list has loaded.
            RecyclerView row = list.findViewById(R.id.rv_avatar_list);
            return row != null && row.getChildCount() == 4;
        });
        // the screen ends with the test, and its loads still under way with it
        home.pause().stop().destroy();
    }

    @Test
    public void aHiToATeamWithAMemberWithoutAPhotoStillMakesTheGroup() throws Exception {
        // Fresh tokens, so these four accounts do not collide with sessions made by other tests in
        // the class.
        long me = signUp(server, "tok-match-13", "阿林");
        long mate = signUp(server, "tok-match-14", "阿山");
        long east = signUp(server, "tok-match-15", "小东");
        long west = signUp(server, "tok-match-16", "小西");
        Store store = server.store();
        synchronized (store) {
            // Clears teams left by earlier tests, so only these two teams can come up as cards.
            store.teams.clear();
            Store.Team ours = team(store, me, mate);
            Store.Team theirs = team(store, east, west);
            // As above, their team has already liked ours, so the hi makes a match.
            ours.likedBy.add(theirs.id);
            // west has not uploaded a photo yet
            photo(store, east, "小东", "https://img.example/east.jpg");
        }
        ActivityController<MainActivity> home = sayHiFromHome("tok-match-13", me);
        // Only the member with a photo gives a face; the member without a profile adds none, and
        // the match still succeeds.
        assertEquals(Arrays.asList("https://img.example/east.jpg"), faces(successDialog(home.get())));
        home.pause().stop().destroy();
    }

    @Test
    public void viewMoreOnThePreviewListsEveryTeam() throws Exception {
        // This user belongs to no team, which is the case that shows the preview.
        long me = signUp(server, "tok-match-10", "小单");
        Store store = server.store();
        synchronized (store) {
            // only these two teams on the backend
            store.teams.clear();
            // Two teams of one, each made from a freshly signed-up account.
            team(store, signUp(server, "tok-match-11", "小东"));
            team(store, signUp(server, "tok-match-12", "小西"));
        }
        // signInAccount from the base class, unlike this file's signIn, does not write a session
        // into the Store.
        signInAccount("tok-match-10", me);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView cards = home.get().findViewById(R.id.recyclerview);
        // the preview: both teams and the "view more" card
        waitUntil(() -> cards.getAdapter().getItemCount() == 3 && cards.findViewById(R.id.tv_view_more) != null);
        // Looked up again from the list, because the card found while waiting may have been
        // rebound.
        cards.findViewById(R.id.tv_view_more).performClick();
        // After view more the list holds only the two teams, without the extra card.
        waitUntil(() -> cards.getAdapter().getItemCount() == 2);
        for (TeamInfoBean team : ((MatchViewAdapter) cards.getAdapter()).getData()) {
            // Every entry left has item type 0, unlike the extra view-more card of the preview.
            assertEquals(0, team.getItemType());
        }
        home.pause().stop().destroy();
    }

    /**
     * Opens home for a kept login of me, waits for the cards, IM's login and the balance, and says hi to the team on
     * top until the match-success dialog shows; returns home.
     */
    private static ActivityController<MainActivity> sayHiFromHome(String token, long me) throws Exception {
        // a kept login: home opens with no login screen before it
        signInAccount(token, me);
        // setup() runs the activity through create, start and resume before the waits below.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        RecyclerView cards = main.findViewById(R.id.recyclerview);
        // Waits for three things at once: the adapter has items, the list has laid out a child,
        // and the IM manager reports this uid as its logged-in user.
        waitUntil(() -> cards.getAdapter().getItemCount() > 0 && cards.getChildCount() > 0
                && String.valueOf(me).equals(V2TIMManager.getInstance().getLoginUser()));
        // a team's swipe spends the balance: the cards hold still until the badge shows it
        waitUntil(() -> "10".equals(((ActivityMainBinding) main.getBinding()).tvMatchBalanceBadge.getText().toString()));

        // The hi goes to the card on top; with the teams seeded by the caller, that card is the
        // one that liked us.
        main.findViewById(R.id.iv_hi).performClick();
        // Polls until the dialog both exists and has a view.
        waitUntil(() -> successDialog(main) != null);
        return home;
    }

    /** The photos the match-success dialog shows. */
    private static List<String> faces(MatchSuccessDialog dialog) {
        RecyclerView faces = dialog.requireView().findViewById(R.id.avatar_list);
        // The avatar adapter's data is the list of photo URLs the dialog shows, one per member who
        // has a photo.
        return ((MatchSuccessDialog.MatchSuccessAvatarAdapter) faces.getAdapter()).getData();
    }

    private static MatchSuccessDialog successDialog(MainActivity main) {
        // The match page sits in fl_container, and the dialog is one of its child fragments rather
        // than the activity's.
        Fragment match = main.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        for (Fragment f : match.getChildFragmentManager().getFragments()) {
            // A MatchSuccessDialog whose view is gone does not count, so a dismissed dialog still
            // held by the manager is ignored.
            if (f instanceof MatchSuccessDialog && f.getView() != null) {
                return (MatchSuccessDialog) f;
            }
        }
        // Null when no child fragment is a MatchSuccessDialog with a view; the callers use that to
        // wait for the dialog or to check it has closed.
        return null;
    }

    /**
     * Needs at least one member: the first uid becomes the leader, and an empty call fails on
     * members[0].
     */
    private static Store.Team team(Store store, long... members) {
        Store.Team t = new Store.Team();
        // The id comes from the store's sequence; the code is that id as a string, so codes stay
        // distinct for teams made this way.
        t.id = store.nextId();
        t.code = String.valueOf(t.id);
        t.leaderUid = members[0];
        for (long m : members) {
            t.members.add(m);
        }
        // Creation time in milliseconds at the moment of seeding.
        t.createTime = System.currentTimeMillis();
        // put replaces any earlier team that had the same id.
        store.teams.put(t.id, t);
        return t;
    }

    /** The profile of a user who has uploaded one photo. */
    private static void photo(Store store, long uid, String name, String pic) {
        // Builds the JSON profile the backend serves: gender 1, a single-entry pic array and the
        // three status fields all 0.
        JsonObject p = new JsonObject();
        p.addProperty("uid", uid);
        p.addProperty("nickname", name);
        p.addProperty("gender", 1);
        JsonArray pics = new JsonArray();
        pics.add(pic);
        p.add("pic", pics);
        p.addProperty("perfectStatus", 0);
        p.addProperty("reviewStatus", 0);
        p.addProperty("identityStatus", 0);
        // Replaces any profile already stored under this uid.
        store.profiles.put(uid, p);
    }

    private static long account(String name) {
        // Holds the store's lock while it reserves the id and records the account, so nothing else
        // in this file touches the Store in between.
        Store store = server.store();
        synchronized (store) {
            Store.Account account = new Store.Account();
            account.id = store.nextId();
            account.screenName = name;
            store.accounts.put(account.id, account);
            return account.id;
        }
    }

    /**
     * Writes the same token twice: once as a backend session and once as the app's saved login, so
     * requests the app sends with it are accepted.
     */
    private static void signIn(String token, long uid) {
        Store store = server.store();
        synchronized (store) {
            Store.Session session = new Store.Session();
            session.accessToken = token;
            session.uid = uid;
            // Expiry is in seconds and one hour ahead; for example, 5,000,000 ms becomes 5,000 s
            // and expires at 8,600.
            session.expiresAt = System.currentTimeMillis() / 1000 + 3600;
            store.sessions.put(token, session);
        }
        AccountSdkLoginConnectBean bean = new AccountSdkLoginConnectBean();
        bean.setAccess_token(token);
        bean.setExpires_at(System.currentTimeMillis() / 1000 + 3600);
        bean.setId_ex(String.valueOf(uid));
        // Stored under the account SDK's configured client id.
        AccountLoginHelper.saveLoginState(bean, AccountSdkFacade.config.getClientId());
    }

    /**
     * Returns the first value that is neither null nor Boolean.FALSE, so one helper serves both
     * true/false checks and lookups; a lookup that yields a view or an intent is returned as is.
     */
    private static <T> T await(Callable<T> read) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            T value = read.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            // The deadline is checked only after a read, so the condition is always tried at least
            // once; after 20 s it fails with an AssertionError.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each pass runs 50 ms of queued main-looper work, then sleeps 20 ms of real time so
            // background threads can move on.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }
}
