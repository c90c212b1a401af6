/*
 * Runs another team's hangout from the home screen's match card through to the backend. Each test
 * seeds two two-person teams, gives the other team a hangout, signs in as the first team's leader
 * and opens the guest preview that the card starts for result. Accepting or refusing sets the
 * preview's result, which the test hands back to the home activity. The backend must then show a
 * like or a skip between the two teams, and not the other one. One backend serves both tests, and
 * the store's teams are cleared at the start of each.
 */
package com.renvozo.groupdating.ui.hangout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renvozo.backend.BackendServer;
import com.renvozo.backend.Store;
import com.renvozo.groupdating.ManhattanApp;
import com.renvozo.groupdating.R;
import com.renvozo.groupdating.databinding.FragmentHangoutPreviewBinding;
import com.renvozo.groupdating.ui.hangout.preview.HangoutGuestPreviewActivity;
import com.renvozo.groupdating.ui.hangout.preview.HangoutPreviewFragment;
import com.renvozo.groupdating.ui.home.MainActivity;
import com.renvozo.testing.AppTestBase;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** Another team's hangout as the match page's card opens it: accepting it likes that team, refusing it skips it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ManhattanApp.class)
public class HangoutGuestPreviewTest extends AppTestBase {
    /**
     * Started once for the class and stopped after all tests, so store state other than the
     * cleared teams carries over from one test to the next.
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
        // Runs before each test, so the permission bridge and the stored flags are in place before
        // the home screen starts.
        bindPermissionBridgeService();
        SPStaticUtils.put("sp_user_law_allowed", true);
        SPStaticUtils.put("sp_key_show_join_team_tip", Integer.MAX_VALUE);
    }

    @Test
    public void acceptingTheOtherTeamsHangoutLikesThatTeamOnTheBackend() throws Exception {
        // Filled by openFromMatchPage: index 0 is the signed-in user's team, index 1 the team that
        // owns the hangout.
        Store.Team[] teams = new Store.Team[2];
        HangoutGuestPreviewActivity guest = openFromMatchPage("tok-guest-a", teams);
        guest.findViewById(R.id.accept_button).performClick();
        ShadowLooper.idleMainLooper();
        // Accepting hides the floating view and finishes with RESULT_OK and accept set to true.
        // The default of false means a missing extra fails the check.
        assertEquals(View.GONE, guest.findViewById(R.id.floating_view).getVisibility());
        assertEquals(Activity.RESULT_OK, shadowOf(guest).getResultCode());
        assertTrue(shadowOf(guest).getResultIntent().getBooleanExtra("accept", false));

        // The result goes to the home activity first. The check then polls until the other team's
        // likedBy holds this team's id, and afterwards no dislike may exist.
        answerMatchPage(guest);
        waitUntil(() -> {
            synchronized (server.store()) {
                return teams[1].likedBy.contains(teams[0].id);
            }
        });
        synchronized (server.store()) {
            assertFalse(teams[0].disliked.contains(teams[1].id));
        }
    }

    @Test
    public void refusingItSkipsThatTeamOnTheBackend() throws Exception {
        Store.Team[] teams = new Store.Team[2];
        HangoutGuestPreviewActivity guest = openFromMatchPage("tok-guest-b", teams);
        guest.findViewById(R.id.refuse_button).performClick();
        ShadowLooper.idleMainLooper();
        // Default true, so the check fails unless refusing explicitly stores accept as false.
        assertFalse(shadowOf(guest).getResultIntent().getBooleanExtra("accept", true));

        answerMatchPage(guest);
        // Refusing shows up as the other team's id in the own team's disliked set, with no like
        // recorded on the other team.
        waitUntil(() -> {
            synchronized (server.store()) {
                return teams[0].disliked.contains(teams[1].id);
            }
        });
        synchronized (server.store()) {
            assertFalse(teams[1].likedBy.contains(teams[0].id));
        }
    }

    /**
     * Shared within one test from openFromMatchPage to answerMatchPage: the home activity, and the
     * for-result start whose intent receiveResult matches.
     */
    private MainActivity main;
    private ShadowActivity.IntentForResult toGuest;

    /** Signs in a team leader (teams[0]) and opens the hangout of the other team (teams[1]) from the match page's card. */
    private HangoutGuestPreviewActivity openFromMatchPage(String token, Store.Team[] teams) throws Exception {
        Store store = server.store();
        synchronized (store) {
            // the other case's teams would come first on the match page
            store.teams.clear();
        }
        long me = signUp(server, token + "1", "小东");
        long friend = signUp(server, token + "2", "小西");
        long host = signUp(server, token + "3", "小南");
        long hostFriend = signUp(server, token + "4", "小北");
        Store.Team mine = team(store, me, friend);
        Store.Team other = team(store, host, hostFriend);
        synchronized (store) {
            JsonObject h = new JsonObject();
            // The hangout id comes from the same counter as the team ids. The hangout starts one
            // day ahead (86,400,000 ms) and is linked to the other team both by its teamId and by
            // that team's aid.
            h.addProperty("aid", store.nextId());
            h.addProperty("name", "去露营");
            h.addProperty("place", "怀柔营地");
            h.addProperty("address", "雁栖镇");
            h.addProperty("explain", "带帐篷");
            h.addProperty("buyer", 1);
            h.addProperty("startTime", System.currentTimeMillis() + 86_400_000L);
            h.addProperty("createUid", host);
            h.addProperty("teamId", other.id);
            JsonArray pic = new JsonArray();
            pic.add("https://img.test/camp.jpg");
            h.add("pic", pic);
            store.hangouts.put(h.get("aid").getAsLong(), h);
            other.aid = h.get("aid").getAsLong();
        }
        teams[0] = mine;
        teams[1] = other;
        signInAccount(token + "1", me);

        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the user is loaded and the match list has bound its first card.
        waitUntil(() -> main.getUserViewModel().getCurrentUser() != null
                && cardOf(main) != null);
        cardOf(main).findViewById(R.id.hangout_panel).performClick();
        // the home screen's permission request goes first
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // Each poll takes the next queued for-result start and keeps it only when its component is
        // the guest preview, so other starts are consumed and skipped.
        waitUntil(() -> {
            ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
            if (next != null && HangoutGuestPreviewActivity.class.getName().equals(next.intent.getComponent().getClassName())) {
                started[0] = next;
            }
            return started[0] != null;
        });
        toGuest = started[0];

        // The preview is built from the very intent the home screen started, so it shows the
        // card's hangout. The poi text confirms it is the seeded one.
        HangoutGuestPreviewActivity guest = Robolectric.buildActivity(HangoutGuestPreviewActivity.class, toGuest.intent).setup().get();
        ShadowLooper.idleMainLooper();
        FragmentHangoutPreviewBinding details = ((HangoutPreviewFragment) guest.getSupportFragmentManager()
                .findFragmentById(R.id.preview_fragment)).binding;
        details.executePendingBindings();
        assertEquals("去露营", details.poiView.getText().toString());
        return guest;
    }

    /** The preview's answer as the match page receives it when the preview closes. */
    private void answerMatchPage(HangoutGuestPreviewActivity guest) {
        // Passes the preview's result code and intent back to the home activity under the original
        // request intent, then runs the posted main-thread work.
        shadowOf(main).receiveResult(toGuest.intent, shadowOf(guest).getResultCode(), shadowOf(guest).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns the avatar view of the first card, or null while the RecyclerView or its first child
     * does not exist yet.
     */
    private static View cardOf(MainActivity main) {
        RecyclerView cards = main.findViewById(R.id.recyclerview);
        View first = cards == null ? null : cards.getChildAt(0);
        return first == null ? null : first.findViewById(R.id.team_avatar_view);
    }

    /**
     * Creates a team under the store's lock, with the leader added before the member. Its code,
     * 500000 plus the id, differs for each team because each id comes from the counter.
     */
    private static Store.Team team(Store store, long leader, long member) {
        synchronized (store) {
            Store.Team t = new Store.Team();
            t.id = store.nextId();
            t.code = String.valueOf(500000 + t.id);
            t.leaderUid = leader;
            t.members.add(leader);
            t.members.add(member);
            store.teams.put(t.id, t);
            return t;
        }
    }
}
