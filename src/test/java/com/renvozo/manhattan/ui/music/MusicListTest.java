/*
 * Robolectric tests of the background-music picker: the catalogue list, picking and applying a
 * track, search, favourites and category tabs. The backend replacement, started once for the
 * class, is seeded with two categories and one track in each: m1 (晴天) in category 1 and m2 (雨天) in
 * category 2. Every count asserted here follows from that seed. Lists fill asynchronously, so the
 * tests wait through await, and they lay lists out at 1080 by 1920 so row views exist to read and
 * click. The chosen track comes back as a serializable MusicBean in the activity result under
 * music_result.
 */
package com.renvozo.manhattan.ui.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.SPUtils;
import com.renvozo.backend.BackendServer;
import com.renvozo.backend.Json;
import com.renvozo.manhattan.R;
import com.renvozo.manhattan.adapter.MusicListAdatper;
import com.renvozo.manhattan.model.bean.MusicBean;
import com.renvozo.testing.AppTestBase;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Supplier;


/**
 * Background music: the screen opens as the publish screen opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicListTest extends AppTestBase {
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = appBackend();
        // Categories are stored as JSON objects with cid and name; the cids here are the values
        // the category pages carry as their argument.
        server.store().musicCategories.add(Json.toTree(Json.obj("cid", 1, "name", "流行")).getAsJsonObject());
        server.store().musicCategories.add(Json.toTree(Json.obj("cid", 2, "name", "民谣")).getAsJsonObject());
        // The first argument puts each track in a category, and the URLs point at the backend
        // itself, so playback requests stay local.
        server.store().addMusic(1, "m1", "晴天", "歌手甲", server.baseUrl() + "m1.mp3");
        server.store().addMusic(2, "m2", "雨天", "歌手乙", server.baseUrl() + "m2.mp3");
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    /**
     * Returns the first non-null value read, where null means not yet. It idles the looper, reads,
     * then sleeps 20 ms, for up to 250 rounds (about 5 s). On timeout the error lists the paths
     * the backend received, which shows whether the list request was made at all.
     */
    private static <T> T await(Supplier<T> read) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = read.get();
            if (value != null) {
                return value;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("nothing came " + server.received().stream().map(c -> c.path).collect(java.util.stream.Collectors.toList()));
    }

    /** The list shows the catalogue; a tap picks and plays a track, "apply" hands it back to the publish screen. */
    @Test
    public void pickingATrackHandsItBack() throws Exception {
        // The flag is removed with commit so the first-open tip shows again; the screen sets the
        // flag once it has shown the tip, as the next line asserts.
        SPUtils.getInstance().remove("sp_key_has_toast_tip", true);
        ActivityController<MusicListActivity> controller = Robolectric.buildActivity(MusicListActivity.class).setup();
        MusicListActivity activity = controller.get();
        assertEquals(activity.getString(R.string.xtool_music_first_open_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(SPUtils.getInstance().getBoolean("sp_key_has_toast_tip"));

        // Waits until the list's adapter holds both seeded tracks.
        RecyclerView list = await(() -> {
            RecyclerView rv = activity.findViewById(R.id.recyclerview);
            return rv != null && rv.getAdapter() instanceof MusicListAdatper
                    && ((MusicListAdatper) rv.getAdapter()).getData().size() == 2 ? rv : null;
        });
        // Measuring and laying out at a fixed size creates the row views, so getChildAt returns
        // real rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);
        assertEquals("晴天", ((android.widget.TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // The apply button stays hidden until a row has been picked.
        assertEquals(View.GONE, row.findViewById(R.id.tv_apply).getVisibility());

        // A tap picks the row and starts playback; the list is laid out again and the looper idled
        // so the rows rebind to show the pick.
        row.performClick();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        View picked = list.getChildAt(0);
        assertEquals(View.VISIBLE, picked.findViewById(R.id.tv_apply).getVisibility());
        // Only the picked row shows apply; the second row keeps it hidden.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tv_apply).getVisibility());

        picked.findViewById(R.id.tv_apply).performClick();
        // Apply finishes the screen with RESULT_OK and returns the picked track, m1.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        MusicBean bean = (MusicBean) shadowOf(activity).getResultIntent().getSerializableExtra("music_result");
        assertNotNull(bean);
        assertEquals("m1", bean.getMid());
    }

    /** A search by name lists the matches; the one applied there comes back through the music screen under its key. */
    @Test
    public void searchedTrackComesBackThroughTheMusicScreen() throws Exception {
        MusicListActivity music = Robolectric.buildActivity(MusicListActivity.class).setup().get();
        // iv_right opens the search screen for a result; the intent started is what the search
        // activity is built from and what the result is later matched against.
        music.findViewById(R.id.iv_right).performClick();
        android.content.Intent opened = shadowOf(music).getNextStartedActivityForResult().intent;
        assertEquals(MusicListSearchActivity.class.getName(), opened.getComponent().getClassName());

        // Typing alone runs the search, with no submit; "雨" matches only 雨天, so the wait is for
        // exactly one result.
        MusicListSearchActivity search = Robolectric.buildActivity(MusicListSearchActivity.class, opened).setup().get();
        ((android.widget.EditText) search.findViewById(R.id.ed_input)).setText("雨");
        RecyclerView list = await(() -> {
            RecyclerView rv = search.findViewById(R.id.recyclerview);
            return rv != null && ((MusicListAdatper) rv.getAdapter()).getData().size() == 1 ? rv : null;
        });
        shadowOf(Looper.getMainLooper()).idle();
        // First tap picks the row, the idle lets it rebind, then apply on the same row returns m2
        // under music_search_result.
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(0).findViewById(R.id.tv_apply).performClick();
        assertTrue(search.isFinishing());
        android.content.Intent answer = shadowOf(search).getResultIntent();
        assertEquals("m2", ((MusicBean) answer.getSerializableExtra("music_search_result")).getMid());

        // Robolectric does not pass results between activities by itself, so the search's answer
        // is handed to the music screen, which finishes at once with the same track under its own
        // key.
        shadowOf(music).receiveResult(opened, Activity.RESULT_OK, answer);
        assertTrue(music.isFinishing());
        assertEquals("m2", ((MusicBean) shadowOf(music).getResultIntent().getSerializableExtra("music_result")).getMid());
    }

    /**
     * Waits for the pager fragment whose category argument equals category and whose view exists,
     * and returns its list once it holds exactly size items; a matching page with another count
     * keeps the wait going.
     */
    private static RecyclerView page(MusicListActivity music, long category, int size) throws InterruptedException {
        return await(() -> {
            for (Fragment page : music.getSupportFragmentManager().getFragments()) {
                if (page instanceof MusicListPagerFragment && page.requireArguments().getLong(MusicListPagerFragment.ARG_CATEGORY) == category
                        && page.getView() != null) {
                    RecyclerView rv = page.getView().findViewById(R.id.recyclerview);
                    return ((MusicListAdatper) rv.getAdapter()).getData().size() == size ? rv : null;
                }
            }
            return null;
        });
    }

    /** A track made a favorite on one category's tab joins, on the 收藏 tab, the one made on another category's tab. */
    @Test
    public void favoritesFromTwoCategoriesAreBothListed() throws Exception {
        MusicListActivity music = Robolectric.buildActivity(MusicListActivity.class).setup().get();
        ViewPager2 pager = music.findViewById(R.id.viewpager);
        // Four pages once the categories load: 全部, 收藏 and the two seeded categories.
        await(() -> pager.getAdapter().getItemCount() == 4 ? true : null);
        pager.setCurrentItem(1, false);
        // The page at index 1 carries category 300 and is opened first so it exists, empty, before
        // any favourite is made.
        page(music, 300, 0);
        // Tabs 2 and 3 hold categories 1 and 2 (the tab index minus one), one track each; the
        // heart on each first row is tapped.
        for (int tab = 2; tab <= 3; tab++) {
            pager.setCurrentItem(tab, false);
            RecyclerView list = page(music, tab - 1, 1);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            list.getChildAt(0).findViewById(R.id.iv_favor).performClick();
        }
        // The 收藏 page now holds both tracks, with m2, the one favoured last, first.
        MusicListAdatper favorites = (MusicListAdatper) page(music, 300, 2).getAdapter();
        assertEquals("m2", ((MusicBean) favorites.getData().get(0)).getMid());
        assertEquals("m1", ((MusicBean) favorites.getData().get(1)).getMid());
    }

    /** Each category the backend holds gets a tab after 全部 and 收藏, listing that category's tracks only. */
    @Test
    public void categoryTabListsItsOwnTracks() throws Exception {
        MusicListActivity music = Robolectric.buildActivity(MusicListActivity.class).setup().get();
        ViewPager2 pager = music.findViewById(R.id.viewpager);
        await(() -> pager.getAdapter().getItemCount() == 4 ? true : null);
        // Index 3 is the second seeded category, cid 2.
        pager.setCurrentItem(3, false);
        // Polls until the cid 2 page has loaded some tracks, then checks that it holds only 雨天 and
        // not the category 1 track.
        MusicListAdatper folk = await(() -> {
            for (Fragment page : music.getSupportFragmentManager().getFragments()) {
                if (page instanceof MusicListPagerFragment && page.requireArguments().getLong(MusicListPagerFragment.ARG_CATEGORY) == 2
                        && page.getView() != null) {
                    MusicListAdatper adapter = (MusicListAdatper) ((RecyclerView) page.getView().findViewById(R.id.recyclerview)).getAdapter();
                    return adapter.getData().isEmpty() ? null : adapter;
                }
            }
            return null;
        });
        assertEquals(1, folk.getData().size());
        assertEquals("雨天", ((MusicBean) folk.getData().get(0)).getName());
    }
}
