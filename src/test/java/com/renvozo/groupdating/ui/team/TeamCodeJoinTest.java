/*
 * Exercises the join-by-code dialog of TeamInfoActivity against a local backend shared by the
 * class. One test seeds a team with its leader directly in the backend store and signs in a second
 * user with no team. It types the team's code into the dialog, then waits until the store lists
 * that user as a member and the dialog is gone. The other test hides the dialog's bottom sheet and
 * waits for the dialog to be removed.
 */
package com.renvozo.groupdating.ui.team;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SPStaticUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.renvozo.backend.BackendServer;
import com.renvozo.backend.Store;
import com.renvozo.groupdating.ManhattanApp;
import com.renvozo.groupdating.R;
import com.renvozo.groupdating.widget.dialog.bottomsheetbehavior.MBottomSheetBehavior;
import com.renvozo.testing.AppTestBase;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** A user with no team types another team's code into the join dialog of TeamInfoActivity and is in that team; the dialog's sheet swipes away. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ManhattanApp.class)
public class TeamCodeJoinTest extends AppTestBase {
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
    public void theCodeOfAnotherTeamPutsTheUserInIt() throws Exception {
        SPStaticUtils.put("sp_user_law_allowed", true);
        long leader = signUp(server, "tok-code-1", "队长");
        long me = signUp(server, "tok-code-2", "新人");
        Store store = server.store();
        Store.Team team = new Store.Team();
        synchronized (store) {
            // The id comes from the store's own counter, the same one that signIn in TeamInfoTest
            // uses for accounts.
            team.id = store.nextId();
            // This is the code typed later; setting the text alone, with no confirm click, must
            // trigger the join.
            team.code = "4826";
            team.leaderUid = leader;
            team.members.add(leader);
            store.teams.put(team.id, team);
        }
        signInAccount("tok-code-2", me);

        TeamInfoActivity screen = Robolectric.buildActivity(TeamInfoActivity.class).setup().get();
        // The join button sits on the no-team layout, which appears only after the screen has
        // loaded the user's team state.
        waitUntil(() -> screen.findViewById(R.id.ll_no_team).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.btn_join).performClick();
        // Idles so the dialog's fragment transaction commits before codeDialog searches for it.
        ShadowLooper.idleMainLooper();
        TeamCodeInputDialog dialog = codeDialog(screen);
        dialog.getBinding().inputField.setText("4826");

        // Membership is polled under the store's lock because the join request is handled
        // asynchronously.
        waitUntil(() -> {
            synchronized (store) {
                return team.members.contains(me);
            }
        });
        // The dialog counts as closed once no such fragment is in the manager or once it is no
        // longer added.
        waitUntil(() -> codeDialog(screen) == null || !dialog.isAdded());
        assertFalse(dialog.isAdded());
        // The leader is still a member, so the join added to the list rather than replacing it.
        assertTrue(team.members.contains(leader));
    }

    /** Swiping the code sheet away closes the dialog. */
    @Test
    public void swipingTheCodeSheetAwayClosesTheDialog() throws Exception {
        SPStaticUtils.put("sp_user_law_allowed", true);
        signInAccount("tok-code-3", signUp(server, "tok-code-3", "路人"));
        TeamInfoActivity screen = Robolectric.buildActivity(TeamInfoActivity.class).setup().get();
        waitUntil(() -> screen.findViewById(R.id.ll_no_team).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.btn_join).performClick();
        ShadowLooper.idleMainLooper();
        TeamCodeInputDialog dialog = codeDialog(screen);
        // design_bottom_sheet is the container of the material bottom sheet inside the dialog's
        // window.
        View sheet = dialog.requireDialog().findViewById(R.id.design_bottom_sheet);
        // Hiding the sheet through its behavior acts as the swipe; the dialog must then dismiss
        // itself.
        MBottomSheetBehavior.from(sheet).setState(BottomSheetBehavior.STATE_HIDDEN);
        waitUntil(() -> !dialog.isAdded());
    }

    /**
     * Returns the first join dialog fragment, or null when none is added.
     */
    private static TeamCodeInputDialog codeDialog(TeamInfoActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof TeamCodeInputDialog) {
                return (TeamCodeInputDialog) f;
            }
        }
        return null;
    }
}
