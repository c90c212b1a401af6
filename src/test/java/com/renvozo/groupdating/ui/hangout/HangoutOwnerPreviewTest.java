/*
 * Opens the signed-in leader's own hangout from the team page and checks both owner actions
 * against the shared backend store. teamWithHangout seeds a leader, a team and a saved hangout
 * with two pictures. openFromTeamPage waits until the team page has stored the user and shows the
 * hangout row, then follows the tap to the owner preview. The edit test changes the text, removes
 * a picture, goes through the confirm screen and expects the same hangout updated. The cancel test
 * confirms the delete dialog and expects the hangout gone and the team unlinked.
 */
package com.renvozo.groupdating.ui.hangout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renvozo.backend.BackendServer;
import com.renvozo.backend.Store;
import com.renvozo.groupdating.ManhattanApp;
import com.renvozo.groupdating.R;
import com.renvozo.groupdating.databinding.FragmentHangoutEditBinding;
import com.renvozo.groupdating.databinding.FragmentHangoutPreviewBinding;
import com.renvozo.groupdating.model.bean.UserBean;
import com.renvozo.groupdating.model.database.MRoomDatabase;
import com.renvozo.groupdating.ui.hangout.edit.HangoutConfirmActivity;
import com.renvozo.groupdating.ui.hangout.edit.HangoutEditActivity;
import com.renvozo.groupdating.ui.hangout.edit.HangoutEditFragment;
import com.renvozo.groupdating.ui.hangout.preview.HangoutOwnerPreviewActivity;
import com.renvozo.groupdating.ui.hangout.preview.HangoutPreviewFragment;
import com.renvozo.groupdating.ui.team.TeamInfoActivity;
import com.renvozo.groupdating.widget.dialog.CommonBottomDialog;
import com.renvozo.groupdating.widget.dialog.CommonCenterDialog;
import com.renvozo.testing.AppTestBase;

import java.util.Arrays;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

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

/** The own team's hangout as the team page opens it: edit it again (the edit form on a saved hangout) or cancel it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ManhattanApp.class)
public class HangoutOwnerPreviewTest extends AppTestBase {
    /**
     * One backend for the class. Hangouts from an earlier test stay in the store, so the checks go
     * by aid or filter by team id.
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
    public void allowLaw() {
        SPStaticUtils.put("sp_user_law_allowed", true);
    }

    @Test
    public void theTeamPageOpensItsHangoutWhoseEditorSavesTheChangeOnTheSameHangout() throws Exception {
        Store store = server.store();
        // aid is read before any screen runs, so later checks can compare it with the team's aid
        // after the edit or the cancel.
        Store.Team team = teamWithHangout("tok-owner-1", "阿花");
        long aid = team.aid;

        HangoutOwnerPreviewActivity owner = openFromTeamPage();
        FragmentHangoutPreviewBinding details = ((HangoutPreviewFragment) owner.getSupportFragmentManager()
                .findFragmentById(R.id.preview_fragment)).binding;
        details.executePendingBindings();
        // The preview shows the seeded hangout's name.
        assertEquals("看电影", details.poiView.getText().toString());

        // The edit action in the title bar starts the edit screen, which the test builds from the
        // queued intent.
        owner.findViewById(R.id.title_bar).findViewById(R.id.edit_text).performClick();
        ShadowLooper.idleMainLooper();
        Intent toEdit = shadowOf(owner).getNextStartedActivity();
        assertEquals(HangoutEditActivity.class.getName(), toEdit.getComponent().getClassName());
        HangoutEditActivity edit = Robolectric.buildActivity(HangoutEditActivity.class, toEdit).setup().get();
        ShadowLooper.idleMainLooper();
        // The edit fragment is found by its tag, not by a container id.
        FragmentHangoutEditBinding form = ((HangoutEditFragment) edit.getSupportFragmentManager()
                .findFragmentByTag("HangoutEditFragment")).binding;
        form.executePendingBindings();
        // The form's title field holds the hangout's explain text and confirmText holds its place,
        // which shows the saved hangout prefilled the form.
        assertEquals("看完吃饭", form.titleEdit.getText().toString());
        assertEquals("万达影城", form.confirmText.getText().toString());
        // This new text is what the wait further down looks for in the stored explain field.
        form.titleEdit.setText("看完唱歌");
        // a long-pressed picture goes through the bottom dialog's remove option
        form.imageList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        form.imageList.layout(0, 0, 1080, form.imageList.getMeasuredHeight());
        // The measure and layout above give the image list its view holders. Position 0, the first
        // picture movie.jpg, is the one long-pressed.
        form.imageList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.primary_image).performLongClick();
        ShadowLooper.idleMainLooper();
        // The remove dialog is found by its tag on the edit activity's fragment manager. Its
        // option list needs the same measure and layout before option 0 can be clicked.
        CommonBottomDialog remove = (CommonBottomDialog) edit.getSupportFragmentManager().findFragmentByTag("DeleteImageDialogFragment");
        RecyclerView options = remove.getBinding().recyclerView;
        options.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        options.layout(0, 0, 1080, options.getMeasuredHeight());
        options.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        // Removing position 0 leaves only the second seeded picture.
        assertEquals(Arrays.asList("https://img.test/song.jpg"), form.imageList.getAvailableImages());

        // The preview button's start is polled with peek, which leaves it queued for the
        // getNextStartedActivity that builds the confirm screen. The confirm screen's issue button
        // saves the hangout.
        edit.findViewById(R.id.preview_button).performClick();
        waitUntil(() -> shadowOf(edit).peekNextStartedActivity() != null);
        HangoutConfirmActivity confirm =
                Robolectric.buildActivity(HangoutConfirmActivity.class, shadowOf(edit).getNextStartedActivity()).setup().get();
        confirm.findViewById(R.id.issue_button).performClick();
        // Polls until the backend's copy of this aid carries the new text in explain.
        waitUntil(() -> {
            synchronized (store) {
                return "看完唱歌".equals(store.hangouts.get(aid).get("explain").getAsString());
            }
        });
        synchronized (store) {
            // The team still points at the same aid, and only one stored hangout has this team id,
            // so saving updated the hangout rather than adding one. The coordinates and city stay
            // as seeded, and pic holds only the remaining URL.
            assertEquals(Long.valueOf(aid), team.aid);
            JsonObject saved = store.hangouts.get(aid);
            assertEquals("116.47,39.91,010,北京", String.join(",", saved.get("longitude").getAsString(),
                    saved.get("latitudes").getAsString(), saved.get("cityCode").getAsString(), saved.get("cityName").getAsString()));
            assertEquals("[\"https://img.test/song.jpg\"]", saved.get("pic").toString());
            assertEquals(1, store.hangouts.values().stream().filter(h -> h.get("teamId").getAsLong() == team.id).count());
        }
    }

    @Test
    public void theOwnerCancelsTheHangout() throws Exception {
        Store store = server.store();
        Store.Team team = teamWithHangout("tok-owner-2", "阿草");
        long aid = team.aid;

        HangoutOwnerPreviewActivity owner = openFromTeamPage();
        // The delete button opens a confirm dialog on the owner activity. The loop keeps the last
        // CommonCenterDialog among its fragments.
        owner.findViewById(R.id.delete_button).performClick();
        ShadowLooper.idleMainLooper();
        CommonCenterDialog dialog = null;
        for (Fragment f : owner.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommonCenterDialog) {
                dialog = (CommonCenterDialog) f;
            }
        }
        // Confirming finishes the preview. The store must then lack the aid, and the team's aid
        // must be null.
        dialog.getBinding().confirmText.performClick();
        waitUntil(owner::isFinishing);
        synchronized (store) {
            assertFalse(store.hangouts.containsKey(aid));
            assertEquals(null, team.aid);
        }
    }

    /**
     * Builds the team page, waits until the user is stored, cycles the page, taps its hangout row
     * and builds the owner preview from the started intent.
     */
    private static HangoutOwnerPreviewActivity openFromTeamPage() throws Exception {
        ActivityController<TeamInfoActivity> controller = Robolectric.buildActivity(TeamInfoActivity.class).setup();
        TeamInfoActivity teamPage = controller.get();
        // the first start stores the user with its team (on a background thread); the page reads the team from there
        // when it comes back
        waitUntil(() -> teamPage.getUserViewModel().getUserLiveData().getValue() != null);
        // The stored row must match this user: the same uid, nickname and team id.
        UserBean user = teamPage.getUserViewModel().getUserLiveData().getValue();
        waitUntil(() -> BuildersKt.<List<UserBean>>runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> MRoomDatabase.getDatabase().userDao().loadUserByUid(user.getUid(), cont)).stream()
                .anyMatch(stored -> user.getNickname().equals(stored.getNickname()) && user.getTeamId().equals(stored.getTeamId())));
        // Pauses and stops the page, then takes it through restart, start and resume.
        controller.pause().stop().restart().start().resume();
        // The tap waits until the hangout row is visible and the team info has loaded.
        waitUntil(() -> teamPage.findViewById(R.id.hangout_layout).getVisibility() == View.VISIBLE
                && teamPage.getTeamViewModel().getTeamInfoLiveData().getValue() != null);
        teamPage.findViewById(R.id.hangout_layout).performClick();
        Intent toOwner = shadowOf(teamPage).getNextStartedActivity();
        // Checks that the tap started the owner preview and not another screen.
        assertEquals(HangoutOwnerPreviewActivity.class.getName(), toOwner.getComponent().getClassName());
        HangoutOwnerPreviewActivity owner = Robolectric.buildActivity(HangoutOwnerPreviewActivity.class, toOwner).setup().get();
        ShadowLooper.idleMainLooper();
        return owner;
    }

    /** A signed-in leader whose team has a saved hangout. */
    private static Store.Team teamWithHangout(String token, String name) {
        // Signs the leader up and in first. The store is then locked while the team and its
        // hangout are added, so both are added together.
        long uid = signUp(server, token, name);
        signInAccount(token, uid);
        Store store = server.store();
        synchronized (store) {
            Store.Team team = new Store.Team();
            team.id = store.nextId();
            // Team code is 300000 plus the id, which is unique because each id comes from the
            // store's counter.
            team.code = String.valueOf(300000 + team.id);
            team.leaderUid = uid;
            team.members.add(uid);
            store.teams.put(team.id, team);
            JsonObject h = new JsonObject();
            // The hangout takes the next counter value, so its aid differs from the team id. Its
            // explain, place, coordinates, city and two ordered pictures are what the edit form
            // and the assertions read.
            h.addProperty("aid", store.nextId());
            h.addProperty("name", "看电影");
            h.addProperty("place", "万达影城");
            h.addProperty("address", "建国路 93 号");
            h.addProperty("explain", "看完吃饭");
            h.addProperty("buyer", 0);
            h.addProperty("startTime", System.currentTimeMillis() + 86_400_000L);
            h.addProperty("createUid", uid);
            h.addProperty("createTime", System.currentTimeMillis());
            h.addProperty("teamId", team.id);
            h.addProperty("templateId", 1L);
            h.addProperty("longitude", "116.47");
            h.addProperty("latitudes", "39.91");
            h.addProperty("cityCode", "010");
            h.addProperty("cityName", "北京");
            JsonArray pic = new JsonArray();
            pic.add("https://img.test/movie.jpg");
            pic.add("https://img.test/song.jpg");
            h.add("pic", pic);
            store.hangouts.put(h.get("aid").getAsLong(), h);
            // The team's aid links it to this hangout. Cancelling must clear it, and editing must
            // keep it.
            team.aid = h.get("aid").getAsLong();
            return team;
        }
    }
}
