/*
 * Robolectric tests of the messages tab in the main shell, its detail lists and the flow for
 * marking a user, against the backend replacement started once for the class. Accounts with their
 * sessions are written straight into the backend store by account. likedStory adds a story with a
 * single like, so its author has one like to show. Tests sign in with signInAccount and open the
 * activity under test. They then poll with await or waitUntil while the main looper idles, and lay
 * lists out at a fixed size so row views exist to inspect and click.
 */
package com.renvozo.manhattan.ui.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.renvozo.backend.BackendServer;
import com.renvozo.backend.Store;
import com.renvozo.manhattan.R;
import com.renvozo.manhattan.model.bean.ConversationBean;
import com.renvozo.manhattan.model.bean.MessageBean;
import com.renvozo.manhattan.model.bean.SpeakerBean;
import com.renvozo.manhattan.ui.home.MainActivity;
import com.renvozo.manhattan.ui.vip.ZitiaoDetailActivity;
import com.renvozo.manhattan.ui.xtool.ZitiaoPublishActivity;
import com.renvozo.manhattan.ui.xtool.ZitiaoUserMarkActivity;
import com.renvozo.testing.AppTestBase;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

/** Manhattan's messages tab: the fixed rows with the unread counts, and the comment/like/mark detail lists. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTabTest extends AppTestBase {
    /**
     * Replaced by detailShowsTheErrorViewWhenTheBackendIsDown, which stops this server and starts
     * another; the after-class hook stops whichever one is current.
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

    /**
     * Creates an account whose screen name and access token are both the name, with a session that
     * expires one hour from now in epoch seconds; returns the new id. The session map is keyed by
     * the name, so each test uses its own names: a repeated name would replace the earlier
     * session.
     */
    private static long account(String name) {
        Store store = server.store();
        synchronized (store) {
            Store.Account account = new Store.Account();
            account.id = store.nextId();
            account.screenName = name;
            store.accounts.put(account.id, account);
            Store.Session session = new Store.Session();
            session.accessToken = name;
            session.uid = account.id;
            session.expiresAt = System.currentTimeMillis() / 1000 + 3600;
            store.sessions.put(name, session);
            return account.id;
        }
    }

    /** A story of the author that the fan liked. */
    private static long likedStory(long author, long fan) {
        Store store = server.store();
        synchronized (store) {
            JsonObject s = new JsonObject();
            long id = store.nextId();
            s.addProperty("id", id);
            s.addProperty("createUid", author);
            s.addProperty("title", "liked story");
            s.addProperty("createTime", System.currentTimeMillis());
            store.conversations.put(id, s);
            Set<Long> likers = new HashSet<>();
            likers.add(fan);
            store.likes.put(id, likers);
            return id;
        }
    }

    /**
     * Checks, then idles the main looper and sleeps 20 ms, for up to 250 rounds; the final
     * assertion turns a timeout into a test failure.
     */
    private static void await(BooleanSupplier check) throws InterruptedException {
        for (int i = 0; i < 250 && !check.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(check.getAsBoolean());
    }

    /**
     * Local assertTrue on a plain boolean, used by await; it is not imported statically, unlike
     * assertEquals, assertFalse and assertNotNull.
     */
    private static void assertTrue(boolean b) {
        org.junit.Assert.assertTrue(b);
    }

    /**
     * A width of exactly 1080 and a height of at most 1920 let the list size itself to its
     * content; the layout then binds the visible rows so findViewHolderForAdapterPosition finds
     * them.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
    }

    /** Tab 3 shows the five rows (the likes row counts the unread like); tapping the likes row opens the likes detail. */
    @Test
    public void messagesTabShowsTheRowsAndOpensTheLikes() throws InterruptedException {
        long me = account("tab-me");
        likedStory(me, account("tab-fan"));
        signInAccount("tab-me", me);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getBinding().bottomNavigation.selectTab(3);
        ShadowLooper.idleMainLooper();
        NotificationFragment tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof NotificationFragment) tab = (NotificationFragment) f;
        }
        assertNotNull(tab);
        assertFalse(tab.isHidden());

        RecyclerView rows = tab.getBinding().recyclerview;
        // Five fixed rows: position 2 is likes and position 3 is marks, which the mark test
        // clicks; position 1 must have no badge.
        await(() -> rows.getAdapter().getItemCount() == 5);
        layout(rows);
        View likesRow = rows.findViewHolderForAdapterPosition(2).itemView;
        assertEquals(main.getString(R.string.base_like), ((TextView) likesRow.findViewById(R.id.tv_name)).getText().toString());
        // The badge depends on the unread count, which arrives after the rows appear, so each
        // round lays the list out again to rebind before reading the badge.
        await(() -> {
            layout(rows);
            return rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.view_badge).getVisibility() == View.VISIBLE;
        });
        assertEquals(View.GONE, rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.view_badge).getVisibility());

        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(NotificationDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Tapping likes opens the detail with type 1; the marks detail below uses type 2.
        assertEquals(1, detail.getIntExtra("notification_type", -1));
    }

    /** The likes detail lists who liked which story and opens the story; the marks detail shows its empty tip. */
    @Test
    public void detailListsTheLikesAndOpensTheStory() throws InterruptedException {
        long me = account("detail-me");
        long story = likedStory(me, account("detail-fan"));
        signInAccount("detail-me", me);

        Intent likes = new Intent(RuntimeEnvironment.getApplication(), NotificationDetailActivity.class).putExtra("notification_type", 1);
        NotificationDetailActivity detail = Robolectric.buildActivity(NotificationDetailActivity.class, likes).setup().get();
        RecyclerView list = detail.getBinding().recyclerView;
        // Waits for exactly one entry in the adapter's data, the like seeded for this account.
        await(() -> list.getAdapter().getItemCount() >= 1 && ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);
        layout(list);
        // Tapping the like opens the detail page of the liked story.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(ZitiaoDetailActivity.class.getName(), opened.getComponent().getClassName());

        // This account has no marks, so the marks detail shows its empty tip inside the adapter's
        // empty view.
        Intent marks = new Intent(RuntimeEnvironment.getApplication(), NotificationDetailActivity.class).putExtra("notification_type", 2);
        NotificationDetailActivity empty = Robolectric.buildActivity(NotificationDetailActivity.class, marks).setup().get();
        String tip = empty.getString(R.string.notification_mark_empty_tip);
        await(() -> {
            com.chad.library.adapter.base.BaseQuickAdapter<?, ?> a = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) empty.getBinding().recyclerView.getAdapter();
            return a.hasEmptyView() && contains(a.getEmptyLayout(), tip);
        });
    }

    /** A detail opened while the backend cannot be reached shows the load-failed view. */
    @Test
    public void detailShowsTheErrorViewWhenTheBackendIsDown() throws InterruptedException {
        // Signed in before the stop, so that only the detail's own request fails.
        signInAccount("down-me", account("down-me"));
        // Stopping the shared server makes every request fail; finally starts a new one and
        // reassigns the field, so later tests and the after-class hook get a running server.
        server.stop();
        try {
            Intent likes = new Intent(RuntimeEnvironment.getApplication(), NotificationDetailActivity.class).putExtra("notification_type", 1);
            NotificationDetailActivity detail = Robolectric.buildActivity(NotificationDetailActivity.class, likes).setup().get();
            String failed = detail.getString(R.string.i0_load_failed);
            await(() -> {
                com.chad.library.adapter.base.BaseQuickAdapter<?, ?> a = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) detail.getBinding().recyclerView.getAdapter();
                return a.hasEmptyView() && contains(a.getEmptyLayout(), failed);
            });
        } finally {
            server = appBackend();
        }
    }

    /** The author marks the chat partner as another user and publishes; that user's 标记我 lists the story. */
    @Test
    public void markedUserFindsThePublishedStoryUnderMarkMe() throws Exception {
        // The friend only has to exist so the picker's search can find them; the author signs in
        // and loads a profile before publishing.
        long marked = account("mark-friend");
        signInAccount("mark-author", account("mark-author"));
        loadManhattanProfile();
        ConversationBean chat = new ConversationBean();
        // A minimal chat: two speakers, one text line set to speaker id 1, a name and a chat app
        // value.
        chat.setSpeakers(new ArrayList<>(Arrays.asList(new SpeakerBean(2, null, "我", 0, 1, null), new SpeakerBean(1, null, "朋友", 0, 0, null))));
        MessageBean line = new MessageBean();
        line.setIdSpeaker(1);
        line.setBody("在吗");
        chat.setMessages(new ArrayList<>(Arrays.asList(line)));
        chat.setName("和朋友的对话");
        chat.setChatApp(1);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Launched through its starter with the chat, and the publish screen is built from the
        // intent that starter sent.
        ZitiaoPublishActivity.Companion.startWithConversation(host, chat, false);
        ZitiaoPublishActivity publish = Robolectric.buildActivity(ZitiaoPublishActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView messages = publish.findViewById(R.id.rv_message);
        layout(messages);
        // The mark tip shown in the message list opens the mark screen for a result.
        messages.findViewById(R.id.tv_user_mark_tips).performClick();
        ShadowActivity.IntentForResult mark = shadowOf(publish).getNextStartedActivityForResult();
        ZitiaoUserMarkActivity marking = Robolectric.buildActivity(ZitiaoUserMarkActivity.class, mark.intent).setup().get();
        RecyclerView grid = marking.findViewById(R.id.recyclerview);
        layout(grid);
        // Tapping position 1 in the mark grid brings up the picker dialog that holds the search
        // box.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment picker = (DialogFragment) marking.getSupportFragmentManager().findFragmentByTag("");
        ((EditText) picker.getDialog().findViewById(R.id.search_edit_text)).setText("mark-friend");
        // Search results live in the picker's second child fragment; the list is laid out each
        // round so getChildCount counts bound rows.
        waitUntil(() -> {
            RecyclerView found = picker.getChildFragmentManager().getFragments().get(1).getView().findViewById(R.id.recyclerview);
            layout(found);
            return found.getChildCount() > 0;
        });
        ((RecyclerView) picker.getChildFragmentManager().getFragments().get(1).getView().findViewById(R.id.recyclerview))
                .getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        // Back closes the mark screen with its result set; Robolectric does not deliver that
        // result, so it is handed to the publish screen as RESULT_OK by hand.
        marking.onBackPressed();
        shadowOf(publish).receiveResult(mark.intent, Activity.RESULT_OK, shadowOf(marking).getResultIntent());
        // The title bar's right button publishes; the screen finishes after the backend accepts
        // the story, so the test waits for that.
        publish.findViewById(R.id.title_bar).findViewById(R.id.tv_right).performClick();
        waitUntil(publish::isFinishing);

        // Switches to the marked user before a new shell is built, so the shell and its tabs load
        // for that account.
        signInAccount("mark-friend", marked);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getBinding().bottomNavigation.selectTab(3);
        ShadowLooper.idleMainLooper();
        RecyclerView rows = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof NotificationFragment) rows = ((NotificationFragment) f).getBinding().recyclerview;
        }
        RecyclerView tabRows = rows;
        waitUntil(() -> tabRows.getAdapter().getItemCount() == 5);
        layout(tabRows);
        // Position 3 is the marks row; the detail is built from the intent that tap started, so it
        // keeps the type the row set.
        tabRows.findViewHolderForAdapterPosition(3).itemView.performClick();
        NotificationDetailActivity marks = Robolectric.buildActivity(NotificationDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Exactly one story marks this user, the one just published.
        waitUntil(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) marks.getBinding().recyclerView.getAdapter()).getData().size() == 1);
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals text exactly;
     * contentEquals compares the characters, so styled text still matches.
     */
    private static boolean contains(View view, String text) {
        if (view instanceof TextView) return text.contentEquals(((TextView) view).getText());
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) if (contains(g.getChildAt(i), text)) return true;
        }
        return false;
    }
}
