/*
 * Runs the reader's path through a story with Robolectric against an in-process backend: the
 * author's champion feed card, the story detail it opens, the detail's comment foot, the comment
 * sheet with its input dialogs, and the share sheet. Test data is written straight into the
 * backend's Store under its lock, and each test then checks the result twice: in the views, and in
 * the Store maps the backend writes to. Every wait goes through await, which runs the main looper
 * and polls until a supplier gives a non-null value. The backend and both accounts are shared by
 * all tests; each test gets a fresh story.
 */
package com.renvozo.manhattan.ui.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renvozo.backend.BackendServer;
import com.renvozo.backend.Store;
import com.renvozo.manhattan.R;
import com.renvozo.manhattan.model.bean.UserBean;
import com.renvozo.manhattan.ui.user.UserChampionActivity;
import com.renvozo.manhattan.ui.user.userpick.UserPickFragment;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.renvozo.manhattan.widget.dialog.ShareDialog;
import com.renvozo.manhattan.widget.vip.BasicCommentView;
import com.renvozo.testing.AppTestBase;
import com.renvozo.testing.Screenshots;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.LinkedHashSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

/**
 * The feed card, the story detail it opens, the comment sheet and the share sheet,
 * run as a reader reaches them: an author's story with a like is in the author's champion feed.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryCardDetailCommentsTest extends AppTestBase {
    /**
     * One backend for the whole class, started in startBackend and stopped in stopBackend; tests
     * only reach it through its Store and the app's own requests.
     */
    private static BackendServer server;
    /**
     * Uids of the two accounts made once per class: author owns and likes each story, reader is
     * the signed-in user in every test.
     */
    private static long author;
    private static long reader;

    @BeforeClass
    public static void startBackend() {
        // The accounts must be written after the server exists, because signUp reads the Store
        // through this field.
        server = appBackend();
        author = signUp("tok-card-author", "写手");
        reader = signUp("tok-card-reader", "读者");
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    /**
     * Adds an account and a session whose access token is the given string, so the app can sign in
     * with that token. The Store is changed inside a lock on it so the account and its session go
     * in together. expiresAt is in epoch seconds: for a clock at 1,700,000,000,000 ms it is
     * 1,700,000,000 + 3600, one hour ahead. A second call with the same token makes a new account
     * and replaces that token's session; several tests rely on this when they sign up the same
     * friend again.
     */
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

    /**
     * Id of the story made for the current test; each setup takes a new one from nextId, so likes
     * and dislikes left under an earlier story's id never reach this one.
     */
    private long story;

    /** A story of the author, liked by the author, read by the reader. */
    @Before
    public void publishAndSignInAsReader() throws Exception {
        // Clears the story and comment maps that the tests check with findFirst or exact counts.
        // Likes, dislikes, follows and accounts are kept between tests, which is why the follow
        // tests handle follows themselves.
        Store store = server.store();
        synchronized (store) {
            store.conversations.clear();
            store.comments.clear();
            store.subComments.clear();
            store.commentLikes.clear();
            story = store.nextId();
            // The story has a name, one text line, the author as creator and status 1. Its only
            // like is the author's, which is why the feed card starts at a count of 1.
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

    /**
     * Polls up to 250 times. Each round first idles the main looper so posted UI work and
     * callbacks run, then reads. A non-null value ends the wait, and null means "not yet", which
     * is why callers turn a boolean into true or null. With a 20 ms sleep per round the wait lasts
     * at least 5 seconds before it fails with an AssertionError.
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
        throw new AssertionError("nothing came");
    }

    /** The author's champion feed, opened by its own starter, with its first card laid out. */
    private static View openFeedCard() throws InterruptedException {
        // Only the uid and nickname are set; this is the author whose feed the screen lists.
        UserBean user = new UserBean();
        user.setUid(author);
        user.setNickname("写手");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The screen's own starter is used, so the test builds exactly the Intent the app builds.
        // Robolectric records that Intent on the host's shadow instead of starting it, and the
        // test then builds the feed activity from it.
        UserChampionActivity.Companion.start(host, user);
        Intent opened = shadowOf(host).getNextStartedActivity();
        FragmentActivity feed = Robolectric.buildActivity(UserChampionActivity.class, opened).setup().get();
        RecyclerView list = feed.findViewById(R.id.recyclerview);
        return await(() -> {
            // Robolectric does not lay out views by itself, so each poll measures and lays out the
            // list on a 1080x1920 screen. Position 0 only has a holder once the adapter has data
            // from the backend.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
            // A row without cl_like is not the card yet, for example a different row type, so the
            // poll goes on.
            return row == null || row.itemView.findViewById(R.id.cl_like) == null ? null : row.itemView;
        });
    }

    /** The story detail, opened from the feed card's summary. */
    private static ZitiaoDetailActivity openDetail() throws InterruptedException {
        View card = openFeedCard();
        // The summary click starts the detail. The Intent is read from the application's shadow,
        // and the assertion proves the summary leads to the detail screen before the test builds
        // it.
        card.findViewById(R.id.cl_summary).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ZitiaoDetailActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(ZitiaoDetailActivity.class, opened).setup().get();
    }

    /**
     * Searches only the given manager's own fragments, not their child managers; callers pass a
     * child manager for dialogs that sheets open. A fragment counts only once its view exists, so
     * views can be found on the result right away.
     */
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

    /** Lays out a sheet's row of targets and taps the one at position. */
    private static void tap(RecyclerView row, int position) throws InterruptedException {
        // The sheet's row is measured at 1080x400. The second layout after scrollToPosition is
        // what moves and binds the target; a position off-screen after the first layout has no
        // holder until then.
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 1080, 400);
        row.scrollToPosition(position);
        row.layout(0, 0, 1080, 400);
        // Clicks the item view of the holder once it exists, so a tap means the row's own click
        // listener.
        await(() -> row.findViewHolderForAdapterPosition(position) == null ? null : row.findViewHolderForAdapterPosition(position).itemView).performClick();
    }

    /** The position of the second-row action with this id. */
    private static int action(RecyclerView actions, int id) {
        // Maps an action id to its adapter position by the item's cursor value. The order of
        // actions differs between sheets, so tests look up the position each time; an id the sheet
        // does not offer fails the test.
        List<ShareDialog.ItemData> data = ((ShareDialog.ShareItemListAdapter) actions.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getCursor() == id) {
                return i;
            }
        }
        throw new AssertionError("no action " + id);
    }

    /** The detail's share sheet, opened from its share button once the story is shown. */
    private static ShareDialog openShareSheet(ZitiaoDetailActivity detail) throws InterruptedException {
        TextView name = detail.findViewById(R.id.tv_name);
        // The share button is only clicked once tv_name has text, meaning the story has loaded
        // into the detail.
        await(() -> name.getText().length() == 0 ? null : true);
        detail.findViewById(R.id.iv_right).performClick();
        return shown(detail.getSupportFragmentManager(), ShareDialog.class);
    }

    private static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the text of the primary clip's first item; if nothing was copied, getPrimaryClip
        // is null and this throws.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The reader likes the card: the backend holds the like and the count shows it; comment opens the sheet. */
    @Test
    public void feedCardLikesAndOpensComments() throws Exception {
        View card = openFeedCard();
        // 1 is the author's like from setup.
        assertEquals("1", ((TextView) card.findViewById(R.id.tv_like)).getText().toString());

        card.findViewById(R.id.cl_like).performClick();
        // The like is confirmed in the backend's set for this story, not only in the view.
        assertTrue(await(() -> server.store().likes.get(story).contains(reader) ? true : null));
        TextView like = card.findViewById(R.id.tv_like);
        assertTrue(like.isSelected()); // the liked colour, as the card marks it
        // Opaque ARGB colour of the liked state; the text colour follows the selected state set
        // above.
        assertEquals(0xFFFF4D6A, like.getCurrentTextColor());

        card.findViewById(R.id.cl_comment).performClick();
        // The comment sheet is looked for in whichever activity is on top.
        FragmentActivity top = (FragmentActivity) com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        assertNotNull(shown(top.getSupportFragmentManager(), CommentListBottomSheetDialog.class));
    }

    /** Taps a story line of the detail's rows the way a finger does; answers the line's options popup. */
    private static PopupWindow lineOptions(RecyclerView rows, View line) throws InterruptedException {
        // The line's drawing rect is moved into the list's coordinates, so the touches below land
        // on the line's centre.
        Rect at = new Rect();
        line.getDrawingRect(at);
        rows.offsetDescendantRectToMyCoords(line, at);
        // A down at 0 ms and an up at 10 ms at the same point go through the list's touch dispatch
        // like a finger tap, unlike performClick, so handlers that need a real touch also run. The
        // popup is read from the application's shadow as the most recent one shown.
        rows.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at.centerX(), at.centerY(), 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, at.centerX(), at.centerY(), 0));
        return await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    /** The detail opened from the card shows the story's author and lines; its dislike reaches the backend. */
    @Test
    public void detailShowsTheStoryAndTakesADislike() throws Exception {
        ZitiaoDetailActivity detail = openDetail();
        TextView name = detail.findViewById(R.id.tv_name);
        // The author's screen name from signUp shows once the story has loaded.
        assertEquals("写手", await(() -> name.getText().length() == 0 ? null : name.getText().toString()));
        RecyclerView rows = detail.findViewById(R.id.recyclerview);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        ArrayList<View> line = new ArrayList<>();
        // Finds views whose text contains the story's only line.
        rows.findViewsWithText(line, "明天去爬山吗", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, line.size()); // the story's title row and its line

        // a tap on the line the reader sees opens its 复制/评论/搜索 options
        PopupWindow options = lineOptions(rows, line.get(0));
        assertTrue(options.isShowing());
        // view_tag shows that the popup is the line-options popup.
        assertNotNull(options.getContentView().findViewById(R.id.view_tag));

        detail.findViewById(R.id.ll_dislike).performClick();
        // getOrDefault gives an empty set while no one has disliked the story yet, so the poll
        // goes on instead of failing on null.
        assertTrue(await(() -> server.store().dislikes.getOrDefault(story, Set.of()).contains(reader) ? true : null));
    }

    /** A picture line whose meta gives no size shows in the detail at a size that can be seen. */
    @Test
    public void detailShowsAPictureLineOfUnknownSize() throws Exception {
        synchronized (server.store()) {
            // Rewrites the story's one line in the Store before the detail loads it: type 4, a
            // loopback picture URL and an empty meta, so no width or height is given.
            JsonObject line = server.store().conversations.get(story).getAsJsonArray("messages").get(0).getAsJsonObject();
            line.addProperty("type", 4);
            line.addProperty("body", "https://127.0.0.1/photo.jpg");
            line.add("meta", new JsonObject());
        }
        RecyclerView rows = openDetail().findViewById(R.id.recyclerview);
        // Returns the first row whose iv_image is visible. The picture itself is not needed, only
        // the size the row gives it.
        View image = await(() -> {
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 1080, 1920);
            for (int i = 0; i < rows.getChildCount(); i++) {
                View shown = rows.getChildAt(i).findViewById(R.id.iv_image);
                if (shown != null && shown.getVisibility() == View.VISIBLE) {
                    return shown;
                }
            }
            return null;
        });
        // The message gives the measured size when it is zero in either direction.
        assertTrue("the picture is " + image.getWidth() + "x" + image.getHeight(), image.getWidth() > 0 && image.getHeight() > 0);
    }

    /** Voice lines scrolled past: a bubble shown again for a later line marks only that line played when tapped. */
    @Test
    public void aReboundVoiceBubbleMarksOnlyItsOwnLinePlayed() throws Exception {
        // Replaces the story's lines with 30 lines of type 3, each with its own voice URL and a
        // length of 3000 in meta; the scroll below needs many rows.
        synchronized (server.store()) {
            JsonArray lines = new JsonArray();
            for (int i = 0; i < 30; i++) {
                JsonObject line = new JsonObject();
                line.addProperty("type", 3);
                JsonObject meta = new JsonObject();
                meta.addProperty("voiceUrl", "http://voice.test/" + i + ".m4a");
                meta.addProperty("length", 3000);
                line.add("meta", meta);
                lines.add(line);
            }
            server.store().conversations.get(story).add("messages", lines);
        }
        RecyclerView rows = openDetail().findViewById(R.id.recyclerview);
        com.renvozo.manhattan.adapter.ZitiaoDetailAdapter adapter = (com.renvozo.manhattan.adapter.ZitiaoDetailAdapter) rows.getAdapter();
        // The adapter holds more than the 30 lines once the story is in.
        await(() -> adapter.getData().size() > 30 ? true : null);
        // A 600 px high list shows only the first rows, so the scroll below sends the views of
        // those rows through the recycler.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 600);
        Set<View> first = new java.util.HashSet<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            first.add(rows.getChildAt(i));
        }
        // Ten scrolls of 150 px move the list by 1500 px.
        for (int i = 0; i < 10; i++) {
            rows.scrollBy(0, 150);
        }
        View rebound = null;
        // A view from the first set that is again on screen with a shown voice bubble has been
        // bound to a later line. If more than one matches, the last one is kept.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View voice = rows.getChildAt(i).findViewById(R.id.view_message_voice_left);
            if (first.contains(rows.getChildAt(i)) && voice != null && voice.isShown()) {
                rebound = voice;
            }
        }
        assertNotNull(rebound);

        rebound.performClick();
        // Counts lines marked played across all the adapter's data. One means only the tapped line
        // changed; a bubble still tied to the line it was first bound to would make two.
        long played = adapter.getData().stream().filter(m -> m.getLocalExtInfo().getVoiceHasPlayed()).count();
        assertEquals(1, played);
    }

    /** The author's comment on the story, as the Store holds it. */
    private long commentOnStory(String body) {
        // Writes a top comment by the author on the current story, with the author's uid and
        // nickname under "user". Returns the new id for checks on commentLikes and for replies.
        Store store = server.store();
        synchronized (store) {
            JsonObject comment = new JsonObject();
            long id = store.nextId();
            comment.addProperty("id", id);
            comment.addProperty("idConversation", story);
            comment.addProperty("body", body);
            comment.addProperty("createTime", System.currentTimeMillis());
            JsonObject user = new JsonObject();
            user.addProperty("uid", author);
            user.addProperty("nickname", "写手");
            comment.add("user", user);
            store.comments.put(id, comment);
            return id;
        }
    }

    /** The detail's foot row showing this comment body, once the story is shown and laid out. */
    private static BasicCommentView footRow(ZitiaoDetailActivity detail, String body) throws InterruptedException {
        // Polls with a fresh layout until text containing the body is found. It then walks up the
        // parents to the BasicCommentView that holds it; if the text is not shown yet, null keeps
        // the wait going.
        RecyclerView rows = detail.findViewById(R.id.recyclerview);
        return await(() -> {
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 1080, 1920);
            ArrayList<View> shown = new ArrayList<>();
            rows.findViewsWithText(shown, body, View.FIND_VIEWS_WITH_TEXT);
            View view = shown.isEmpty() ? null : shown.get(0);
            while (view != null && !(view instanceof BasicCommentView)) {
                view = (View) view.getParent();
            }
            return (BasicCommentView) view;
        });
    }

    /** The detail's foot shows the comment the story holds, with its author, and no no-comments label. */
    @Test
    public void detailFootShowsTheStorysComments() throws Exception {
        commentOnStory("山顶见");
        ZitiaoDetailActivity detail = openDetail();
        TextView name = detail.findViewById(R.id.tv_name);
        // Waiting for the name makes sure the story and its foot have loaded before the single
        // layout below.
        await(() -> name.getText().length() == 0 ? null : true);
        RecyclerView rows = detail.findViewById(R.id.recyclerview);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        ArrayList<View> shown = new ArrayList<>();
        rows.findViewsWithText(shown, "山顶见", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
        // With one comment in the story, the no-comments label is gone.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_comment_empty).getVisibility());
    }

    /** A top comment in the detail's foot takes a like: its count and state change, the backend holds it, a reopened detail shows it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // draws the foot's picture
    public void detailFootTopCommentTakesALike() throws Exception {
        long commentId = commentOnStory("山顶见");
        ZitiaoDetailActivity detail = openDetail();
        BasicCommentView row = footRow(detail, "山顶见");
        View like = row.findViewById(R.id.view_like);
        // The like control must be on screen with a size so that a tap can reach it.
        assertTrue("no like control to tap", like.isShown() && like.getWidth() > 0 && like.getHeight() > 0);
        assertEquals("0", ((TextView) row.findViewById(R.id.tv_like_count)).getText().toString());

        // The listener is kept so the wait below can see that the foot was bound again. A new
        // listener object means the row was rebound with the backend's answer rather than only
        // changed in place.
        View.OnClickListener bound = shadowOf(like).getOnClickListener();
        like.performClick();
        assertTrue(await(() -> server.store().commentLikes.getOrDefault(commentId, Set.of()).contains(reader) ? true : null));
        await(() -> shadowOf(like).getOnClickListener() != bound ? true : null); // the foot is bound again with the backend's answer
        assertTrue("the foot shows the like undone", like.isSelected());
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_like_count)).getText().toString());
        // Saves a picture of the row's grandparent and prints its path.
        System.out.println("detail foot " + Screenshots.save((View) row.getParent().getParent(), "detail-foot-comment").getAbsolutePath());

        // A new detail instance reads the comment from the backend again, so the like must come
        // from the Store, not from the first detail's state.
        BasicCommentView reopened = footRow(openDetail(), "山顶见");
        assertTrue("the reopened detail shows no like", reopened.findViewById(R.id.view_like).isSelected());
        assertEquals("1", ((TextView) reopened.findViewById(R.id.tv_like_count)).getText().toString());
    }

    /** From the detail, the reader sends a comment, likes it and replies to it. */
    @Test
    public void commentSheetSendsLikesAndReplies() throws Exception {
        ZitiaoDetailActivity detail = openDetail();
        detail.findViewById(R.id.ll_comment).performClick();
        CommentListBottomSheetDialog sheet = shown(detail.getSupportFragmentManager(), CommentListBottomSheetDialog.class);

        // The bottom input opens VipInputDialogFragment in the sheet's child manager, not in the
        // activity's.
        sheet.requireView().findViewById(R.id.ll_bottom_input).performClick();
        VipInputDialogFragment input = shown(sheet.getChildFragmentManager(), VipInputDialogFragment.class);
        ((EditText) input.requireView().findViewById(R.id.et_content)).setText("一起去");
        input.requireView().findViewById(R.id.tv_send).performClick();
        // Setup cleared comments, so the first stored comment is the one just sent.
        JsonObject comment = await(() -> server.store().comments.values().stream().findFirst().orElse(null));
        assertEquals("一起去", comment.get("body").getAsString());
        assertEquals(story, comment.get("idConversation").getAsLong());
        long commentId = comment.get("id").getAsLong();

        RecyclerView list = sheet.requireView().findViewById(R.id.recyclerview);
        // The sheet's list gets a holder for position 0 only after data arrives and a layout runs;
        // rl_root tells a comment row from other rows.
        View row = await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
            return holder == null || holder.itemView.findViewById(R.id.rl_root) == null ? null : holder.itemView;
        });
        row.findViewById(R.id.ll_like).performClick();
        assertTrue(await(() -> server.store().commentLikes.getOrDefault(commentId, Set.of()).contains(reader) ? true : null));

        // A tap on the comment row opens a second input, for a reply. It is told apart from the
        // first input by identity, since the first may still be in the manager with its view.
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
        // subComments was cleared in setup, so the first is the reply; idComment ties it to the
        // comment above.
        JsonObject sub = await(() -> server.store().subComments.values().stream().findFirst().orElse(null));
        assertEquals(commentId, sub.get("idComment").getAsLong());
        assertEquals("好", sub.get("body").getAsString());
    }

    /** The detail's share button opens the share sheet; its report action opens the report page. */
    @Test
    public void shareSheetReportOpensTheReportPage() throws Exception {
        ZitiaoDetailActivity detail = openDetail();
        ShareDialog share = openShareSheet(detail);
        RecyclerView actions = share.requireView().findViewById(R.id.recyclerview2);
        ShareDialog.ShareItemListAdapter adapter = (ShareDialog.ShareItemListAdapter) actions.getAdapter();
        // Each action is checked; cursor 0 is the value this test treats as delete, which must not
        // be offered to a reader.
        for (ShareDialog.ItemData item : adapter.getData()) {
            assertTrue(item.getCursor() != 0); // a reader gets no delete
        }
        // Action 3 is expected to start WebViewActivity, read from the detail's shadow as its next
        // started activity.
        tap(actions, action(actions, 3));
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(com.renvozo.manhattan.ui.web.WebViewActivity.class.getName(), opened.getComponent().getClassName());
    }

    /** The sheet's WeChat, Moments, QQ and Weibo answer as their SDKs do here; copy link copies the story's link. */
    @Test
    public void shareTargetsAnswerAndCopyLinkCopies() throws Exception {
        ShareDialog share = openShareSheet(openDetail());
        RecyclerView targets = share.requireView().findViewById(R.id.recyclerview);
        // The expected toasts for target positions 1 to 4 in this environment, in order. Position
        // 0 is the friend target and is tested elsewhere.
        String[] answers = {"WeChat is not installed", "WeChat is not installed", "QQ is not installed", "Share failed"};
        for (int i = 0; i < answers.length; i++) {
            tap(targets, i + 1);
            assertEquals(answers[i], ShadowToast.getTextOfLatestToast());
        }
        RecyclerView actions = share.requireView().findViewById(R.id.recyclerview2);
        // Action 2 copies the story's link, built from the story id.
        tap(actions, action(actions, 2));
        assertEquals("manhattan://conversation?id=" + story, clipboard());
    }

    /** The sheet's friend target opens the user picker; the picked user gets the story in the IM chat. */
    @Test
    public void storySharedToAFriendArrivesInTheirChat() throws Exception {
        ZitiaoDetailActivity detail = openDetail();
        // Sharing to a friend goes through the IM SDK, so the test first waits until the signed-in
        // IM user is the reader's uid as text.
        await(() -> String.valueOf(reader).equals(V2TIMManager.getInstance().getLoginUser()) ? true : null);
        ShareDialog share = openShareSheet(detail);
        tap(share.requireView().findViewById(R.id.recyclerview), 0);
        UserPickFragment picker = shown(share.getChildFragmentManager(), UserPickFragment.class);
        ((EditText) picker.getDialog().findViewById(R.id.search_edit_text)).setText("写手");
        // Runs main looper tasks due in the next 300 ms of looper time, so work the search box
        // posts with a delay runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        RecyclerView found = await(() -> {
            // The results list is taken from the picker's second child fragment; the poll goes on
            // until it has a row.
            RecyclerView list = picker.getChildFragmentManager().getFragments().get(1).requireView().findViewById(R.id.recyclerview);
            list.measure(1080, 1920);
            list.layout(0, 0, 1080, 1920);
            return list.getChildCount() == 0 ? null : list;
        });
        found.getChildAt(0).performClick();
        String sent = await(() -> {
            List<V2TIMMessage> chat = new ArrayList<>();
            // Reads the last ten one-to-one messages with the author. A result may come after this
            // call returns; the list is then empty and the next poll asks again. onError leaves it
            // empty the same way.
            V2TIMManager.getMessageManager().getC2CHistoryMessageList(String.valueOf(author), 10, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
                @Override
                public void onSuccess(List<V2TIMMessage> messages) {
                    chat.addAll(messages);
                }

                @Override
                public void onError(int code, String desc) {
                }
            });
            // The first message's custom element is decoded as UTF-8; the story's link must be in
            // it.
            return chat.isEmpty() ? null : new String(chat.get(0).getCustomElem().getData(), StandardCharsets.UTF_8);
        });
        assertTrue(sent.contains("manhattan://conversation?id=" + story));
    }

    /** The feed card's share opens the story's sheet, whose copy link copies the story's link. */
    @Test
    public void feedCardShareCopiesTheStoryLink() throws Exception {
        openFeedCard().findViewById(R.id.cl_share).performClick();
        FragmentActivity top = (FragmentActivity) com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        ShareDialog share = shown(top.getSupportFragmentManager(), ShareDialog.class);
        // The feed card's sheet is expected to have copy link at action position 0.
        tap(share.requireView().findViewById(R.id.recyclerview2), 0);
        assertEquals("manhattan://conversation?id=" + story, clipboard());
    }

    /** Following the author from the detail: once the backend holds it, the button reads 已关注. */
    @Test
    public void followFromTheDetailShowsFollowed() throws Exception {
        ZitiaoDetailActivity detail = openDetail();
        TextView follow = detail.findViewById(R.id.tv_follow);
        // The button starts in the "follow" state, with its text from base_follow. Follows are not
        // cleared in setup, so this holds only while no earlier test left the reader following the
        // author.
        await(() -> detail.getString(R.string.base_follow).contentEquals(follow.getText()) ? true : null);
        follow.performClick();
        // The follow tap opens a hint dialog, found by tag; its follow button sends the request.
        Fragment hint = await(() -> detail.getSupportFragmentManager().findFragmentByTag("FollowHintDialogFragment"));
        hint.requireView().findViewById(R.id.tv_follow_hint_follow).performClick();
        // Both the Store and the button's selected state must show the follow before the text is
        // checked.
        await(() -> server.store().follows.getOrDefault(reader, Set.of()).contains(author) && follow.isSelected() ? true : null);
        assertEquals(detail.getString(R.string.base_followed), follow.getText().toString());
    }

    /** Collapsing the detail's header shows the bar's follow button; expanding it again brings back the header's. */
    @Test
    public void followButtonsComeBackAfterTheHeaderCollapsesAndExpands() throws Exception {
        // followFromTheDetailShowsFollowed leaves a follow in the shared Store, so this test
        // removes the reader's follows to start from the unfollowed header.
        synchronized (server.store()) { // the reader does not follow the author
            server.store().follows.remove(reader);
        }
        ZitiaoDetailActivity detail = openDetail();
        View follow = detail.findViewById(R.id.tv_follow);
        View topFollow = detail.findViewById(R.id.tv_top_follow);
        AppBarLayout header = detail.findViewById(R.id.app_bar);
        await(() -> ((TextView) detail.findViewById(R.id.tv_name)).getText().length() == 0 ? null : true);

        // Collapses and expands without animation; the test then waits for the header's top to
        // move, below zero when collapsed and back to zero when expanded, before checking the two
        // buttons.
        header.setExpanded(false, false);
        await(() -> header.getTop() < 0 ? true : null);
        assertEquals(View.VISIBLE, topFollow.getVisibility());
        assertEquals(View.INVISIBLE, follow.getVisibility());

        header.setExpanded(true, false);
        await(() -> header.getTop() == 0 ? true : null);
        assertEquals(View.INVISIBLE, topFollow.getVisibility());
        assertEquals(View.VISIBLE, follow.getVisibility());
    }

    /**
     * 评论 from a story line's options sends a comment quoting the line: a reopened detail's foot and
     * its comment sheet show the quote, a tap on it shows the line; the foot's avatar circle fits its box.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // draws the foot's picture
    public void commentFromAStoryLineKeepsItsQuote() throws Exception {
        // Gives the line id 9001 and type 0 so it is stored like a published text line that a
        // comment can quote.
        synchronized (server.store()) { // the line as a published text line: with its id and type
            JsonObject line = server.store().conversations.get(story).getAsJsonArray("messages").get(0).getAsJsonObject();
            line.addProperty("id", 9001);
            line.addProperty("type", 0);
        }
        ZitiaoDetailActivity detail = openDetail();
        RecyclerView rows = detail.findViewById(R.id.recyclerview);
        View shownLine = await(() -> {
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 1080, 1920);
            ArrayList<View> shown = new ArrayList<>();
            rows.findViewsWithText(shown, "明天去爬山吗", View.FIND_VIEWS_WITH_TEXT);
            return shown.isEmpty() ? null : shown.get(0);
        });
        RecyclerView options = lineOptions(rows, shownLine).getContentView().findViewById(R.id.recyclerview);
        // AT_MOST lets the options list take its own size within 1080x400, and the layout then
        // uses the measured size.
        options.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        options.layout(0, 0, options.getMeasuredWidth(), options.getMeasuredHeight());
        ArrayList<View> comment = new ArrayList<>();
        // The comment option is found by its label string from resources and clicked through its
        // item view.
        options.findViewsWithText(comment, detail.getString(R.string.base_comment), View.FIND_VIEWS_WITH_TEXT);
        options.findContainingItemView(comment.get(0)).performClick();

        CommentListBottomSheetDialog sheet = shown(detail.getSupportFragmentManager(), CommentListBottomSheetDialog.class);
        // Choosing the comment option opens the sheet with its input already showing.
        VipInputDialogFragment input = shown(sheet.getChildFragmentManager(), VipInputDialogFragment.class);
        ((EditText) input.requireView().findViewById(R.id.et_content)).setText("说得对");
        input.requireView().findViewById(R.id.tv_send).performClick();
        // Waits only until the comment is stored; the reopened detail below loads it with its
        // quote from the backend.
        await(() -> server.store().comments.values().stream().findFirst().orElse(null));

        ZitiaoDetailActivity reopened = openDetail();
        BasicCommentView foot = footRow(reopened, "说得对");
        assertTrue("the foot shows no quote", foot.binding.layoutQuote.isShown());
        assertEquals("明天去爬山吗", foot.binding.tvQuoteMessage.getText().toString());
        View circle = foot.findViewById(R.id.iv_avatar);
        // The avatar image's right and bottom edges must lie inside the avatar view's width and
        // height.
        assertTrue("the avatar circle is cut", circle.getRight() <= foot.binding.avatarView.getWidth() && circle.getBottom() <= foot.binding.avatarView.getHeight());
        System.out.println("detail foot " + Screenshots.save((View) foot.getParent().getParent(), "detail-foot-quote").getAbsolutePath());

        reopened.findViewById(R.id.ll_comment).performClick();
        CommentListBottomSheetDialog reopenedSheet = shown(reopened.getSupportFragmentManager(), CommentListBottomSheetDialog.class);
        RecyclerView list = reopenedSheet.requireView().findViewById(R.id.recyclerview);
        View quote = await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
            return holder == null ? null : holder.itemView.findViewById(R.id.layout_quote);
        });
        assertEquals("the sheet shows no quote", View.VISIBLE, quote.getVisibility());
        quote.performClick();
        // Tapping the quote opens a dialog in the sheet's child manager that shows the quoted
        // line.
        com.renvozo.manhattan.widget.dialog.MessageSingleShowDialog quoted = shown(reopenedSheet.getChildFragmentManager(), com.renvozo.manhattan.widget.dialog.MessageSingleShowDialog.class);
        TextView line = quoted.requireView().findViewById(R.id.tv_content);
        assertEquals("明天去爬山吗", line.getText().toString());
        // Runs queued UI work before the picture is saved, so the saved dialog is up to date.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("quoted line " + Screenshots.save(quoted.requireDialog().getWindow().getDecorView(), "comment-quote-dialog").getAbsolutePath());
        // The line must be at least as wide as its text measured with its own paint, and on one
        // line.
        assertTrue("the line is " + line.getWidth() + " px wide in " + line.getLineCount() + " lines",
                line.getWidth() >= line.getPaint().measureText("明天去爬山吗") && line.getLineCount() == 1);
    }

    /** A reply of another user to a comment on the story, as the Store holds it. */
    private long replyToComment(long commentId, long from, String name, String body) {
        // Writes a reply from the given user to a top comment. The replier goes under
        // "createUser", not "user" as in commentOnStory; the sheet tests read the replier's
        // nickname from here.
        Store store = server.store();
        synchronized (store) {
            JsonObject sub = new JsonObject();
            long id = store.nextId();
            sub.addProperty("id", id);
            sub.addProperty("idComment", commentId);
            sub.addProperty("body", body);
            sub.addProperty("createTime", System.currentTimeMillis());
            JsonObject user = new JsonObject();
            user.addProperty("uid", from);
            user.addProperty("nickname", name);
            sub.add("createUser", user);
            store.subComments.put(id, sub);
            return id;
        }
    }

    /** The detail's comment sheet, opened from its comment entry. */
    private static RecyclerView openCommentSheet(ZitiaoDetailActivity detail) throws InterruptedException {
        detail.findViewById(R.id.ll_comment).performClick();
        // Returns the sheet's comment list after its view exists; its rows may still be loading.
        return shown(detail.getSupportFragmentManager(), CommentListBottomSheetDialog.class).requireView().findViewById(R.id.recyclerview);
    }

    /** What the sheet's rows read top to bottom: comment and reply texts and a shown 展开回复/收起. */
    private static List<String> rowsOf(RecyclerView list) {
        // Lays the list out at 1080x1920 and reads each adapter position in order. A row gives its
        // tv_body text, or tv_expand text if it has no tv_body; rows with no holder, or with text
        // hidden or of height 0, give nothing. So "展开回复" or "收起" appears only while its control is
        // actually shown.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            TextView text = holder == null ? null : holder.itemView.findViewById(R.id.tv_body);
            text = text != null || holder == null ? text : holder.itemView.findViewById(R.id.tv_expand);
            if (text != null && text.getVisibility() == View.VISIBLE && text.getHeight() > 0) {
                rows.add(text.getText().toString());
            }
        }
        return rows;
    }

    /** The sheet's rows, once the first reads first. */
    private static List<String> sheetRows(RecyclerView list, String first) throws InterruptedException {
        // Waiting for a known first row keeps a partly loaded list from being compared; the rows
        // are read again on each poll.
        return await(() -> {
            List<String> rows = rowsOf(list);
            return rows.isEmpty() || !rows.get(0).equals(first) ? null : rows;
        });
    }

    /** The sheet's row that reads this text. */
    private static View sheetRow(RecyclerView list, String text) {
        ArrayList<View> shown = new ArrayList<>();
        // Takes the first view whose text contains the given text and returns its item view; it
        // fails if none is shown.
        list.findViewsWithText(shown, text, View.FIND_VIEWS_WITH_TEXT);
        return list.findContainingItemView(shown.get(0));
    }

    /** Comments with one and with two replies show them under them; a reply sent from the sheet shows at once and after reopening. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // draws the sheet's rows
    public void commentSheetShowsRepliesUnderTheirComments() throws Exception {
        // The same token again: signUp makes a new friend account and replaces the session.
        long friend = signUp("tok-card-friend", "路人");
        long one = commentOnStory("一起去");
        replyToComment(one, friend, "路人", "我也去");
        long two = commentOnStory("几点出发");
        replyToComment(two, friend, "路人", "八点");
        replyToComment(two, friend, "路人", "九点吧");
        ZitiaoDetailActivity detail = openDetail();
        RecyclerView list = openCommentSheet(detail);
        // Comments come in the order the sheet shows them, each with its replies under it in the
        // order they were stored.
        assertEquals(List.of("几点出发", "八点", "九点吧", "一起去", "我也去"), sheetRows(list, "几点出发"));

        sheetRow(list, "一起去").findViewById(R.id.rl_root).performClick();
        CommentListBottomSheetDialog sheet = shown(detail.getSupportFragmentManager(), CommentListBottomSheetDialog.class);
        VipInputDialogFragment input = shown(sheet.getChildFragmentManager(), VipInputDialogFragment.class);
        ((EditText) input.requireView().findViewById(R.id.et_content)).setText("带上我");
        input.requireView().findViewById(R.id.tv_send).performClick();
        // Waits for the reply in the Store, under comment one and with the typed body.
        await(() -> server.store().subComments.values().stream().anyMatch(sub -> sub.get("idComment").getAsLong() == one
                && "带上我".equals(sub.get("body").getAsString())) ? true : null);
        await(() -> rowsOf(list).contains("带上我") ? true : null);
        // Before reopening, the new reply shows at once directly under its comment, ahead of the
        // earlier reply.
        assertEquals(List.of("几点出发", "八点", "九点吧", "一起去", "带上我", "我也去"), sheetRows(list, "几点出发"));

        sheet.requireView().findViewById(R.id.iv_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView reopened = openCommentSheet(detail);
        // After the sheet is closed and reopened, the list comes from the backend and the new
        // reply follows the earlier one.
        assertEquals(List.of("几点出发", "八点", "九点吧", "一起去", "我也去", "带上我"), sheetRows(reopened, "几点出发"));
        System.out.println("comment sheet " + Screenshots.save(reopened, "comment-sheet-replies").getAbsolutePath());
    }

    /** A comment with four replies shows three and 展开回复, which loads the fourth; 收起 folds them. */
    @Test
    public void commentSheetUnfoldsAndFoldsFourReplies() throws Exception {
        long friend = signUp("tok-card-friend", "路人");
        long comment = commentOnStory("山顶见");
        for (String body : List.of("第一", "第二", "第三", "第四")) {
            replyToComment(comment, friend, "路人", body);
        }
        RecyclerView list = openCommentSheet(openDetail());
        // With four replies the sheet shows the first three and the unfold control.
        assertEquals(List.of("山顶见", "第一", "第二", "第三", "展开回复"), sheetRows(list, "山顶见"));

        sheetRow(list, "展开回复").performClick();
        // The fourth reply is loaded on unfold; the wait ends when the fold control shows.
        await(() -> rowsOf(list).contains("收起") ? true : null);
        assertEquals(List.of("山顶见", "第一", "第二", "第三", "第四", "收起"), sheetRows(list, "山顶见"));

        sheetRow(list, "收起").performClick();
        // After folding, none of the replies show, only the comment and the unfold control.
        assertEquals(List.of("山顶见", "展开回复"), sheetRows(list, "山顶见"));
    }

    /** A reply row sits past the comment's avatar; a tap on its text answers its author, and the answer joins the thread. */
    @Test
    public void replyRowTapAnswersThatReply() throws Exception {
        long friend = signUp("tok-card-friend", "路人");
        long comment = commentOnStory("山顶见");
        replyToComment(comment, friend, "路人", "我也去");
        ZitiaoDetailActivity detail = openDetail();
        RecyclerView list = openCommentSheet(detail);
        sheetRows(list, "山顶见");
        Rect at = new Rect();
        // The reply text's rect is moved into the list's coordinates; the touches below use its
        // centre.
        View text = sheetRow(list, "我也去").findViewById(R.id.tv_body);
        text.getDrawingRect(at);
        list.offsetDescendantRectToMyCoords(text, at);
        Rect commentText = new Rect();
        View commentBody = sheetRow(list, "山顶见").findViewById(R.id.tv_body);
        list.offsetDescendantRectToMyCoords(commentBody, commentText);
        // The reply text must start further right than the comment's text.
        assertTrue("the reply is not indented past the comment's avatar", at.left > commentText.left);

        // A down and an up on the reply text go through the list's touch dispatch like a finger
        // tap.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at.centerX(), at.centerY(), 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, at.centerX(), at.centerY(), 0));
        CommentListBottomSheetDialog sheet = shown(detail.getSupportFragmentManager(), CommentListBottomSheetDialog.class);
        VipInputDialogFragment input = shown(sheet.getChildFragmentManager(), VipInputDialogFragment.class);
        EditText answer = input.requireView().findViewById(R.id.et_content);
        // The hint is built from the nickname of the reply's author, which replyToComment stored
        // under "createUser".
        assertEquals("回复@路人", answer.getHint().toString());
        answer.setText("好呀");
        input.requireView().findViewById(R.id.tv_send).performClick();
        JsonObject sub = await(() -> server.store().subComments.values().stream()
                .filter(s -> "好呀".equals(s.get("body").getAsString())).findFirst().orElse(null));
        assertEquals(comment, sub.get("idComment").getAsLong());
        // The answer is stored under the top comment, with the tapped reply's author as
        // repliedUser.
        assertEquals(friend, sub.getAsJsonObject("repliedUser").get("uid").getAsLong());
    }
}
