package com.renvozo.manhattan.ui.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renvozo.backend.BackendServer;
import com.renvozo.backend.Store;
import com.renvozo.manhattan.R;
import com.renvozo.manhattan.model.bean.UserBean;
import com.renvozo.manhattan.ui.user.UserChampionActivity;
import com.renvozo.manhattan.widget.dialog.ShareDialog;
import com.renvozo.testing.AppTestBase;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.Supplier;

/**
 * The feed card (M-j14), the story detail it opens (M-j17), the comment sheet (M-j18) and the share sheet (M-j19),
 * run as a reader reaches them: an author's story with a like is in the author's champion feed.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryCardDetailCommentsTest extends AppTestBase {
    private static BackendServer server;
    private static long author;
    private static long reader;

    @BeforeClass
    public static void startBackend() {
        server = appBackend();
        author = signUp("tok-card-author", "写手");
        reader = signUp("tok-card-reader", "读者");
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    private static long signUp(String token, String name) {
        Store store = server.store();
        synchronized (store) {
            Store.Account account = new Store.Account();
            account.id = store.nextId();
            account.screenName = name;
            store.accounts.put(account.id, account);
            Store.Session session = new Store.Session();
            session.accessToken = token;
            session.uid = account.id;
            session.expiresAt = System.currentTimeMillis() / 1000 + 3600;
            store.sessions.put(token, session);
            return account.id;
        }
    }

    private long story;

    /** A story of the author, liked by the author, read by the reader. */
    @Before
    public void publishAndSignInAsReader() throws Exception {
        Store store = server.store();
        synchronized (store) {
            store.conversations.clear();
            store.comments.clear();
            store.subComments.clear();
            store.commentLikes.clear();
            story = store.nextId();
            JsonObject s = new JsonObject();
            s.addProperty("id", story);
            s.addProperty("name", "周末的对话");
            JsonArray messages = new JsonArray();
            JsonObject line = new JsonObject();
            line.addProperty("body", "明天去爬山吗");
            messages.add(line);
            s.add("messages", messages);
            s.addProperty("createUid", author);
            s.addProperty("createTime", System.currentTimeMillis());
            s.addProperty("updateTime", System.currentTimeMillis());
            s.addProperty("status", 1);
            store.conversations.put(story, s);
            store.likes.put(story, new LinkedHashSet<>(Set.of(author)));
        }
        signInAccount("tok-card-reader", reader, "13800000000"); // a like needs a bound phone
        loadManhattanProfile();
    }

    private static <T> T await(Supplier<T> read) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = read.get();
            if (value != null) {
                return value;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("nothing came");
    }

    /** The author's champion feed, opened by its own starter, with its first card laid out. */
    private static View openFeedCard() throws InterruptedException {
        UserBean user = new UserBean();
        user.setUid(author);
        user.setNickname("写手");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        UserChampionActivity.Companion.start(host, user);
        Intent opened = shadowOf(host).getNextStartedActivity();
        FragmentActivity feed = Robolectric.buildActivity(UserChampionActivity.class, opened).setup().get();
        RecyclerView list = feed.findViewById(R.id.recyclerview);
        return await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
            return row == null || row.itemView.findViewById(R.id.cl_like) == null ? null : row.itemView;
        });
    }

    /** The story detail, opened from the feed card's summary. */
    private static ZitiaoDetailActivity openDetail() throws InterruptedException {
        View card = openFeedCard();
        card.findViewById(R.id.cl_summary).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ZitiaoDetailActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(ZitiaoDetailActivity.class, opened).setup().get();
    }

    private static <T extends Fragment> T shown(androidx.fragment.app.FragmentManager fm, Class<T> type) throws InterruptedException {
        return await(() -> {
            for (Fragment f : fm.getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    return type.cast(f);
                }
            }
            return null;
        });
    }

    /** M-j14: the reader likes the card: the backend holds the like and the count shows it; comment opens the sheet. */
    @Test
    public void feedCardLikesAndOpensComments() throws Exception {
        View card = openFeedCard();
        assertEquals("1", ((TextView) card.findViewById(R.id.tv_like)).getText().toString());

        card.findViewById(R.id.cl_like).performClick();
        assertTrue(await(() -> server.store().likes.get(story).contains(reader) ? true : null));

        card.findViewById(R.id.cl_comment).performClick();
        FragmentActivity top = (FragmentActivity) com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        assertNotNull(shown(top.getSupportFragmentManager(), CommentListBottomSheetDialog.class));
    }

    /** M-j17: the detail opened from the card shows the story's author and lines; its dislike reaches the backend. */
    @Test
    public void detailShowsTheStoryAndTakesADislike() throws Exception {
        ZitiaoDetailActivity detail = openDetail();
        TextView name = detail.findViewById(R.id.tv_name);
        assertEquals("写手", await(() -> name.getText().length() == 0 ? null : name.getText().toString()));

        detail.findViewById(R.id.ll_dislike).performClick();
        assertTrue(await(() -> server.store().dislikes.getOrDefault(story, Set.of()).contains(reader) ? true : null));
    }

    /** M-j18: from the detail, the reader sends a comment, likes it and replies to it. */
    @Test
    public void commentSheetSendsLikesAndReplies() throws Exception {
        ZitiaoDetailActivity detail = openDetail();
        detail.findViewById(R.id.ll_comment).performClick();
        CommentListBottomSheetDialog sheet = shown(detail.getSupportFragmentManager(), CommentListBottomSheetDialog.class);

        sheet.requireView().findViewById(R.id.ll_bottom_input).performClick();
        VipInputDialogFragment input = shown(sheet.getChildFragmentManager(), VipInputDialogFragment.class);
        ((EditText) input.requireView().findViewById(R.id.et_content)).setText("一起去");
        input.requireView().findViewById(R.id.tv_send).performClick();
        JsonObject comment = await(() -> server.store().comments.values().stream().findFirst().orElse(null));
        assertEquals("一起去", comment.get("body").getAsString());
        assertEquals(story, comment.get("idConversation").getAsLong());
        long commentId = comment.get("id").getAsLong();

        RecyclerView list = sheet.requireView().findViewById(R.id.recyclerview);
        View row = await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
            return holder == null || holder.itemView.findViewById(R.id.rl_root) == null ? null : holder.itemView;
        });
        row.findViewById(R.id.ll_like).performClick();
        assertTrue(await(() -> server.store().commentLikes.getOrDefault(commentId, Set.of()).contains(reader) ? true : null));

        row.findViewById(R.id.rl_root).performClick();
        VipInputDialogFragment reply = await(() -> {
            for (Fragment f : sheet.getChildFragmentManager().getFragments()) {
                if (f instanceof VipInputDialogFragment && f != input && f.getView() != null) {
                    return (VipInputDialogFragment) f;
                }
            }
            return null;
        });
        ((EditText) reply.requireView().findViewById(R.id.et_content)).setText("好");
        reply.requireView().findViewById(R.id.tv_send).performClick();
        JsonObject sub = await(() -> server.store().subComments.values().stream().findFirst().orElse(null));
        assertEquals(commentId, sub.get("idComment").getAsLong());
        assertEquals("好", sub.get("body").getAsString());
    }

    /** M-j19: the detail's share button opens the share sheet; its report action opens the report page. */
    @Test
    public void shareSheetReportOpensTheReportPage() throws Exception {
        ZitiaoDetailActivity detail = openDetail();
        TextView name = detail.findViewById(R.id.tv_name);
        await(() -> name.getText().length() == 0 ? null : true);
        detail.findViewById(R.id.iv_right).performClick();
        ShareDialog share = shown(detail.getSupportFragmentManager(), ShareDialog.class);
        RecyclerView actions = share.requireView().findViewById(R.id.recyclerview2);
        ShareDialog.ShareItemListAdapter adapter = (ShareDialog.ShareItemListAdapter) actions.getAdapter();
        int report = -1;
        for (int i = 0; i < adapter.getData().size(); i++) {
            assertTrue(adapter.getData().get(i).getCursor() != 0); // a reader gets no delete
            if (adapter.getData().get(i).getCursor() == 3) {
                report = i;
            }
        }
        actions.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        actions.layout(0, 0, 1080, 400);
        actions.scrollToPosition(report);
        actions.layout(0, 0, 1080, 400);
        int at = report;
        View item = await(() -> actions.findViewHolderForAdapterPosition(at) == null ? null : actions.findViewHolderForAdapterPosition(at).itemView);
        item.performClick();
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(com.renvozo.manhattan.ui.web.WebViewActivity.class.getName(), opened.getComponent().getClassName());
    }
}
