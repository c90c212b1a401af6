/*
 * Launches older screens that only the manifest reaches, against a backend started once for the
 * whole class and seeded with one author and one story. The launch helper builds each screen from
 * an explicit intent and idles the main looper. The await helper polls a condition for up to ten
 * seconds, advancing the looper between checks, so that replies from the backend thread can reach
 * the screen. Tests that need a user sign in and load the profile first. Later tests can see the
 * requests that earlier ones sent, because the server and its store are shared by all of them.
 */
package com.renvozo.manhattan.kt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.al.open.SplitEditTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renvozo.backend.BackendServer;
import com.renvozo.backend.Call;
import com.renvozo.backend.Store;
import com.renvozo.manhattan.R;
import com.renvozo.manhattan.kt.ui.course.VideoCourseActivity;
import com.renvozo.manhattan.kt.ui.rank.user.RankingUserActivity;
import com.renvozo.manhattan.kt.ui.startup.StartupCodeActivity;
import com.renvozo.manhattan.kt.ui.startup.StartupLawClauseActivity;
import com.renvozo.manhattan.model.bean.ConversationBean;
import com.renvozo.manhattan.ui.home.MainActivity;
import com.renvozo.manhattan.ui.xtool.ZitiaoTopicSelectActivityJava;
import com.renvozo.manhattan.utils.test.TestActivityJava;
import com.renvozo.manhattan.widget.TopActionBar;
import com.renvozo.testing.AppTestBase;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;


/** The older screens that only the manifest reaches, each launched as the manifest does. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest extends AppTestBase {
    /**
     * The server is shared by every test in the class; it is started before the first test and
     * stopped after the last.
     */
    private static BackendServer server;
    /**
     * The seeded author's user id, used both as the story's creator and for signing in during the
     * ranking test.
     */
    private static long author;

    @BeforeClass
    public static void startBackend() {
        server = appBackend();
        // Signs up a user under the token tok-rank and keeps the id the backend returns.
        author = signUp(server, "tok-rank", "榜主");
        Store store = server.store();
        // The store is locked while the story is added, because the server reads it from its own
        // threads.
        synchronized (store) {
            JsonObject story = new JsonObject();
            // The id comes from the store's sequence, so it cannot clash with ids that signUp
            // handed out.
            long id = store.nextId();
            story.addProperty("id", id);
            story.addProperty("name", "榜上有名");
            story.addProperty("createUid", author);
            story.addProperty("createTime", System.currentTimeMillis());
            story.addProperty("status", 1);
            story.add("messages", new JsonArray());
            // The story is stored under its own id, which is where the ranking test expects to
            // find it.
            store.conversations.put(id, story);
        }
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    private static <T extends Activity> T launch(Class<T> screen) {
        // The intent names the screen explicitly, as a manifest launch does, and setup() runs the
        // lifecycle through resume.
        T activity = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Throws an AssertionError naming what was awaited once ten seconds pass without the condition
     * becoming true.
     */
    private static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Each round advances the main looper by 50 ms and then sleeps 20 ms, so backend
            // replies can arrive and their posted work can run.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** A six-digit code goes to the backend; a refused one is told to the user, an accepted one opens the main screen. */
    @Test
    public void invitationCodeIsCheckedByTheBackend() throws Exception {
        StartupCodeActivity gate = launch(StartupCodeActivity.class);
        SplitEditTextView input = gate.findViewById(R.id.ed_input);

        // A three-digit code is refused on the device: the toast is shown and no request reaches
        // the backend.
        input.setText("123");
        gate.findViewById(R.id.tv_verification).performClick();
        assertEquals(gate.getString(R.string.app_code_invitation_code_invalid), ShadowToast.getTextOfLatestToast());
        assertTrue(server.received("/invite/validate").isEmpty());

        input.setText("123456");
        gate.findViewById(R.id.tv_verification).performClick();
        // Waits up to 5000 ms for the six-digit code to arrive as the code parameter.
        Call call = server.awaitRequest("/invite/validate", 5000);
        assertNotNull(call);
        assertEquals("123456", call.param("code"));
        // The earlier refusal toast is cleared, so only a new refusal, sent after the backend's
        // answer, can satisfy the wait.
        ShadowToast.reset();
        await("refusal", () -> gate.getString(R.string.app_code_invitation_code_invalid).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(gate.isFinishing());

        // the code the backend hands out to a user lets the user in
        signUp(server, "tok-inviter", "邀请人");
        // A code the backend issued to a signed-up user, fetched through the settings test's
        // helper.
        input.setText(com.renvozo.manhattan.ui.setting.SettingTest.inviteCode(server, "tok-inviter"));
        gate.findViewById(R.id.tv_verification).performClick();
        // The wait ends when any screen has been started; the assertion below checks that it is
        // the main screen.
        await("main screen", () -> shadowOf(gate).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gate.isFinishing());
    }

    /** The law clause page names the two agreements and its button closes it. */
    @Test
    public void lawClauseShowsTheAgreementsAndEnterCloses() {
        StartupLawClauseActivity page = launch(StartupLawClauseActivity.class);
        String text = ((TextView) page.findViewById(R.id.tv_des)).getText().toString();
        assertTrue(text.contains("《不方协议》") && text.contains("《不方隐私保护指引》"));
        page.findViewById(R.id.tv_agrere_enter).performClick();
        assertTrue(page.isFinishing());
    }

    /** The user ranking opens on the daily list, filled from the backend's ranking; its own row shows the signed-in author first. */
    @Test
    public void userRankingShowsTheDailyRankingFromTheBackend() throws Exception {
        // The ranking shows its own row only for a signed-in user with a loaded profile.
        signInAccount("tok-rank", author);
        loadManhattanProfile();
        RankingUserActivity ranking = launch(RankingUserActivity.class);
        // The list is found by scanning the fragments that have views, and the wait holds until
        // the first row is the seeded story.
        await("daily list", () -> {
            for (Fragment page : ranking.getSupportFragmentManager().getFragments()) {
                RecyclerView list = page.getView() == null ? null : page.getView().findViewById(R.id.recyclerview);
                if (list != null && list.getAdapter() instanceof BaseQuickAdapter
                        && !((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty()) {
                    return "榜上有名".equals(((ConversationBean) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0)).getName());
                }
            }
            return false;
        });
        // A timeout of 0 checks a request that has already been received instead of waiting for
        // one.
        assertNotNull(server.awaitRequest("/billboard/list", 0));
        TextView self = ranking.findViewById(R.id.tv_self_nick);
        // The own row shows the signed-in author's name in the all_ranking_me format.
        await("own row", () -> ranking.getString(R.string.all_ranking_me, "榜主").equals(self.getText().toString()));
        // The author's only story is the one seeded, so the author ranks first.
        assertEquals("1", ((TextView) ranking.findViewById(R.id.tv_self_rank)).getText().toString());
    }

    /** The video course with no video builds no player; a guest is offered login and publish. */
    @Test
    public void videoCourseAsksAGuestToLogInAndPublish() {
        VideoCourseActivity course = launch(VideoCourseActivity.class);
        TopActionBar bar = course.findViewById(R.id.top_action_bar);
        assertEquals(course.getString(R.string.course_how_to_publish), bar.binding.titleText.getText().toString());
        assertEquals(course.getString(R.string.course_login_and_publish),
                ((TextView) course.findViewById(R.id.tv_publish)).getText().toString());
    }

    /** A course video still loading when the user leaves the screen plays on when the user comes back. */
    @Test
    public void videoCourseResumesTheVideoOnReturn() {
        // The video URL points at the test backend, so the player has a source it can request.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCourseActivity.class)
                .putExtra("video_url", server.baseUrl() + "course.mp4");
        ActivityController<VideoCourseActivity> course = Robolectric.buildActivity(VideoCourseActivity.class, intent).setup();
        // The screen is taken through leaving and coming back while the video may still be
        // loading.
        course.pause().stop().start().resume();
        assertTrue(((PlayerView) course.get().findViewById(R.id.player_view)).getPlayer().getPlayWhenReady());
        // The screen is torn down afterwards so its player does not outlive the test.
        course.pause().stop().destroy();
    }

    /** The topic select screen shows its title and save; save closes it. */
    @Test
    public void topicSelectShowsTitleAndSaveCloses() {
        ZitiaoTopicSelectActivityJava select = launch(ZitiaoTopicSelectActivityJava.class);
        assertEquals(select.getString(R.string.xtool_select_topic), select.binding.topActionBar.binding.titleText.getText().toString());
        assertEquals(select.getString(R.string.base_save), select.binding.topActionBar.binding.rightText.getText().toString());
        select.binding.topActionBar.binding.rightText.performClick();
        assertTrue(select.isFinishing());
    }

    /** The test screen reports whether notifications are allowed. */
    @Test
    public void testScreenReportsTheNotificationSwitch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With notifications switched off, the event's status field is expected to read "0".
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        // the screen is reached from another one, in a running session: the store keeps no event from before the first session
        launch(Activity.class);
        launch(TestActivityJava.class);
        // Polls the stored analytics events until a notification_status event with status "0"
        // shows up.
        waitUntil(() -> storedEventParams("notification_status").stream()
                .anyMatch(params -> "0".equals(JsonParser.parseString(params).getAsJsonObject().get("status").getAsString())));
    }
}
