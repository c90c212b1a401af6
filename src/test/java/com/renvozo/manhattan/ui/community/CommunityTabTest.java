/*
 * Stores two channels in a shared backend and opens MainActivity, logged out, on its default
 * community tab. Tapping the tab's last title must open a channel picker. The picker's first
 * choice must then rename that tab, move the pager to it, be kept in the disk cache and drive the
 * channel's story request. The picker is a popup window taken from the Robolectric application
 * shadow, and its grid is laid out by hand so there are rows to click.
 */
package com.renvozo.manhattan.ui.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.renvozo.backend.BackendServer;
import com.renvozo.backend.Json;
import com.renvozo.manhattan.R;
import com.renvozo.manhattan.model.bean.ChannelBean;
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

/** The community tab (MainActivity's tab 0, the one it opens on) and its channel picker. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTabTest extends AppTestBase {
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = appBackend();
        // Channel 8 is 萌宠 with tags pets, expected as the picker's first row.
        server.store().channels.add(Json.toTree(Json.obj("id", "8", "label", "萌宠", "tags", "pets")).getAsJsonObject());
        server.store().channels.add(Json.toTree(Json.obj("id", "9", "label", "美食", "tags", "food")).getAsJsonObject());
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    @Test
    public void channelTabOpensThePickerAndThePickedChannelNamesTheTab() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The visible CommunityFragment is the one MainActivity opens on; get() fails the test if
        // none is shown.
        CommunityFragment community = (CommunityFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CommunityFragment && !f.isHidden()).findFirst().get();
        // The tab asks the backend for channels on start. Waiting up to 5000 for that request lets
        // its response be handled in the loop below.
        assertNotNull(server.awaitRequest("/channel/guess", 5000));
        // Fifty rounds of idling plus 20 ms sleeps, about one second, give the response time to
        // reach the main thread and rebuild the pager.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // logged out: Recommend and the channel tab
        assertEquals(2, community.getBinding().viewpager.getAdapter().getCount());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.recommend_channel),
                community.getLastTitleView().getText().toString());

        community.getLastTitleView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        RecyclerView grid = popup.getContentView().findViewById(R.id.recyclerview_say_what);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, 1000);
        assertEquals(3, grid.getAdapter().getItemCount()); // the backend's two channels and the apply entry
        grid.getChildAt(0).performClick();
        // Advancing the looper clock by 600 ms runs the delayed work the pick posts, before the
        // results are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        assertEquals("萌宠", community.getLastTitleView().getText().toString());
        assertEquals(1, community.getBinding().viewpager.getCurrentItem());
        // The picked channel is kept in the module_channel disk cache under
        // key_user_channel_selected.
        ChannelBean kept = (ChannelBean) CacheDiskUtils.getInstance("module_channel").getSerializable("key_user_channel_selected");
        assertEquals("8", kept.getId());
        // The story request filters by the channel's tags, pets, not by its id 8.
        assertEquals("pets", server.awaitRequest("/channel/conversation", 5000).param("channel_ids"));
    }
}
