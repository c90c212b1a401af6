/*
 * Seeds a shared test backend with two stories and checks that the billboard tab, its history
 * screen and the bonus screen show what that backend holds, all under Robolectric. The class setup
 * fills the store once and keeps the id of the last stored story in a static field, which the
 * bonus test links its rows to. Each test builds the next activity from the intent the previous
 * screen started, then polls until the loaded lists or labels show the expected data. Lists are
 * measured and laid out by hand so their rows exist to inspect.
 */
package com.renvozo.manhattan.ui.billboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.renvozo.backend.BackendServer;
import com.renvozo.backend.Json;
import com.renvozo.backend.Store;
import com.renvozo.manhattan.R;
import com.renvozo.manhattan.adapter.BaseSrpAdapter;
import com.renvozo.manhattan.model.bean.ConversationBean;
import com.renvozo.manhattan.ui.billboard.history.HistoryActivity;
import com.renvozo.manhattan.ui.bonus.BonusActivity;
import com.renvozo.manhattan.ui.bonus.BonusPagerRowsFragment;
import com.renvozo.manhattan.ui.bonus.BonusPagerWorksFragment;
import com.renvozo.manhattan.ui.home.MainActivity;
import com.renvozo.testing.AppTestBase;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The billboard tab (MainActivity's tab 1), its history screen and the bonus screen. */
@RunWith(RobolectricTestRunner.class)
public class BillboardTabTest extends AppTestBase {
    private static BackendServer server;
    /**
     * Id of the story stored last. The loop overwrites it, so after setup it names 昨日之星, not 落选之作.
     */
    private static long star;

    @BeforeClass
    public static void startBackend() {
        server = appBackend();
        Store store = server.store();
        // The writes happen under the store's monitor, so code that locks the same store sees each
        // story whole.
        synchronized (store) {
            for (String name : new String[]{"落选之作", "昨日之星"}) {
                JsonObject story = new JsonObject();
                star = store.nextId();
                story.addProperty("id", star);
                story.addProperty("name", name);
                story.addProperty("createUid", store.nextId());
                story.addProperty("createTime", System.currentTimeMillis());
                story.addProperty("status", 1);
                story.add("messages", new JsonArray());
                store.conversations.put(star, story);
            }
        }
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    /** The bonus screen lists the rows the backend holds for the signed-in user, with their total; its works tab the story they paid. */
    @Test
    public void bonusScreenShowsTheUsersRowsAndTotal() throws Exception {
        long me = signUp(server, "tok-bonus", "领奖人");
        Store store = server.store();
        synchronized (store) {
            // There are two rows, of 88 and 12, so the total label must read their sum, ¥100. Only
            // the 88 row points at a stored story; the 12 row points at a fresh id with no story
            // behind it. That is why the works tab is expected to list exactly one entry.
            for (long paid : new long[]{88, 12}) {
                JsonObject row = new JsonObject();
                row.addProperty("bonus", paid);
                row.addProperty("conversationId", paid == 88 ? star : store.nextId());
                // The conversation time is in seconds, while createTime stays in milliseconds.
                row.addProperty("conversationTime", System.currentTimeMillis() / 1000);
                row.addProperty("createTime", System.currentTimeMillis());
                row.addProperty("rank", 0);
                row.addProperty("uid", me);
                store.bonuses.add(row);
            }
        }
        signInAccount("tok-bonus", me);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // start() only records an intent on the host. The bonus activity is then built from that
        // captured intent, so it gets whatever extras start() put there.
        BonusActivity.Companion.start(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        BonusActivity bonus = Robolectric.buildActivity(BonusActivity.class, intent).setup().get();
        TextView total = bonus.findViewById(R.id.tv_bonus_total);
        waitUntil(() -> "¥100".equals(total.getText().toString()));
        waitUntil(() -> {
            for (Fragment page : bonus.getSupportFragmentManager().getFragments()) {
                RecyclerView list = page.getView() == null ? null : page.getView().findViewById(R.id.recyclerview);
                if (page instanceof BonusPagerRowsFragment && list != null) {
                    // Measuring and laying out the list at 1080 by 1920 makes RecyclerView create
                    // and bind its rows. Without this, findViewsWithText would have no row views
                    // to search.
                    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                    list.layout(0, 0, 1080, 1920);
                    ArrayList<View> shown = new ArrayList<>();
                    list.findViewsWithText(shown, "¥88", View.FIND_VIEWS_WITH_TEXT);
                    return !shown.isEmpty();
                }
            }
            return false;
        });
        ((androidx.viewpager2.widget.ViewPager2) bonus.findViewById(R.id.viewpager)).setCurrentItem(1, false);
        waitUntil(() -> {
            for (Fragment page : bonus.getSupportFragmentManager().getFragments()) {
                RecyclerView list = page.getView() == null ? null : page.getView().findViewById(R.id.recyclerview);
                // Only a BaseSrpAdapter exposes the loaded stories, so the check waits until the
                // works page has one.
                if (page instanceof BonusPagerWorksFragment && list != null && list.getAdapter() instanceof BaseSrpAdapter) {
                    List<ConversationBean> works = ((BaseSrpAdapter) list.getAdapter()).getData();
                    return works.size() == 1 && "昨日之星".equals(works.get(0).getName());
                }
            }
            return false;
        });
    }

    /**
     * Returns the billboard fragment among MainActivity's fragments, or null if none is attached.
     */
    private static BillboardFragment tab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BillboardFragment) {
                return (BillboardFragment) f;
            }
        }
        return null;
    }

    /** The tab lists today's ranked story; its history entry opens the history screen, which lists it too with its rank's bonus. */
    @Test
    public void tabAndItsHistoryShowWhatTheBackendRanked() throws Exception {
        Store store = server.store();
        synchronized (store) {
            // One bonus amount and one image make a single ranked place. Its 66 is what the first
            // history row must show as "已发奖金 66".
            store.billboardConfig.add("bonus", Json.toTree(List.of(66)));
            store.billboardConfig.add("bonusImgs", Json.toTree(List.of(server.baseUrl() + "first.png")));
        }
        // Granted before MainActivity is built, so the activity starts with these permissions
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab index 1 is the billboard tab; selecting it brings up BillboardFragment and its list
        // pages.
        main.getBinding().bottomNavigation.selectTab(1);
        waitUntil(() -> {
            for (Fragment page : tab(main).getChildFragmentManager().getFragments()) {
                // A page counts only once it has a view and a non-empty adapter. Its first entry
                // must then be 昨日之星.
                if (page instanceof BillboardListFragment && page.getView() != null && !((BillboardListFragment) page).adapter.getData().isEmpty()) {
                    return "昨日之星".equals(((BillboardListFragment) page).adapter.getData().get(0).getName());
                }
            }
            return false;
        });
        tab(main).getBinding().rankingHistoryLayout.performClick();
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        Fragment pages = history.getSupportFragmentManager().findFragmentById(R.id.layout_container);
        BaseSrpAdapter adapter = null;
        RecyclerView ranked = null;
        // Polls for up to 250 rounds, about five seconds in all. Each round idles the main looper
        // so posted callbacks run, then sleeps 20 ms. The loop stops on the first round that finds
        // a non-empty list among the history pages.
        for (int i = 0; i < 250 && adapter == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment page : pages.getChildFragmentManager().getFragments()) {
                RecyclerView list = page.getView() == null ? null : page.getView().findViewById(R.id.recyclerview);
                if (list != null && list.getAdapter() != null && !((BaseSrpAdapter) list.getAdapter()).getData().isEmpty()) {
                    adapter = (BaseSrpAdapter) list.getAdapter();
                    ranked = list;
                }
            }
            Thread.sleep(20);
        }
        assertNotNull(adapter);
        assertEquals("昨日之星", adapter.getData().get(0).getName());
        // Laid out for the same reason as the bonus list, so child 0 is the bound first row.
        ranked.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        ranked.layout(0, 0, 1080, 1920);
        assertEquals("已发奖金 66", ((TextView) ranked.getChildAt(0).findViewById(R.id.tv_custom_bonus)).getText().toString());
        // The history data must have come through the backend's billboard list endpoint.
        assertNotNull(server.awaitRequest("/billboard/list", 0));
    }
}
