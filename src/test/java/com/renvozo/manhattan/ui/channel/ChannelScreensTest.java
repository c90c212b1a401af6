package com.renvozo.manhattan.ui.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renvozo.backend.BackendServer;
import com.renvozo.backend.Call;
import com.renvozo.manhattan.R;
import com.renvozo.manhattan.model.bean.ChannelBean;
import com.renvozo.manhattan.ui.community.ChannelSubmitApplyNewDailog;
import com.renvozo.manhattan.ui.community.FeedListActivity;
import com.renvozo.testing.AppTestBase;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** M-j13: the channel feed list, a channel's own page and the new-channel application. */
@RunWith(RobolectricTestRunner.class)
public class ChannelScreensTest extends AppTestBase {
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
    public void feedListNamesTheChannelAfterRecommend() {
        ChannelBean channel = new ChannelBean("8", "搞笑", "funny", null, null);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FeedListActivity.Companion.start(host, channel, null, null, false);
        Intent started = shadowOf(host).getNextStartedActivity();
        FeedListActivity activity = Robolectric.buildActivity(FeedListActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TextView title = activity.findViewById(R.id.tv_title);
        assertEquals(activity.getString(R.string.recommend_recommend) + " · 搞笑", title.getText().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.layout_list) != null);
    }

    @Test
    public void applicationNeedsANameAndCountsWhatIsTyped() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ChannelSubmitApplyNewDailog dialog = new ChannelSubmitApplyNewDailog();
        dialog.show(host.getSupportFragmentManager(), null);
        shadowOf(Looper.getMainLooper()).idle();
        View root = dialog.getDialog().findViewById(R.id.tv_submit).getRootView();

        root.findViewById(R.id.tv_submit).performClick();
        assertEquals(host.getString(R.string.channel_name_not_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isAdded());

        ((TextView) root.findViewById(R.id.ed_name)).setText("猫猫");
        assertEquals("2/14", ((TextView) root.findViewById(R.id.tv_name_input_count)).getText().toString());
        root.findViewById(R.id.tv_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(host.getString(R.string.recommend_channel_apply_add_success), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isAdded());
    }

    @Test
    public void channelPageAsksForThatChannelsFeed() throws Exception {
        // as a feed card's channel label opens it (ChannelClickListener)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelDetailActivity.class)
                .putExtra("intent_extra_channel", new ChannelBean("9", "萌宠", "pets", "猫和狗", null));
        ChannelDetailActivity activity = Robolectric.buildActivity(ChannelDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("萌宠", ((TextView) activity.findViewById(R.id.tv_channel_name)).getText().toString());
        assertNotNull(server.awaitRequest("/channel/conversation", 5000));
        boolean named = false;
        for (Call call : server.received("/channel/conversation")) {
            named |= "pets".equals(call.param("channel_ids"));
        }
        assertTrue(named);
    }
}
