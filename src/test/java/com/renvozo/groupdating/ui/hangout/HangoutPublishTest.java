/*
 * Drives the hangout flow under Robolectric against one backend, started once for the class and
 * shared by both tests through a static field. Each test seeds that backend's Store inside
 * synchronized blocks on it, signs a user in, and then builds every screen from the Intent the
 * screen before it recorded, taken with getNextStartedActivity. Screens that return a choice, such
 * as the who-pays selector and the place picker, do not report back by themselves here, so their
 * result code and Intent are handed to the editor with receiveResult. The checks read both the
 * views and the records the backend stored.
 */
package com.renvozo.groupdating.ui.hangout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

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
import com.renvozo.groupdating.model.bean.HangoutDTO;
import com.renvozo.groupdating.ui.hangout.edit.HangoutConfirmActivity;
import com.renvozo.groupdating.ui.hangout.edit.HangoutEditActivity;
import com.renvozo.groupdating.ui.hangout.edit.HangoutEditFragment;
import com.renvozo.groupdating.ui.hangout.preview.HangoutEditPreviewActivity;
import com.renvozo.groupdating.ui.hangout.preview.HangoutPreviewFragment;
import com.renvozo.groupdating.ui.hangout.preview.HangoutTemplatePreviewActivity;
import com.renvozo.groupdating.ui.hangout.template.HangoutTemplateActivity;
import com.renvozo.groupdating.ui.mine.MineActivity;
import com.renvozo.groupdating.ui.poi.PoiActivity;
import com.renvozo.groupdating.ui.selector.SelectorActivity;
import com.renvozo.groupdating.ui.team.TeamInfoActivity;
import com.renvozo.testing.AppTestBase;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Calendar;

/**
 * Templates, template preview, edit, place, who pays, confirm and publish,
 * the draft's preview: one path from the team page's
 * create button to the backend, each screen started with the intent the one before it built.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ManhattanApp.class)
public class HangoutPublishTest extends AppTestBase {
    /**
     * Shared by both tests. It is created in startBackend and stopped in stopBackend, so both
     * tests see one Store, and they keep apart by using different tokens and team codes.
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
        // Sets this preference to true before every test, so each test starts with it set,
        // whatever an earlier test left behind.
        SPStaticUtils.put("sp_user_law_allowed", true);
    }

    @Test
    public void aTemplateIsPreviewedFilledInConfirmedAndPublishedForTheTeam() throws Exception {
        long uid = signUp(server, "tok-hangout-1", "阿杰");
        signInAccount("tok-hangout-1", uid);
        Store store = server.store();
        Store.Team team = new Store.Team();
        JsonObject template;
        // Creates a team led by the signed-in user, with that user as its only member, so the team
        // page opened below has a team with no hangout yet. Its empty_hangout_layout is asserted
        // visible.
        synchronized (store) {
            team.id = store.nextId();
            team.code = "112233";
            team.leaderUid = uid;
            team.members.add(uid);
            store.teams.put(team.id, team);
            // The editor later shows the fifth argument as the title and the second as the
            // description, and it shows the third on the place row. The assertions after "use"
            // check exactly that mapping.
            template = store.addTemplate(2, "夜跑", "奥森公园", "科荟路 33 号", "跑完吃宵夜");
            // These coordinates and this city belong to the template only. The published record is
            // later expected to carry the picked place's values instead, which proves that the
            // place pick replaced them.
            template.addProperty("longitude", "116.39");
            template.addProperty("latitudes", "40.01");
            template.addProperty("cityCode", "010");
            template.addProperty("cityName", "北京");
            JsonArray pic = new JsonArray();
            pic.add("https://img.test/run.jpg");
            template.add("pic", pic);
        }
        // Kept so the published hangout can be checked to still reference the template it came
        // from.
        long templateId = template.get("id").getAsLong();

        // the team page's create button opens the templates, which list the catalogue
        TeamInfoActivity teamPage = Robolectric.buildActivity(TeamInfoActivity.class).setup().get();
        // Waits until the user has loaded, so the page has settled before the button is tapped.
        waitUntil(() -> teamPage.getUserViewModel().getUserLiveData().getValue() != null);
        assertEquals(View.VISIBLE, teamPage.findViewById(R.id.empty_hangout_layout).getVisibility());
        teamPage.findViewById(R.id.create_hangout_button).performClick();
        Intent toTemplates = shadowOf(teamPage).getNextStartedActivity();
        assertEquals(HangoutTemplateActivity.class.getName(), toTemplates.getComponent().getClassName());
        HangoutTemplateActivity templates = Robolectric.buildActivity(HangoutTemplateActivity.class, toTemplates).setup().get();
        RecyclerView list = templates.findViewById(R.id.template_list);
        int count;
        // The catalogue size is read under the lock, because the list is expected to show every
        // template. The one added above is checked at the last position.
        synchronized (store) {
            count = store.templates.size();
        }
        waitUntil(() -> list.getAdapter().getItemCount() == count);
        // A RecyclerView binds holders only for laid-out positions, so the last row is scrolled in
        // and then waited for before findViewHolderForAdapterPosition can return it.
        list.scrollToPosition(count - 1);
        waitUntil(() -> list.findViewHolderForAdapterPosition(count - 1) != null);
        View item = list.findViewHolderForAdapterPosition(count - 1).itemView;
        assertEquals("夜跑", ((TextView) item.findViewById(R.id.title_text)).getText().toString());

        // a tap previews the template
        item.findViewById(R.id.card_container).performClick();
        Intent toPreview = shadowOf(templates).getNextStartedActivity();
        assertEquals(HangoutTemplatePreviewActivity.class.getName(), toPreview.getComponent().getClassName());
        HangoutTemplatePreviewActivity preview =
                Robolectric.buildActivity(HangoutTemplatePreviewActivity.class, toPreview).setup().get();
        // Runs the work posted to the main looper, so the details fragment exists and its binding
        // is set before it is read.
        ShadowLooper.idleMainLooper();
        FragmentHangoutPreviewBinding details = ((HangoutPreviewFragment) preview.getSupportFragmentManager()
                .findFragmentById(R.id.details_fragment)).binding;
        // Flushes data-binding updates that would otherwise wait for the next frame. Without it,
        // poiView could still hold its old text.
        details.executePendingBindings();
        assertEquals("夜跑", details.poiView.getText().toString());

        // "use" opens the editor filled from the template; the user picks a time and who pays
        preview.findViewById(R.id.use_button).performClick();
        Intent toEdit = shadowOf(preview).getNextStartedActivity();
        assertEquals(HangoutEditActivity.class.getName(), toEdit.getComponent().getClassName());
        HangoutEditActivity edit = Robolectric.buildActivity(HangoutEditActivity.class, toEdit).setup().get();
        ShadowLooper.idleMainLooper();
        // The form fragment is looked up by its tag, not by a container id.
        HangoutEditFragment form = (HangoutEditFragment) edit.getSupportFragmentManager().findFragmentByTag("HangoutEditFragment");
        FragmentHangoutEditBinding binding = form.binding;
        binding.executePendingBindings();
        assertEquals("跑完吃宵夜", binding.titleEdit.getText().toString());
        assertEquals("夜跑", binding.descriptionEdit.getText().toString());
        assertEquals("奥森公园", binding.confirmText.getText().toString());
        // The image list comes from the template's pic array, which was seeded with one URL.
        assertEquals(Arrays.asList("https://img.test/run.jpg"), binding.imageList.getAvailableImages());
        // Overwrites the prefilled values, so the published name and explain fields can only have
        // come from these edits.
        fieldWithHint(binding, "活动标题").setText("周五夜跑");
        fieldWithHint(binding, "活动说明").setText("跑完一起吃宵夜");
        // the time row opens the date and then the time picker
        binding.contentLayout.performClick();
        ShadowLooper.idleMainLooper();
        // The date is two days ahead of today. Calendar and DatePickerDialog.updateDate both count
        // months from 0, so the month is passed through unchanged.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 2);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Confirming the date raises the time picker, which is then the latest dialog. The
        // startTime check later expects this date at 19:30.
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(19, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // the who-pays row opens the selector, whose tapped row comes back to the form
        binding.rootLayout.performClick();
        Intent toSelector = shadowOf(edit).getNextStartedActivity();
        // The selector is built from the Intent the editor started, and its second row (index 1)
        // is tapped. The publish check expects buyer 1.
        SelectorActivity selector = Robolectric.buildActivity(SelectorActivity.class, toSelector).setup().get();
        RecyclerView buyers = selector.findViewById(R.id.selector_recycler_view);
        waitUntil(() -> buyers.findViewHolderForAdapterPosition(1) != null);
        buyers.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Robolectric does not pass a finished activity's result back on its own, so the
        // selector's recorded result is handed to the editor by hand.
        shadowOf(edit).receiveResult(toSelector, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        binding.executePendingBindings();
        // The label is compared with the tapped row's own text, so the test holds whatever that
        // row reads.
        assertEquals(((TextView) buyers.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.label_text)).getText().toString(),
                binding.titleLabel.getText().toString());

        // the place row opens the place picker, where 火锅 lists the hotpot places; a tap picks one
        binding.footerLayout.performClick();
        Intent toPoi = shadowOf(edit).getNextStartedActivity();
        PoiActivity poi = Robolectric.buildActivity(PoiActivity.class, toPoi).setup().get();
        RecyclerView places = poi.findViewById(R.id.poi_recycler_view);
        // Waits for the first listing before typing. Setting 火锅 is expected to narrow the list to
        // exactly three places, with 老码头火锅 first.
        waitUntil(() -> places.getAdapter().getItemCount() > 0);
        ((TextView) poi.findViewById(R.id.poi_editor)).setText("火锅");
        waitUntil(() -> places.getAdapter().getItemCount() == 3 && places.findViewHolderForAdapterPosition(0) != null);
        View place = places.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("老码头火锅", ((TextView) place.findViewById(R.id.title_text)).getText().toString());
        place.performClick();
        // This delivers the pick to the editor the same way as the selector result, and the place
        // row then shows the chosen name.
        shadowOf(edit).receiveResult(toPoi, shadowOf(poi).getResultCode(), shadowOf(poi).getResultIntent());
        binding.executePendingBindings();
        assertEquals("老码头火锅", binding.confirmText.getText().toString());

        // publish goes through the confirm screen to the backend, then to the mine page
        edit.findViewById(R.id.preview_button).performClick();
        // The confirm screen is started only once asynchronous work has finished.
        // peekNextStartedActivity waits without taking the Intent off the queue, and
        // getNextStartedActivity then takes it.
        waitUntil(() -> shadowOf(edit).peekNextStartedActivity() != null);
        Intent toConfirm = shadowOf(edit).getNextStartedActivity();
        assertEquals(HangoutConfirmActivity.class.getName(), toConfirm.getComponent().getClassName());
        HangoutDTO draft = toConfirm.getParcelableExtra("hangout_data");
        // A draft that has not been published has no aid yet. Its team id must match the seeded
        // team.
        assertNull(draft.getAid());
        assertEquals(team.id, draft.getTeamId());
        HangoutConfirmActivity confirm = Robolectric.buildActivity(HangoutConfirmActivity.class, toConfirm).setup().get();
        assertEquals("周五夜跑", ((TextView) confirm.findViewById(R.id.name_text)).getText().toString());
        // the card's details open the preview of the draft
        confirm.findViewById(R.id.pinned_details_button).performClick();
        // Taking this Intent off the queue matters: otherwise it, not MineActivity, would be the
        // next started activity checked at the end.
        HangoutEditPreviewActivity draftPreview = Robolectric.buildActivity(HangoutEditPreviewActivity.class,
                shadowOf(confirm).getNextStartedActivity()).setup().get();
        assertEquals("周五夜跑", ((TextView) draftPreview.findViewById(R.id.title_text)).getText().toString());
        confirm.findViewById(R.id.issue_button).performClick();
        // Publishing is done once the backend has set the team's aid. The check reads that aid
        // under the store's lock.
        waitUntil(() -> {
            synchronized (store) {
                return team.aid != null;
            }
        });
        JsonObject published;
        synchronized (store) {
            published = store.hangouts.get(team.aid);
        }
        assertEquals("周五夜跑", published.get("name").getAsString());
        assertEquals("老码头火锅", published.get("place").getAsString());
        // The four location fields are joined into one string so they are compared at once. They
        // must match the picked place, not the template's 116.39 and 40.01.
        assertEquals("116.4,39.91,010,北京市", String.join(",", published.get("longitude").getAsString(),
                published.get("latitudes").getAsString(), published.get("cityCode").getAsString(), published.get("cityName").getAsString()));
        assertEquals("跑完一起吃宵夜", published.get("explain").getAsString());
        // startTime is epoch milliseconds. Both sides are formatted to the minute, so seconds and
        // milliseconds do not affect the check.
        assertEquals(DateFormat.format("yyyy-MM-dd", day) + " 19:30",
                DateFormat.format("yyyy-MM-dd HH:mm", published.get("startTime").getAsLong()).toString());
        assertEquals(1, published.get("buyer").getAsInt());
        assertEquals(templateId, published.get("templateId").getAsLong());
        // The confirm screen finishes after a successful publish and opens the mine page, which is
        // checked last.
        waitUntil(() -> confirm.isFinishing());
        assertEquals(MineActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
    }

    /** A tap on a category tab lists only that category's templates, and the tapped tab reads apart from the others. */
    @Test
    public void aCategoryTabListsItsTemplatesAndStandsApart() throws Exception {
        long uid = signUp(server, "tok-hangout-2", "阿秋");
        signInAccount("tok-hangout-2", uid);
        Store store = server.store();
        long exhibitionTemplates;
        synchronized (store) {
            Store.Team team = new Store.Team();
            team.id = store.nextId();
            team.code = "445566";
            team.leaderUid = uid;
            team.members.add(uid);
            store.teams.put(team.id, team);
            // Counts the catalogue's templates whose type is 3. Tapping the tab at position 3 must
            // leave exactly that many in the list.
            exhibitionTemplates = store.templates.stream().filter(t -> t.get("type").getAsInt() == 3).count();
        }
        TeamInfoActivity teamPage = Robolectric.buildActivity(TeamInfoActivity.class).setup().get();
        waitUntil(() -> teamPage.getUserViewModel().getUserLiveData().getValue() != null);
        teamPage.findViewById(R.id.create_hangout_button).performClick();
        HangoutTemplateActivity templates =
                Robolectric.buildActivity(HangoutTemplateActivity.class, shadowOf(teamPage).getNextStartedActivity()).setup().get();
        RecyclerView tabs = templates.findViewById(R.id.category_list);
        RecyclerView list = templates.findViewById(R.id.template_list);
        // Both conditions are needed. The four tabs must be laid out, and the full list must be
        // longer than the filtered count, so a later drop to exhibitionTemplates shows the filter
        // ran.
        waitUntil(() -> tabs.getAdapter().getItemCount() == 4 && list.getAdapter().getItemCount() > exhibitionTemplates);
        ShadowLooper.idleMainLooper();
        // A child index matches the adapter position only while all four tabs are laid out without
        // scrolling. The text check confirms that the right tab was taken.
        TextView exhibitions = (TextView) tabs.getChildAt(3);
        assertEquals("看展", exhibitions.getText().toString());

        // the selection library takes a finger's tap on the tab
        long now = SystemClock.uptimeMillis();
        // getX and getY are relative to the tab's parent, which is the tabs list itself, so this
        // centre point is in the coordinates tabs.dispatchTouchEvent expects.
        float x = exhibitions.getX() + exhibitions.getWidth() / 2f, y = exhibitions.getY() + exhibitions.getHeight() / 2f;
        tabs.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down event at the same point, so it reads as a tap
        // and not as a drag.
        tabs.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        waitUntil(() -> list.getAdapter().getItemCount() == exhibitionTemplates);
        ShadowLooper.idleMainLooper();
        assertEquals("现代艺术展", ((TextView) list.getChildAt(0).findViewById(R.id.title_text)).getText().toString());
        TextView chosen = (TextView) tabs.findViewHolderForAdapterPosition(3).itemView;
        // The tapped tab must be activated, and its text color must differ from the first tab's.
        assertTrue(chosen.isActivated());
        assertNotEquals(((TextView) tabs.findViewHolderForAdapterPosition(0).itemView).getCurrentTextColor(), chosen.getCurrentTextColor());
    }

    /**
     * Searches only the direct children of the root's first child, so an EditText nested deeper is
     * not found. String.valueOf turns a missing hint into the text "null", so a field without a
     * hint simply does not match. A miss throws AssertionError, so it fails the test like any
     * other assertion.
     */
    private static EditText fieldWithHint(FragmentHangoutEditBinding form, String hint) {
        ViewGroup fields = (ViewGroup) ((ViewGroup) form.getRoot()).getChildAt(0);
        for (int i = 0; i < fields.getChildCount(); i++) {
            View field = fields.getChildAt(i);
            if (field instanceof EditText && hint.equals(String.valueOf(((EditText) field).getHint()))) {
                return (EditText) field;
            }
        }
        throw new AssertionError("no field with hint " + hint);
    }
}
