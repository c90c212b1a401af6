/*
 * Covers the team screen against a local backend. In the first test a user with no team creates
 * one, the stored analytics event is checked, and the user edits the purpose and breaks the team
 * up. In the second test a member of a seeded two-person team leaves it while the team stays with
 * its leader. signIn seeds an account and a session in the backend store and saves a matching SDK
 * login state, so the app treats that user as signed in before any activity starts. await polls a
 * callable while idling the main looper, so one helper can both wait on a condition and return the
 * object it found.
 */
package com.renvozo.groupdating.ui.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SPStaticUtils;
import com.google.gson.JsonParser;
import com.renvozo.backend.BackendServer;
import com.renvozo.backend.Store;
import com.renvozo.groupdating.ManhattanApp;
import com.renvozo.groupdating.R;
import com.renvozo.groupdating.model.bean.UserBean;
import com.renvozo.groupdating.model.database.MRoomDatabase;
import com.renvozo.groupdating.widget.dialog.CommonCenterDialog;
import com.renvozo.groupdating.widget.dialog.CommonInputDialog;
import com.renvozo.library.account.bean.AccountSdkLoginConnectBean;
import com.renvozo.testing.AppTestBase;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import app.account.event.AccountSdkFacade;
import app.account.flow.AccountLoginHelper;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/** My team: create (with its analytics event), edit, remove, leave, on TeamInfoActivity as Mine opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ManhattanApp.class)
public class TeamInfoTest extends AppTestBase {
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
    public void aUserWithoutTeamCreatesOneEditsItsPurposeAndBreaksItUp() throws Exception {
        long uid = signIn("tok-team-1", "阿杰");
        TeamInfoActivity team = Robolectric.buildActivity(TeamInfoActivity.class).setup().get();
        await(() -> team.findViewById(R.id.ll_no_team).getVisibility() == View.VISIBLE);

        team.findViewById(R.id.btn_create).performClick();
        Store store = server.store();
        // await returns the team once one led by this user exists; returning null keeps the loop
        // going.
        Store.Team created = await(() -> {
            synchronized (store) {
                for (Store.Team t : store.teams.values()) {
                    if (t.leaderUid == uid) {
                        return t;
                    }
                }
                return null;
            }
        } );
        await(() -> team.findViewById(R.id.cl_has_team).getVisibility() == View.VISIBLE);
        // The code shown on screen must be the one the backend assigned to the new team.
        assertEquals(created.code, text(team, R.id.tv_team_integral_code));
        // the new team's event is stored with its id
        waitUntil(() -> storedEventParams("create_team").stream().anyMatch(params ->
                String.valueOf(created.id).equals(JsonParser.parseString(params).getAsJsonObject().get("team_id").getAsString())));
        // For the leader, the exit action reads as breaking the team up, unlike the leave text
        // shown in the member test.
        assertEquals(team.getString(R.string.team_break_current_team), text(team, R.id.tv_exit_current_team));

        team.findViewById(R.id.switch_desc).performClick();
        ShadowLooper.idleMainLooper();
        // dialog throws an AssertionError when no fragment of that type is present, so a missing
        // dialog fails right here.
        CommonInputDialog purpose = dialog(team, CommonInputDialog.class);
        purpose.getBinding().contentEdit.setText("周末打球");
        purpose.getBinding().confirmText.performClick();
        await(() -> "周末打球".equals(text(team, R.id.tv_team_introduce)));
        // created is the store's own object, so the edit is visible on it without another lookup.
        assertEquals("周末打球", created.desc);

        team.findViewById(R.id.tv_exit_current_team).performClick();
        ShadowLooper.idleMainLooper();
        dialog(team, CommonCenterDialog.class).getBinding().confirmText.performClick();
        await(() -> team.findViewById(R.id.ll_no_team).getVisibility() == View.VISIBLE);
        synchronized (store) {
            // Breaking the team up removes its entry from the store entirely.
            assertTrue(!store.teams.containsKey(created.id));
        }
    }

    @Test
    public void aMemberLeavesAndTheTeamStaysWithItsLeader() throws Exception {
        Store store = server.store();
        long leader = signIn("tok-team-2", "队长");
        // Each signIn saves its own login state and the last one wins, so the screen opens as the
        // member.
        long member = signIn("tok-team-3", "队员");
        Store.Team t = new Store.Team();
        synchronized (store) {
            t.id = store.nextId();
            t.code = "246810";
            t.desc = "看展";
            t.leaderUid = leader;
            t.members.add(leader);
            t.members.add(member);
            store.teams.put(t.id, t);
        }
        ActivityController<TeamInfoActivity> controller = Robolectric.buildActivity(TeamInfoActivity.class).setup();
        TeamInfoActivity team = controller.get();
        // the first start stores the user with its team; the screen shows it when it comes back
        await(() -> BuildersKt.<List<UserBean>>runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, done) -> MRoomDatabase.Companion.getDatabase().userDao().loadUserByUid(member, done)).stream()
                .anyMatch(user -> Long.valueOf(t.id).equals(user.getTeamId())));
        // A full pause, stop, restart, start and resume cycle runs the screen's return path once
        // the team id is known to be stored.
        controller.pause().stop().restart().start().resume();
        await(() -> team.findViewById(R.id.cl_has_team).getVisibility() == View.VISIBLE);
        assertEquals("看展", text(team, R.id.tv_team_introduce));
        // For a member, the exit action reads as leaving rather than breaking the team up.
        assertEquals(team.getString(R.string.team_exit_current_team), text(team, R.id.tv_exit_current_team));

        team.findViewById(R.id.tv_exit_current_team).performClick();
        ShadowLooper.idleMainLooper();
        dialog(team, CommonCenterDialog.class).getBinding().confirmText.performClick();
        await(() -> team.findViewById(R.id.ll_no_team).getVisibility() == View.VISIBLE);
        synchronized (store) {
            // Only the leader remains, and the team is kept.
            assertEquals(1, t.members.size());
            assertEquals(leader, t.leaderUid);
            assertTrue(store.teams.containsKey(t.id));
        }
    }

    private static String text(TeamInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first fragment of the given type; unlike codeDialog in TeamCodeJoinTest, it
     * fails instead of returning null.
     */
    private static <T extends Fragment> T dialog(TeamInfoActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Under the store's lock it writes an account with the next id and a session for the token,
     * then saves the same token and id as the SDK login state. It relies on the static server, so
     * startBackend must already have run.
     */
    static long signIn(String token, String name) {
        SPStaticUtils.put("sp_user_law_allowed", true);
        Store store = server.store();
        long id;
        synchronized (store) {
            Store.Account account = new Store.Account();
            account.id = store.nextId();
            account.screenName = name;
            store.accounts.put(account.id, account);
            Store.Session session = new Store.Session();
            session.accessToken = token;
            session.uid = account.id;
            // The expiry is in seconds: for example, 1,700,000,000,000 ms divided by 1000 gives
            // 1,700,000,000 s, and adding 3600 makes it valid for one hour.
            session.expiresAt = System.currentTimeMillis() / 1000 + 3600;
            store.sessions.put(token, session);
            id = account.id;
        }
        AccountSdkLoginConnectBean bean = new AccountSdkLoginConnectBean();
        bean.setAccess_token(token);
        bean.setExpires_at(System.currentTimeMillis() / 1000 + 3600);
        bean.setId_ex(String.valueOf(id));
        // Saved under the SDK's configured client id, so the app finds this login state as its
        // own.
        AccountLoginHelper.saveLoginState(bean, AccountSdkFacade.config.getClientId());
        return id;
    }

    /**
     * Polls for up to 20 seconds. Each round calls read and returns any value that is neither null
     * nor Boolean.FALSE; otherwise it advances the main looper by 50 ms and sleeps 20 ms.
     */
    static <T> T await(Callable<T> read) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            T value = read.call();
            // A Boolean true or any other object counts as done, so callers can wait on a
            // condition or fetch an object with the same call.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            // The deadline is checked only after a read, so a read that succeeds right at the
            // limit still returns its value.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Advancing the looper clock runs posted and delayed main-thread work, and the sleep
            // gives background threads time to finish their network and database work.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }
}
