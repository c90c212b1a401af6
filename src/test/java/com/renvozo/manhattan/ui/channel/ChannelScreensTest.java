/*
 * Seeds a shared backend with stories in channels 9, 10093 and 12, then drives the channel screens
 * against it under Robolectric. The tests cover the feed list's title, the new-channel application
 * dialog, a channel page and its story detail's link back to the channel feed, the card for an
 * empty story, and a like by a user without a phone. story() is how stories enter the store here.
 * listed() waits for a two-story list and reads its names in adapter order, which fits channel 9
 * alone. Each screen is built from the intent the previous one started, captured through the
 * Robolectric shadow.
 */
package com.renvozo.manhattan.ui.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renvozo.backend.BackendServer;
import com.renvozo.library.account.activity.screen.bind.AccountSdkBindPhoneDialogActivity;
import com.renvozo.manhattan.R;
import com.renvozo.manhattan.adapter.BaseSrpAdapter;
import com.renvozo.manhattan.model.bean.ConversationBean;
import com.renvozo.manhattan.model.bean.ChannelBean;
import com.renvozo.manhattan.ui.community.ChannelSubmitApplyNewDailog;
import com.renvozo.manhattan.ui.community.FeedListActivity;
import com.renvozo.manhattan.ui.vip.ZitiaoDetailActivity;
import com.renvozo.testing.AppTestBase;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The channel feed list, a channel's own page and the new-channel application; a like there without a phone. */
@RunWith(RobolectricTestRunner.class)
public class ChannelScreensTest extends AppTestBase {
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = appBackend();
        // One author writes every story.
        long author = signUp(server, "tok-channel-author", "写手");
        // Channel 9 gets two stories, which is the count listed() waits for; channels 10093 and 12
        // get one each.
        story(author, "猫的对话", "9", "pets");
        story(author, "狗的对话", "9", "pets");
        story(author, "笑话", "10093", "funny");
        // The empty screenshot list is added to the object story() returns. Together with its
        // empty messages, this is the story the channel-12 test checks.
        story(author, "没有截图的对话", "12", "blank").add("originalScreenshots", new JsonArray());
    }

    /**
     * Builds a story with no messages and exactly one channel, whose label and tags both take the
     * tags argument. It stores the story under a fresh id and returns it so callers can add
     * fields.
     */
    private static JsonObject story(long uid, String name, String channelId, String tags) {
        JsonObject s = new JsonObject();
        long id = server.store().nextId();
        s.addProperty("id", id);
        s.addProperty("name", name);
        s.addProperty("createUid", uid);
        s.addProperty("createTime", System.currentTimeMillis());
        s.addProperty("status", 1);
        s.add("messages", new JsonArray());
        JsonArray channels = new JsonArray();
        JsonObject channel = new JsonObject();
        channel.addProperty("id", channelId);
        channel.addProperty("label", tags);
        channel.addProperty("tags", tags);
        channels.add(channel);
        s.add("channels", channels);
        server.store().conversations.put(id, s);
        return s;
    }

    /**
     * Waits until the adapter holds exactly two stories, then returns their names in adapter
     * order. A channel with any other count never satisfies the wait.
     */
    private static java.util.List<String> listed(RecyclerView list) throws Exception {
        waitUntil(() -> list.getAdapter() != null && ((BaseSrpAdapter) list.getAdapter()).getData().size() == 2);
        java.util.List<String> names = new java.util.ArrayList<>();
        for (ConversationBean story : ((BaseSrpAdapter) list.getAdapter()).getData()) {
            names.add(story.getName());
        }
        return names;
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    @Test
    public void feedListNamesTheChannelAfterRecommend() {
        // Channel 8 has no stories in this backend. The test checks only the title, which joins
        // the recommend label and the channel's label with " · ", and that a list fragment sits in
        // layout_list.
        ChannelBean channel = new ChannelBean("8", "搞笑", "funny", null, null);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FeedListActivity.Companion.start(host, channel, null, null, false);
        Intent started = shadowOf(host).getNextStartedActivity();
        FeedListActivity activity = Robolectric.buildActivity(FeedListActivity.class, started).setup().get();
        // Idling lets posted work finish before the assertions.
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
        // Every later lookup goes through the dialog window's root view, which holds the submit
        // button and the fields.
        View root = dialog.getDialog().findViewById(R.id.tv_submit).getRootView();

        // With the name empty, submitting only shows a toast; the dialog must stay added.
        root.findViewById(R.id.tv_submit).performClick();
        assertEquals(host.getString(R.string.channel_name_not_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isAdded());

        ((TextView) root.findViewById(R.id.ed_name)).setText("猫猫");
        // The counter shows the typed length over a limit of 14: the two characters of 猫猫 give
        // "2/14".
        assertEquals("2/14", ((TextView) root.findViewById(R.id.tv_name_input_count)).getText().toString());
        root.findViewById(R.id.tv_submit).performClick();
        // Idling lets the submission's posted work finish before the success toast and the
        // dismissal are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(host.getString(R.string.recommend_channel_apply_add_success), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isAdded());
    }

    /** The channel page lists the channel's two stories; a story's detail links back to that channel's feed. */
    @Test
    public void channelPageAndTheDetailsChannelLinkListTheChannelsStories() throws Exception {
        // as a feed card's channel label opens it (ChannelClickListener)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelDetailActivity.class)
                .putExtra("intent_extra_channel", new ChannelBean("9", "萌宠", "pets", "猫和狗", null));
        ChannelDetailActivity activity = Robolectric.buildActivity(ChannelDetailActivity.class, intent).setup().get();
        assertEquals("萌宠", ((TextView) activity.findViewById(R.id.tv_channel_name)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Both channel-9 stories are listed, with the later-stored 狗的对话 expected first.
        assertEquals(java.util.List.of("狗的对话", "猫的对话"), listed(list));

        // Lays out the list so position 0 has a bound view holder;
        // findViewHolderForAdapterPosition returns null for a position with no laid-out view.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Tapping the card summary starts the story detail, which is built from that captured
        // intent.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cl_summary).performClick();
        ZitiaoDetailActivity detail = Robolectric.buildActivity(ZitiaoDetailActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // the detail's footer links to the story's channel once the story is there
        View link = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) ((RecyclerView) detail.findViewById(R.id.recyclerview))
                .getAdapter()).getFooterLayout().findViewById(R.id.tv_comment_input);
        // The link gets a click listener only once the detail has its story, so the test waits for
        // one before clicking.
        waitUntil(link::hasOnClickListeners);
        link.performClick();
        // The feed started from the link must list the same two channel-9 stories as the channel
        // page.
        FeedListActivity feed = Robolectric.buildActivity(FeedListActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals(java.util.List.of("狗的对话", "猫的对话"), listed(feed.findViewById(R.id.recyclerview)));
    }

    /** A story with no lines and an empty screenshot list shows as a card on its channel's page. */
    @Test
    public void channelPageShowsAStoryWithNoLinesAndNoScreenshots() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelDetailActivity.class)
                .putExtra("intent_extra_channel", new ChannelBean("12", "空白", "blank", null, null));
        ChannelDetailActivity activity = Robolectric.buildActivity(ChannelDetailActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Channel 12 holds only the story with no messages and an empty screenshot list, so the
        // wait is for exactly one item.
        waitUntil(() -> list.getAdapter() != null && ((BaseSrpAdapter) list.getAdapter()).getData().size() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View card = list.findViewHolderForAdapterPosition(0).itemView;
        // With no lines to show, the card's message list is hidden.
        assertEquals(View.GONE, card.findViewById(R.id.rv_message).getVisibility());
    }

    /** A like by a user with no bound phone opens the account SDK's bind dialog; the code sent there binds the phone. */
    @Test
    public void aLikeWithoutAPhoneOpensTheBindDialogThatBindsIt() throws Exception {
        // The test relies on a freshly signed-up account having no phone, so a like must first ask
        // for one.
        long uid = signUp(server, "tok-channel-liker", "点赞者");
        signInAccount("tok-channel-liker", uid);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelDetailActivity.class)
                .putExtra("intent_extra_channel", new ChannelBean("9", "萌宠", "pets", "猫和狗", null));
        ChannelDetailActivity activity = Robolectric.buildActivity(ChannelDetailActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Called only to wait for the two stories; the names are not checked here.
        listed(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cl_like).performClick();
        // Instead of the like going through, the next started activity must be the account
        // library's bind dialog.
        Intent bind = shadowOf(activity).getNextStartedActivity();
        assertEquals(AccountSdkBindPhoneDialogActivity.class.getName(), bind.getComponent().getClassName());

        AccountSdkBindPhoneDialogActivity dialog = Robolectric.buildActivity(AccountSdkBindPhoneDialogActivity.class, bind).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) dialog.findViewById(com.renvozo.library.account.R.id.et_login_phone)).setText("13800006262");
        dialog.findViewById(com.renvozo.library.account.R.id.btn_login_get_sms).performClick();
        // Waits for two things: the backend must have issued a code for country code 86 and this
        // number, and the dialog must show its code field.
        waitUntil(() -> server.verifyCode("86", "13800006262") != null
                && dialog.findViewById(com.renvozo.library.account.R.id.et_input_code) != null);
        ((EditText) dialog.findViewById(com.renvozo.library.account.R.id.et_input_code)).setText(server.verifyCode("86", "13800006262"));
        waitUntil(() -> "13800006262".equals(server.store().accounts.get(uid).phone));
    }
}
