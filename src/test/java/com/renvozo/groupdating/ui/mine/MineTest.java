/*
 * Covers the mine page as the home screen's avatar opens it, and the own profile screen and
 * profile editor reached from it, against an in-process backend. Each test signs up and signs in a
 * fresh account and may seed the Store. openMine then waits until home has the user both in its
 * view model and in the Room database, clicks the avatar and builds MineActivity from the intent
 * that was started. Screens started from mine are found by class in the started-activity queue and
 * built from those intents. Pickers opened for a result get their answers back through
 * receiveResult. Backend effects are checked by polling the Store under its lock, and UI effects
 * by polling views, both with await.
 */
package com.renvozo.groupdating.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renvozo.backend.BackendServer;
import com.renvozo.backend.Store;
import com.renvozo.groupdating.ManhattanApp;
import com.renvozo.groupdating.R;
import com.renvozo.groupdating.model.bean.GeoBean;
import com.renvozo.groupdating.model.bean.UserBean;
import com.renvozo.groupdating.model.database.MRoomDatabase;
import com.renvozo.groupdating.ui.ProfilePlacesTest;
import com.renvozo.groupdating.ui.geo.GeoActivity;
import com.renvozo.groupdating.ui.geo.GeoSecondCityActivity;
import com.renvozo.groupdating.ui.home.MainActivity;
import com.renvozo.groupdating.ui.profile.ProfileActivity;
import com.renvozo.groupdating.ui.profile.edit.ProfileEditActivity;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;


/** The mine page as the home screen's avatar opens it; from there the own profile and its editor, with its place pickers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ManhattanApp.class)
public class MineTest extends AppTestBase {
    /**
     * One backend for every test in the class, kept in a static field for the static setup and
     * teardown methods.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        // Started once for the class, so accounts and profiles from earlier tests stay in its
        // Store.
        server = appBackend();
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    /**
     * Before every test: binds the permission bridge and writes the two preferences, so each
     * MainActivity built by openMine starts from the same settings.
     */
    @Before
    public void bindPermissionBridge() {
        bindPermissionBridgeService();
        SPStaticUtils.put("sp_user_law_allowed", true);
        SPStaticUtils.put("sp_key_show_join_team_tip", Integer.MAX_VALUE);
    }

    @Test
    public void theAvatarOpensMineWithTheUserAndTheTeamsHangoutButton() throws Exception {
        // signIn returns the uid the backend assigned, used below both in the seeded team and in
        // the expected id text.
        long uid = signIn("tok-mine-1", "小米");
        Store store = server.store();
        synchronized (store) {
            // A team of one led by this user, inserted under the store's lock.
            Store.Team t = new Store.Team();
            t.id = store.nextId();
            t.code = "135790";
            t.leaderUid = uid;
            t.members.add(uid);
            store.teams.put(t.id, t);
        }
        MineActivity mine = openMine();
        await(() -> "小米".equals(text(mine, R.id.tv_nickname)));
        // The expected id text is the string resource formatted with the uid, so the check follows
        // whatever format that resource defines.
        assertEquals(mine.getString(R.string.profile_bufang_id, uid), text(mine, R.id.tv_user_id));
        // the hangout block's views start visible: the date hides once the team's hangout request is answered
        await(() -> mine.findViewById(R.id.tv_hangout_date).getVisibility() == View.GONE);
        // Once the date is gone, the block itself and the create button are still shown for a user
        // who has a team.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.layout_hangout).getVisibility());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.btn_create_hangout).getVisibility());
    }

    @Test
    public void withoutTeamTheHangoutBlockIsHiddenAndTheTeamRowOpensTeamInfo() throws Exception {
        // No team is seeded for this user.
        signIn("tok-mine-2", "小麦");
        MineActivity mine = openMine();
        await(() -> "小麦".equals(text(mine, R.id.tv_nickname)));
        // Waits for the block to hide, since the views start visible.
        await(() -> mine.findViewById(R.id.layout_hangout).getVisibility() == View.GONE);

        mine.findViewById(R.id.rl_team).performClick();
        // The team row is handled on mine itself, so the started intent is read straight from
        // mine's shadow.
        assertEquals(TeamInfoActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCoverOpensTheUsersOwnProfileWhoseIdIsCopiedOnATap() throws Exception {
        long uid = signIn("tok-mine-3", "小青");
        Store store = server.store();
        synchronized (store) {
            // A profile with school and place but no company, birthday or description, so the
            // profile screen's empty cases can be checked.
            JsonObject p = new JsonObject();
            p.addProperty("uid", uid);
            p.addProperty("nickname", "小青");
            p.addProperty("gender", 1);
            p.addProperty("school", "浙江大学");
            p.addProperty("place", "杭州");
            JsonArray pic = new JsonArray();
            // One photo entry, so the profile has a picture list that is not empty.
            pic.add("http://127.0.0.1/a.jpg");
            p.add("pic", pic);
            store.profiles.put(uid, p);
        }
        MineActivity mine = openMine();
        await(() -> "小青".equals(text(mine, R.id.tv_nickname)));
        mine.findViewById(R.id.view_mask).performClick();
        // started returns null until the profile intent is queued, and await keeps polling while
        // it does.
        Intent intent = await(() -> started(ProfileActivity.class));
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        await(() -> "小青".equals(((TextView) profile.findViewById(R.id.nickname_text)).getText().toString()));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.bottom_bar).getVisibility());
        // With no description the screen shows its default line in place of one.
        assertEquals("这个人什么也没说", ((TextView) profile.findViewById(R.id.desc_text)).getText().toString());
        assertEquals("ID：" + uid, ((TextView) profile.findViewById(R.id.id_text)).getText().toString());
        assertEquals("浙江大学", ((TextView) profile.findViewById(R.id.school_text)).getText().toString());
        // No company in the profile, so the company view is hidden; the place is set, so its view
        // is shown.
        assertEquals(View.GONE, profile.findViewById(R.id.company_text).getVisibility());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.place_text).getVisibility());
        // no birthday: age 0, shown as an age next to the female icon
        assertEquals("0岁", ((TextView) profile.findViewById(R.id.age_text)).getText().toString());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.gender_icon).getVisibility());

        profile.findViewById(R.id.id_text).performClick();
        ClipboardManager clipboard = (ClipboardManager) profile.getSystemService(Context.CLIPBOARD_SERVICE);
        // Tapping the id copies only the number, without the label shown in front of it.
        assertEquals(String.valueOf(uid), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aNicknameEditedFromMineIsSavedOnTheBackend() throws Exception {
        long uid = signIn("tok-mine-4", "小红");
        MineActivity mine = openMine();
        await(() -> "小红".equals(text(mine, R.id.tv_nickname)));
        mine.findViewById(R.id.cl_edit_profile).performClick();
        // The editor is found by class in the application's queue, past any permission screen
        // started before it.
        ProfileEditActivity edit = Robolectric.buildActivity(ProfileEditActivity.class, started(ProfileEditActivity.class)).setup().get();
        // Waits for the editor to load the current nickname before the row is tapped.
        await(() -> "小红".equals(((TextView) edit.findViewById(R.id.tv_nickname)).getText().toString()));
        edit.findViewById(R.id.layout_nickname).performClick();
        // Runs the click's main-thread work so the input dialog is attached before the fragments
        // are searched.
        ShadowLooper.idleMainLooper();
        // The first CommonInputDialog among the editor's fragments; get() throws if none was
        // shown.
        CommonInputDialog dialog = (CommonInputDialog) edit.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CommonInputDialog).findFirst().get();
        assertEquals("输入昵称", dialog.getBinding().titleText.getText().toString());
        dialog.getBinding().contentEdit.setText("小绿");
        dialog.getBinding().confirmText.performClick();
        Store store = server.store();
        // Polls the backend first, then the editor, since the Store changes when the request
        // arrives and the label changes later on the main thread.
        await(() -> {
            synchronized (store) {
                return store.profiles.get(uid) != null && "小绿".equals(store.profiles.get(uid).get("nickname").getAsString());
            }
        });
        await(() -> "小绿".equals(((TextView) edit.findViewById(R.id.tv_nickname)).getText().toString()));
    }

    @Test
    public void anEmptyNicknameIsRefusedAndTheOldOneKept() throws Exception {
        // Its own token, so this login does not clash with the other tests' sessions.
        long uid = signIn("tok-mine-6", "小白");
        MineActivity mine = openMine();
        await(() -> "小白".equals(text(mine, R.id.tv_nickname)));
        mine.findViewById(R.id.cl_edit_profile).performClick();
        ProfileEditActivity edit = Robolectric.buildActivity(ProfileEditActivity.class, started(ProfileEditActivity.class)).setup().get();
        await(() -> "小白".equals(((TextView) edit.findViewById(R.id.tv_nickname)).getText().toString()));
        edit.findViewById(R.id.layout_nickname).performClick();
        ShadowLooper.idleMainLooper();
        CommonInputDialog dialog = (CommonInputDialog) edit.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CommonInputDialog).findFirst().get();
        // An empty entry, which the dialog turns down on confirm.
        dialog.getBinding().contentEdit.setText("");
        dialog.getBinding().confirmText.performClick();
        // 500 ms of main-looper work, enough to run the confirm handler and post its toast.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals("请输入名称～", ShadowToast.getTextOfLatestToast());
        // Both the editor label and the stored profile keep the old nickname, so nothing was sent
        // or shown as saved.
        assertEquals("小白", ((TextView) edit.findViewById(R.id.tv_nickname)).getText().toString());
        Store store = server.store();
        synchronized (store) {
            assertEquals("小白", store.profiles.get(uid).get("nickname").getAsString());
        }
    }

    /**
     * The editor's place row opens the province picker; with no fix its location row keeps it open, and a city picked
     * under its province comes back through both pickers and is saved on the backend.
     */
    @Test
    public void aPlacePickedFromTheEditorIsSavedOnTheBackend() throws Exception {
        long uid = signIn("tok-mine-5", "小岚");
        // Location permissions are granted first, so the picker can try to locate at all; the row
        // under test is the one shown when that attempt fails.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        MineActivity mine = openMine();
        await(() -> "小岚".equals(text(mine, R.id.tv_nickname)));
        mine.findViewById(R.id.cl_edit_profile).performClick();
        ProfileEditActivity edit = Robolectric.buildActivity(ProfileEditActivity.class, started(ProfileEditActivity.class)).setup().get();
        await(() -> "小岚".equals(((TextView) edit.findViewById(R.id.tv_nickname)).getText().toString()));
        edit.findViewById(R.id.layout_place).performClick();
        // The place row starts the picker for a result, so the intent is taken from the editor's
        // for-result queue.
        ShadowActivity.IntentForResult toGeo = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(GeoActivity.class.getName(), toGeo.intent.getComponent().getClassName());
        GeoActivity geo = Robolectric.buildActivity(GeoActivity.class, toGeo.intent).setup().get();

        // await retries while row returns null, that is, until the failed-location row has been
        // drawn.
        View located = await(() -> ProfilePlacesTest.row(geo.getWindow().getDecorView(), "定位失败"));
        located.performClick();
        // Tapping the failed-location row does not finish the province picker.
        assertFalse(geo.isFinishing());

        ProfilePlacesTest.row(geo.getWindow().getDecorView(), "浙江省").performClick();
        ShadowActivity.IntentForResult toCities = shadowOf(geo).getNextStartedActivityForResult();
        // The city picker is built from the intent geo started for a result after the province was
        // tapped.
        GeoSecondCityActivity cities = Robolectric.buildActivity(GeoSecondCityActivity.class, toCities.intent).setup().get();
        ProfilePlacesTest.row(cities.getWindow().getDecorView(), "宁波市").performClick();
        // Picking a city finishes it with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());
        // Robolectric does not pass results between activities built on their own, so the city
        // picker's code and intent are handed to geo by hand.
        shadowOf(geo).receiveResult(toCities.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        // On that result geo finishes in turn and passes the pick on.
        assertTrue(geo.isFinishing());
        // geo's result intent carries the GeoBean under GeoSecondCityActivity.RESULT, the same key
        // the city picker uses.
        GeoBean picked = (GeoBean) shadowOf(geo).getResultIntent().getSerializableExtra(GeoSecondCityActivity.RESULT);
        assertEquals("中国", picked.getCountry().getName());
        assertEquals("浙江省", picked.getProvince().getName());
        // The editor gets geo's result the same way, and that result is what makes it save the
        // place to the backend.
        shadowOf(edit).receiveResult(toGeo.intent, shadowOf(geo).getResultCode(), shadowOf(geo).getResultIntent());

        Store store = server.store();
        // Polls until the profile has a place field set to the picked city's name.
        await(() -> {
            synchronized (store) {
                JsonObject profile = store.profiles.get(uid);
                return profile != null && profile.has("place") && "宁波市".equals(profile.get("place").getAsString());
            }
        });
        synchronized (store) {
            // The city code is saved next to the place name.
            assertEquals("330200", store.profiles.get(uid).get("cityCode").getAsString());
        }
    }

    /** The next screen of that class started (the permission library's own request screen may come before it). */
    private static Intent started(Class<?> screen) {
        // Takes intents off the application's started-activity queue one at a time, so any of
        // another class that come before the match are dropped and cannot be found later.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (screen.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        // Null once the queue is empty with no match; callers either poll through await or pass
        // the result straight to buildActivity.
        return null;
    }

    private static MineActivity openMine() throws Exception {
        // Home is built fully through setup(), which starts loading the signed-in user.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the home screen stores the signed-in user (on a background thread) that the mine page reads
        UserBean user = await(() -> main.getUserViewModel().getUserLiveData().getValue());
        // runBlocking calls the DAO's suspend load from the test thread, with the lambda's second
        // argument as the continuation; the wait ends once a stored row has the same nickname.
        await(() -> BuildersKt.<List<UserBean>>runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, done) -> MRoomDatabase.Companion.getDatabase().userDao().loadUserByUid(user.getUid(), done)).stream()
                .anyMatch(stored -> user.getNickname().equals(stored.getNickname())));
        // The avatar is clicked only after the user is stored, because mine reads it from the
        // database.
        main.findViewById(R.id.iv_user_avatar).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Fails at once if the avatar started any other screen.
        assertEquals(MineActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MineActivity.class, intent).setup().get();
    }

    private static String text(MineActivity activity, int id) {
        // Casts the view to TextView, so the id must belong to one.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static long signIn(String token, String name) {
        // signUp registers the account with this server under the token; signInAccount then keeps
        // that login for the app.
        long id = signUp(server, token, name);
        signInAccount(token, id);
        return id;
    }

    /**
     * Same polling as in the other tests: returns the first value that is not null and not
     * Boolean.FALSE, and fails after 20 s.
     */
    private static <T> T await(Callable<T> read) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            T value = read.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each miss runs 50 ms of main-looper work and sleeps 20 ms, so background loads and
            // posted UI updates both get time.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }
}
