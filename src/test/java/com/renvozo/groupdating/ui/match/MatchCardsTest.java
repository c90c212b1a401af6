package com.renvozo.groupdating.ui.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renvozo.backend.BackendServer;
import com.renvozo.backend.Store;
import com.renvozo.groupdating.ManhattanApp;
import com.renvozo.groupdating.R;
import com.renvozo.groupdating.databinding.ActivityMainBinding;
import com.renvozo.groupdating.model.bean.UserBean;
import com.renvozo.groupdating.model.database.MRoomDatabase;
import com.renvozo.groupdating.ui.home.MainActivity;
import com.renvozo.groupdating.ui.home.UserGuideDialog;
import com.renvozo.groupdating.ui.match.balance.MatchBalanceActivity;
import com.renvozo.groupdating.ui.profile.edit.ProfileEditActivity;
import com.renvozo.groupdating.ui.team.TeamCodeInputDialog;
import com.renvozo.groupdating.ui.team.TeamInfoActivity;
import com.renvozo.groupdating.widget.dialog.CommonInputDialog;
import com.renvozo.testing.AppTestBase;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/** Hi / bye on the match cards, the match-balance popup, the balance screen, the new-user guide. */
@RunWith(RobolectricTestRunner.class)
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING)
@Config(application = ManhattanApp.class)
public class MatchCardsTest extends AppTestBase {
    /**
     * Started in startBackend and stopped in stopBackend, and read by the static helpers as well
     * as by the tests.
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

    @Before
    public void bindPermissionBridge() {
        bindPermissionBridgeService();
        SPStaticUtils.put("sp_user_law_allowed", true);
        // Stores the largest int under the key that the guide test later expects to equal the
        // app's version code. That test removes the key first, so every other test starts with a
        // value no int version code exceeds.
        SPStaticUtils.put("sp_key_show_join_team_tip", Integer.MAX_VALUE);
    }

    @Test
    public void hiAndByeReachTheBackendAndTakeTheCardAway() throws Exception {
        long me = signUp(server, "tok-cards-1", "阿森");
        // The user's own team has two members. The other two teams have one member each and are
        // expected to be the only two cards.
        Store.Team mine = team(me, signUp(server, "tok-cards-2", "阿木"));
        Store.Team liked = team(signUp(server, "tok-cards-3", "小北"));
        Store.Team passed = team(signUp(server, "tok-cards-4", "小南"));
        MainActivity main = homeOf("tok-cards-1", me);
        RecyclerView cards = main.findViewById(R.id.recyclerview);
        waitUntil(() -> cards.getAdapter().getItemCount() == 2 && cards.getChildCount() > 0);
        // a team's swipe spends the balance: the cards hold still until the badge shows it
        waitUntil(() -> "10".equals(((ActivityMainBinding) main.getBinding()).tvMatchBalanceBadge.getText().toString()));

        // Which team's card comes first is not fixed, so the hi may have landed on either team.
        // The check accepts either likedBy set containing the user's team.
        main.findViewById(R.id.iv_hi).performClick();
        waitUntil(() -> cards.getAdapter().getItemCount() == 1);
        synchronized (server.store()) {
            assertTrue(liked.likedBy.contains(mine.id) || passed.likedBy.contains(mine.id));
        }
        // After the hi, the remaining card must be laid out again before the bye can be tapped.
        waitUntil(() -> cards.getChildCount() > 0);
        main.findViewById(R.id.iv_bye).performClick();
        // the bye took the last card: the refresh that follows finds no team left and deals the empty card
        waitUntil(() -> cards.getChildCount() > 0 && cards.getChildAt(0).findViewById(R.id.tv_add_balance) != null);
        synchronized (server.store()) {
            // Exactly one dislike is recorded, on whichever of the two teams was left.
            assertEquals(1, mine.disliked.size());
            assertTrue(mine.disliked.contains(liked.id) || mine.disliked.contains(passed.id));
        }
        // the hi and the bye took one each off the base 10: the balance screen and the badge, refreshed once the cards ran out, agree
        awaitStoredUser(main);
        MainActivity.Companion.openBalance(main);
        MatchBalanceActivity balance = Robolectric.buildActivity(MatchBalanceActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        waitUntil(() -> balance.getAdapter().getItemCount() == 3);
        // The base 10, minus one for the hi and one for the bye, gives 8.
        assertEquals("8", ((TextView) balance.findViewById(R.id.total_balance_text)).getText().toString());
        assertEquals("8", ((ActivityMainBinding) main.getBinding()).tvMatchBalanceBadge.getText().toString());
    }

    @Test
    public void theBalancePopupShowsTheBalanceAndOpensTheBalanceScreen() throws Exception {
        long me = signUp(server, "tok-cards-8", "阿森");
        signInAccount("tok-cards-8", me);
        // The controller is kept so that home can be taken down in the finally block.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        try {
            // a new user's balance is the backend's base score
            waitUntil(() -> "10".equals(((ActivityMainBinding) main.getBinding()).tvMatchBalanceBadge.getText().toString()));
            ((ActivityMainBinding) main.getBinding()).ivMatchBalance.performClick();
            ShadowLooper.idleMainLooper();
            // The popup's background is looked up before the balance text is read, and tapping it
            // is what starts the balance screen.
            View popup = findPopupBackground();
            assertEquals("10", ((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.tv_match_balance)).getText().toString());
            popup.performClick();
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(MatchBalanceActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            // the popup keeps its keyboard listener on the home window until that activity ends, as on a device
            home.pause().stop().destroy();
        }
    }

    @Test
    public void theBalanceScreenShowsTheTasksAndTheTotal() throws Exception {
        long me = signUp(server, "tok-cards-9", "阿森");
        MainActivity main = homeOf("tok-cards-9", me);
        awaitStoredUser(main);
        MainActivity.Companion.openBalance(main);
        MatchBalanceActivity balance = Robolectric.buildActivity(MatchBalanceActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Looked up before the wait, while it is still a plain view reference. It is read only
        // once the three task rows are in.
        TextView total = balance.findViewById(R.id.total_balance_text);
        waitUntil(() -> balance.getAdapter().getItemCount() == 3);
        // no task done: the total is the backend's base score
        assertEquals("10", total.getText().toString());
    }

    @Test
    public void theBadgeThePopupAndTheBalanceScreenAgreeOnceATaskIsDone() throws Exception {
        long me = signUp(server, "tok-cards-11", "阿森");
        team(me, signUp(server, "tok-cards-12", "阿木"), signUp(server, "tok-cards-13", "阿林"));
        signInAccount("tok-cards-11", me);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        try {
            // the team of three is a finished task: base 10 plus its each score 1
            waitUntil(() -> "11".equals(((ActivityMainBinding) main.getBinding()).tvMatchBalanceBadge.getText().toString()));
            awaitStoredUser(main);
            ((ActivityMainBinding) main.getBinding()).ivMatchBalance.performClick();
            ShadowLooper.idleMainLooper();
            assertEquals("11", ((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.tv_match_balance)).getText().toString());
            findPopupBackground().performClick();
            ShadowLooper.idleMainLooper();
            MatchBalanceActivity balance = Robolectric.buildActivity(MatchBalanceActivity.class,
                    shadowOf(main).getNextStartedActivity()).setup().get();
            waitUntil(() -> balance.getAdapter().getItemCount() == 3);
            assertEquals("11", ((TextView) balance.findViewById(R.id.total_balance_text)).getText().toString());
        } finally {
            home.pause().stop().destroy();
        }
    }

    @Test
    public void homeTakesTheBalanceAgainWhenTheUserComesBackFromATaskDone() throws Exception {
        long me = signUp(server, "tok-cards-14", "阿森");
        // Writes a complete profile except for the school, so that setting the school later
        // completes it.
        Store store = server.store();
        synchronized (store) {
            // the whole profile but the school
            JsonObject p = new JsonObject();
            p.addProperty("uid", me);
            p.addProperty("nickname", "阿森");
            p.addProperty("gender", 1);
            p.addProperty("birthday", 631152000000L);
            p.addProperty("des", "周末爬山");
            p.addProperty("company", "小店");
            p.addProperty("job", "店员");
            JsonArray pics = new JsonArray();
            pics.add("https://img.example/me.jpg");
            p.add("pic", pics);
            p.addProperty("perfectStatus", 1);
            p.addProperty("reviewStatus", 0);
            p.addProperty("identityStatus", 0);
            store.profiles.put(me, p);
        }
        signInAccount("tok-cards-14", me);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        ActivityMainBinding bar = (ActivityMainBinding) main.getBinding();
        try {
            // the popup opens the balance screen, whose profile row opens the profile editor
            ActivityController<MatchBalanceActivity> balanceScreen = balanceScreenFromHome(home);
            MatchBalanceActivity balance = balanceScreen.get();
            RecyclerView tasks = balance.findViewById(R.id.recycler_view);
            // The first task row opens the profile editor. The balance screen is paused and
            // stopped, as it would be behind the editor.
            tasks.getChildAt(0).performClick();
            balanceScreen.pause().stop();
            ActivityController<ProfileEditActivity> editor = Robolectric.buildActivity(ProfileEditActivity.class,
                    shadowOf(balance).getNextStartedActivity()).setup();
            ProfileEditActivity edit = editor.get();
            waitUntil(() -> "阿森".equals(((TextView) edit.findViewById(R.id.tv_nickname)).getText().toString()));
            // the school fills the profile in: a finished task
            edit.findViewById(R.id.layout_school).performClick();
            ShadowLooper.idleMainLooper();
            // The school entry opens a CommonInputDialog, which is found among the editor's
            // fragments and then filled and confirmed.
            CommonInputDialog school = (CommonInputDialog) edit.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof CommonInputDialog).findFirst().get();
            school.getBinding().contentEdit.setText("浙江大学");
            school.getBinding().confirmText.performClick();
            // the editor keeps the saved profile on the device, where the balance screen reads its tasks
            waitUntil(() -> BuildersKt.<List<UserBean>>runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, done) -> MRoomDatabase.Companion.getDatabase().userDao().loadUserByUid(me, done)).stream()
                    .anyMatch(user -> "浙江大学".equals(user.getSchool())));
            // back to the balance screen, then back home
            edit.getOnBackPressedDispatcher().onBackPressed();
            editor.pause().stop().destroy();
            balanceScreen.restart().resume();
            TextView total = balance.findViewById(R.id.total_balance_text);
            waitUntil(() -> "11".equals(total.getText().toString()));
            balance.getOnBackPressedDispatcher().onBackPressed();
            balanceScreen.pause().stop().destroy();
            // Home resumes only after the balance screen is destroyed, so the badge reading that
            // follows is taken after returning home.
            home.restart().resume();

            // textWithin waits for 11 but returns whatever the badge shows, so a mismatch reports
            // the real text.
            assertEquals("11", textWithin(bar.tvMatchBalanceBadge, "11"));
            bar.ivMatchBalance.performClick();
            ShadowLooper.idleMainLooper();
            assertEquals("11", ((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.tv_match_balance)).getText().toString());
        } finally {
            home.pause().stop().destroy();
        }
    }

    @Test
    public void joiningATeamFromTheBalanceScreenCountsOnHomeAndOnTheBalanceScreen() throws Exception {
        long me = signUp(server, "tok-cards-15", "阿森");
        Store.Team joined = team(signUp(server, "tok-cards-16", "阿木"), signUp(server, "tok-cards-17", "阿林"));
        synchronized (server.store()) {
            // The code is changed under the lock, so the team can be joined by typing it.
            joined.code = "7315";
        }
        signInAccount("tok-cards-15", me);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        ActivityMainBinding bar = (ActivityMainBinding) main.getBinding();
        try {
            // the popup opens the balance screen, whose team row opens the team screen
            ActivityController<MatchBalanceActivity> balanceScreen = balanceScreenFromHome(home);
            MatchBalanceActivity balance = balanceScreen.get();
            RecyclerView tasks = balance.findViewById(R.id.recycler_view);
            // The third task row (index 2) opens the team screen.
            tasks.getChildAt(2).performClick();
            balanceScreen.pause().stop();
            ActivityController<TeamInfoActivity> teamScreen = Robolectric.buildActivity(TeamInfoActivity.class,
                    shadowOf(balance).getNextStartedActivity()).setup();
            TeamInfoActivity teamInfo = teamScreen.get();
            // the team of two takes the user by its code: three members, a finished task
            waitUntil(() -> teamInfo.findViewById(R.id.ll_no_team).getVisibility() == View.VISIBLE);
            teamInfo.findViewById(R.id.btn_join).performClick();
            ShadowLooper.idleMainLooper();
            // Entering the code in the join dialog's field is all the test does to join the team.
            teamInfo.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof TeamCodeInputDialog)
                    .map(f -> (TeamCodeInputDialog) f).findFirst().get().getBinding().inputField.setText("7315");
            // a second after the join the team screen and the balance screen close, and home shows again
            waitUntil(() -> teamInfo.isFinishing() && balance.isFinishing());
            // The order follows Android's return to an activity: the leaving screen pauses, home
            // restarts and resumes, and only then is the leaving screen stopped and destroyed. The
            // balance screen was already stopped, so it is only destroyed.
            teamScreen.pause();
            home.restart().resume();
            teamScreen.stop().destroy();
            balanceScreen.destroy();

            assertEquals("11", textWithin(bar.tvMatchBalanceBadge, "11"));
            bar.ivMatchBalance.performClick();
            ShadowLooper.idleMainLooper();
            assertEquals("11", ((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.tv_match_balance)).getText().toString());
            // the join reloads the stored user, whose member count the balance screen reads
            waitUntil(() -> BuildersKt.<List<UserBean>>runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, done) -> MRoomDatabase.Companion.getDatabase().userDao().loadUserByUid(me, done)).stream()
                    .anyMatch(user -> Integer.valueOf(3).equals(user.getMemberCount())));
            findPopupBackground().performClick();
            ShadowLooper.idleMainLooper();
            // The balance screen is opened again from home. It must count the join, now that Room
            // holds the new member count.
            MatchBalanceActivity again = Robolectric.buildActivity(MatchBalanceActivity.class,
                    shadowOf(main).getNextStartedActivity()).setup().get();
            waitUntil(() -> again.getAdapter().getItemCount() == 3);
            assertEquals("11", textWithin(again.findViewById(R.id.total_balance_text), "11"));
        } finally {
            home.pause().stop().destroy();
        }
    }

    @Test
    public void aUserWithNoTeamIsGuidedToTheTeamCodeOnce() throws Exception {
        // Removes the key the setup method stored, so the guide can show for this user.
        SPStaticUtils.remove("sp_key_show_join_team_tip");
        long me = signUp(server, "tok-cards-10", "阿森");
        MainActivity main = homeOf("tok-cards-10", me);
        waitUntil(() -> fragment(main, UserGuideDialog.class) != null);
        fragment(main, UserGuideDialog.class).requireView().findViewById(R.id.tv_confirm).performClick();
        waitUntil(() -> fragment(main, TeamCodeInputDialog.class) != null);
        // Once the guide has been confirmed, the key holds the app's version code.
        assertEquals(AppUtils.getAppVersionCode(), SPStaticUtils.getInt("sp_key_show_join_team_tip"));
    }

    private static MainActivity homeOf(String token, long uid) throws Exception {
        // Signs in before building, so home starts with the account already signed in.
        signInAccount(token, uid);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Needs at least one uid, because the first uid becomes the leader. The code is the team's id
     * as text, so each team's code is unique within the Store. The returned Team object is the one
     * stored, so later reads of it under the lock see what the backend changed.
     */
    private static Store.Team team(long... members) {
        Store store = server.store();
        synchronized (store) {
            Store.Team t = new Store.Team();
            t.id = store.nextId();
            t.code = String.valueOf(t.id);
            t.leaderUid = members[0];
            for (long m : members) {
                t.members.add(m);
            }
            t.createTime = System.currentTimeMillis();
            store.teams.put(t.id, t);
            return t;
        }
    }

    private static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only a fragment that already has a view counts. A dialog fragment that has been
            // added but not yet created is treated as absent, so a wait keeps polling.
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The view's text once it reads expected, or what it reads when the wait runs out. */
    /** Home once it shows the count 10; its popup opens the balance screen, shown with its three tasks. */
    private static ActivityController<MatchBalanceActivity> balanceScreenFromHome(ActivityController<MainActivity> home) throws Exception {
        MainActivity main = home.get();
        ActivityMainBinding bar = (ActivityMainBinding) main.getBinding();
        // A new user's badge reads the base 10, so only users with no task done can come through
        // this helper.
        waitUntil(() -> "10".equals(bar.tvMatchBalanceBadge.getText().toString()));
        awaitStoredUser(main);
        bar.ivMatchBalance.performClick();
        ShadowLooper.idleMainLooper();
        findPopupBackground().performClick();
        ShadowLooper.idleMainLooper();
        // Home is paused and stopped before the balance screen is built, as it would be when
        // leaving home.
        home.pause().stop();
        ActivityController<MatchBalanceActivity> balanceScreen = Robolectric.buildActivity(MatchBalanceActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        RecyclerView tasks = balanceScreen.get().findViewById(R.id.recycler_view);
        // Waits for all three task rows to be laid out, so that callers can take a row by child
        // index.
        waitUntil(() -> tasks.getChildCount() == 3);
        return balanceScreen;
    }

    /** Waits until home has stored the user it loaded (on a background thread): the balance screen reads its tasks from there. */
    private static void awaitStoredUser(MainActivity main) throws Exception {
        // The user loaded by home is compared with the Room row by nickname. The wait ends once a
        // stored row with that uid and nickname exists.
        waitUntil(() -> main.getUserViewModel().getUserLiveData().getValue() != null);
        UserBean user = main.getUserViewModel().getUserLiveData().getValue();
        waitUntil(() -> BuildersKt.<List<UserBean>>runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, done) -> MRoomDatabase.Companion.getDatabase().userDao().loadUserByUid(user.getUid(), done)).stream()
                .anyMatch(stored -> user.getNickname().equals(stored.getNickname())));
    }

    private static String textWithin(TextView view, String expected) throws Exception {
        try {
            // A timeout is not rethrown. The caller's assertEquals then compares the text actually
            // shown and reports it.
            waitUntil(() -> expected.equals(view.getText().toString()));
        } catch (AssertionError timedOut) {
            // the text it still shows is what the assertion reports
        }
        return view.getText().toString();
    }

    private static View findPopupBackground() {
        // Takes the most recent popup window the application showed. Its view_bg is the tap target
        // that opens the balance screen.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.view_bg);
    }
}
