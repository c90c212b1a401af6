/*
 * Robolectric tests of the create flow after a chat is ready: publishing it, the success screen
 * and its share targets, the publish guard while screenshots process, and the chat editor's save
 * button. One in-process backend serves the whole class through static fields. It is set up once
 * with an author account, a session and a friend account, and every test signs in as the author
 * first. The helpers started() and open() chain screens: each pops the intent the previous
 * activity recorded and builds the next activity from it. idle() and layout() let background work
 * land and make RecyclerViews create their rows.
 */
package com.renvozo.manhattan.ui.xtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.renvozo.backend.BackendServer;
import com.renvozo.backend.Call;
import com.renvozo.backend.Store;
import com.renvozo.manhattan.R;
import com.renvozo.manhattan.model.bean.ConversationBean;
import com.renvozo.manhattan.model.bean.MessageBean;
import com.renvozo.manhattan.model.bean.SpeakerBean;
import com.renvozo.manhattan.ui.home.CreateSelectorListener;
import com.renvozo.manhattan.ui.user.userpick.UserPickFragment;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.renvozo.testing.AppTestBase;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The create flow after picking: publish, success, mark users; edit the chat script. */
@RunWith(RobolectricTestRunner.class)
public class XtoolPublishEditTest extends AppTestBase {
    /**
     * These fields are shared by all tests in the class and filled once in startBackend().
     */
    private static BackendServer server;
    private static long me;
    private static long friend;

    /**
     * The author's account and session are written straight into the store under the token
     * "tok-xtool-publish". The friend is made through signUp, so the share test has someone to
     * send to.
     */
    @BeforeClass
    public static void startBackend() {
        server = appBackend();
        Store store = server.store();
        // Both map writes are made while holding the store's monitor, the same lock any other code
        // synchronizing on the store uses.
        synchronized (store) {
            Store.Account account = new Store.Account();
            account.id = store.nextId();
            account.screenName = "作者";
            store.accounts.put(account.id, account);
            Store.Session session = new Store.Session();
            session.accessToken = "tok-xtool-publish";
            session.uid = account.id;
            // The expiry is in epoch seconds: now plus 3600, so one hour ahead.
            session.expiresAt = System.currentTimeMillis() / 1000 + 3600;
            store.sessions.put("tok-xtool-publish", session);
            me = account.id;
        }
        friend = signUp(server, "tok-xtool-friend", "好友小林");
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    /**
     * Runs before each test, so every test starts signed in as the author with the app's profile
     * loaded.
     */
    @Before
    public void signIn() throws Exception {
        signInAccount("tok-xtool-publish", me);
        loadManhattanProfile();
    }

    /** A text chat as the editor hands it on: the partner (position 0) and oneself (position 1). */
    private static ConversationBean textChat() {
        // Speaker id 2, "作者", sits at position 1 and speaker id 1, "朋友", at position 0. The two
        // messages come from id 1 and then id 2.
        ConversationBean conversation = new ConversationBean();
        List<SpeakerBean> speakers = new ArrayList<>();
        speakers.add(new SpeakerBean(2, null, "作者", 0, 1, null));
        speakers.add(new SpeakerBean(1, null, "朋友", 0, 0, null));
        conversation.setSpeakers(speakers);
        conversation.setMessages(new ArrayList<>(Arrays.asList(text(1, "在吗"), text(2, "在"))));
        conversation.setName("和朋友的对话");
        conversation.setChatApp(1);
        conversation.setStatisticsFlagFromLocal(false);
        conversation.setStatus(0);
        return conversation;
    }

    private static MessageBean text(int speaker, String body) {
        MessageBean message = new MessageBean();
        message.setIdSpeaker(speaker);
        message.setType(0);
        message.setBody(body);
        return message;
    }

    /**
     * Five rounds of a 20 ms sleep and a main-looper drain give work on other threads about 100 ms
     * to post its results and let them run.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Pops the next intent the activity started and fails with the source's class name if there is
     * none. It also checks which activity the intent targets.
     */
    private static Intent started(Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * setup() runs create, start and resume before idle() lets the screen's first loads settle.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) throws InterruptedException {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Measures at 1080 px wide and up to 4000 px tall, then lays out. Only after this pass does
     * the RecyclerView have child rows for findViewById and findViewHolderForAdapterPosition to
     * find.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
    }

    @Test
    public void markedChatIsPublishedToTheBackendAndShownOnTheSuccessScreen() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ZitiaoPublishActivity.Companion.startWithConversation(host, textChat(), false);
        ZitiaoPublishActivity publish = open(ZitiaoPublishActivity.class, started(host, ZitiaoPublishActivity.class));
        RecyclerView messages = publish.findViewById(R.id.rv_message);
        assertEquals(View.VISIBLE, messages.getVisibility());

        // mark users: the tip above the chat opens the marking grid; tapping oneself (position 1) marks oneself
        layout(messages);
        // The mark tip is a view inside the list, so it is found only after the layout above.
        messages.findViewById(R.id.tv_user_mark_tips).performClick();
        ShadowActivity.IntentForResult mark = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(ZitiaoUserMarkActivity.class.getName(), mark.intent.getComponent().getClassName());
        // The marking screen is started for a result with request code 2000, the code the publish
        // screen's result is delivered under below.
        assertEquals(2000, mark.requestCode);
        ZitiaoUserMarkActivity marking = open(ZitiaoUserMarkActivity.class, mark.intent);
        RecyclerView grid = marking.findViewById(R.id.recyclerview);
        layout(grid);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Backing out of the marking screen sets RESULT_OK with its result intent, which is then
        // handed to the publish screen as if the system returned it.
        marking.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(marking).getResultCode());
        shadowOf(publish).receiveResult(mark.intent, Activity.RESULT_OK, shadowOf(marking).getResultIntent());

        ((EditText) publish.findViewById(R.id.ed_input)).setText("今天的对话 #日常");
        publish.findViewById(R.id.title_bar).findViewById(R.id.tv_right).performClick();
        // Waits up to 5000 ms for the backend to receive the create request, then checks its JSON
        // body.
        Call create = server.awaitRequest("/conversation/create", 5000);
        assertNotNull(create);
        assertEquals("今天的对话 #日常", create.json.get("summary").getAsString());
        // The summary's "#日常" part is sent as the first topic name.
        assertEquals("#日常", create.json.getAsJsonArray("topicNames").get(0).getAsString());
        JsonObject self = create.json.getAsJsonArray("speakers").get(0).getAsJsonObject();
        // The first speaker sent carries the signed-in author's uid.
        assertEquals(me, self.getAsJsonObject("user").get("uid").getAsLong());
        assertEquals(2, create.json.getAsJsonArray("messages").size());

        Intent successIntent = null;
        // Up to 100 rounds of idle(), about 10 s in all, until the publish screen has started its
        // next activity.
        for (int i = 0; i < 100 && successIntent == null; i++) {
            idle();
            successIntent = shadowOf(publish).getNextStartedActivity();
        }
        assertNotNull(successIntent);
        assertEquals(ZitiaoPublishSuccessActivity.class.getName(), successIntent.getComponent().getClassName());
        // the page closes on the success event, which reaches the main thread after the status that opened the next screen
        for (int i = 0; i < 100 && !publish.isFinishing(); i++) {
            idle();
        }
        assertTrue(publish.isFinishing());
        ZitiaoPublishSuccessActivity success = open(ZitiaoPublishSuccessActivity.class, successIntent);
        RecyclerView shown = success.findViewById(R.id.recyclerview);
        layout(shown);
        // After the layout, adapter position 1 holds the first message, "在吗". It comes from
        // speaker id 1, at position 0, and sits in the left text view.
        assertEquals(4, shown.getAdapter().getItemCount()); // header, two messages, footer
        assertEquals("在吗", ((TextView) shown.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.view_message_text_left).findViewById(R.id.tv_message)).getText().toString());

        // its WeChat target answers as the WeChat SDK does here
        bindPermissionBridgeService();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        RecyclerView targets = success.findViewById(R.id.rv_share);
        layout(targets);
        // Share target at adapter position 2. The wait blocks until any toast is shown, then its
        // text is compared.
        targets.findViewHolderForAdapterPosition(2).itemView.performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("WeChat is not installed", ShadowToast.getTextOfLatestToast());

        // its friend target sends the story, under the id the backend gave it, into the picked friend's chat
        waitUntil(() -> String.valueOf(me).equals(V2TIMManager.getInstance().getLoginUser()));
        targets.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The picker fragment is added under the empty tag; the wait lasts until it is there and
        // is a UserPickFragment.
        waitUntil(() -> success.getSupportFragmentManager().findFragmentByTag("") instanceof UserPickFragment);
        UserPickFragment picker = (UserPickFragment) success.getSupportFragmentManager().findFragmentByTag("");
        ((EditText) picker.getDialog().findViewById(R.id.search_edit_text)).setText("好友小林");
        // Each poll lays out the picker's second child fragment's result list and clicks its first
        // row. performClick() is true only when a click listener ran, so the poll ends once a row
        // answers.
        waitUntil(() -> {
            RecyclerView list = picker.getChildFragmentManager().getFragments().get(1).requireView().findViewById(R.id.recyclerview);
            layout(list);
            return list.getChildCount() > 0 && list.getChildAt(0).performClick();
        });
        // The story's id is read from the backend's store by matching the summary sent above.
        long published = server.store().conversations.values().stream()
                .filter(c -> "今天的对话 #日常".equals(c.get("summary").getAsString())).findFirst().get().get("id").getAsLong();
        List<V2TIMMessage> chat = new ArrayList<>();
        // Each poll asks the IM SDK for up to 10 messages of the author's one-to-one history with
        // the friend. The callback adds them to chat, and the poll ends when at least one has
        // arrived.
        waitUntil(() -> {
            V2TIMManager.getMessageManager().getC2CHistoryMessageList(String.valueOf(friend), 10, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
                @Override
                public void onSuccess(List<V2TIMMessage> messages) {
                    chat.addAll(messages);
                }

                @Override
                public void onError(int code, String desc) {
                }
            });
            return !chat.isEmpty();
        });
        // The first message's custom data, read as UTF-8, must contain the story link built with
        // the published id.
        assertTrue(new String(chat.get(0).getCustomElem().getData(), StandardCharsets.UTF_8).contains("manhattan://conversation?id=" + published));
    }

    @Test
    public void publishWaitsWhileTheScreenshotsAreStillTranscoding() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ZitiaoPublishActivity.Companion.startWithConversation(host, textChat(), false);
        ZitiaoPublishActivity publish = open(ZitiaoPublishActivity.class, started(host, ZitiaoPublishActivity.class));
        // The count is taken first because the backend is shared by the class and may already hold
        // creates from other tests.
        int before = server.received("/conversation/create").size();
        // Setting the status to "processing" puts the screen in the state where screenshots are
        // still being transcoded.
        publish.getViewModel().getStatusLiveData().setValue("processing");
        publish.findViewById(R.id.title_bar).findViewById(R.id.tv_right).performClick();
        idle();
        // No new create request reached the backend, and the screen stays open.
        assertEquals(before, server.received("/conversation/create").size());
        assertFalse(publish.isFinishing());
    }

    @Test
    public void emptyChatFromTheCreateSelectorIsWrittenAndHandedToPublish() throws Exception {
        AppCompatActivity main = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The selector's option two opens the editor with an empty chat.
        new CreateSelectorListener(main).onOptionTwo();
        ZitiaoEditActivity edit = open(ZitiaoEditActivity.class, started(main, ZitiaoEditActivity.class));

        // the empty chat opens the message maker at once: write a line and save it
        ZitiaoEditMessageMakerDialog maker = null;
        // The loop scans every fragment and keeps the last message maker it finds.
        for (Fragment fragment : edit.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ZitiaoEditMessageMakerDialog) {
                maker = (ZitiaoEditMessageMakerDialog) fragment;
            }
        }
        assertNotNull(maker);
        View makerView = maker.requireView();
        // The input row exists only after the maker's list is laid out.
        layout(makerView.findViewById(R.id.rv_message));
        ((EditText) makerView.findViewById(R.id.rv_message).findViewById(R.id.tv_message_edit)).setText("你好呀");
        makerView.findViewById(R.id.toolbar).findViewById(R.id.tv_right_with_corners).performClick();
        idle();
        // Saving the line closes the maker: it is being removed, or its dialog is gone or hidden.
        assertTrue(((DialogFragment) maker).isRemoving() || maker.getDialog() == null || !maker.getDialog().isShowing());

        TextView save = edit.findViewById(R.id.tv_save);
        // With a message written, the save button reads the "complete" string; an empty editor
        // reads "exit", as the last test shows.
        assertEquals(edit.getString(R.string.base_complete), save.getText().toString());
        save.performClick();
        Intent publish = started(edit, ZitiaoPublishActivity.class);
        // The publish screen receives the written chat as a serializable extra. It holds the one
        // line, with getStatisticsAddNewMessage() true.
        ConversationBean written = (ConversationBean) publish.getSerializableExtra("intent_extra_conversation");
        assertEquals(1, written.getMessages().size());
        assertEquals("你好呀", written.getMessages().get(0).getBody());
        assertTrue(written.getStatisticsAddNewMessage());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void leavingAnEditorWithNoMessagesPublishesNothing() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ConversationBean empty = new ConversationBean();
        ZitiaoEditActivity.Launcher.start(host, empty, null, false, false);
        ZitiaoEditActivity edit = open(ZitiaoEditActivity.class, started(host, ZitiaoEditActivity.class));
        TextView save = edit.findViewById(R.id.tv_save);
        // The empty chat, passed with no other options set, labels the save button with the "exit"
        // string.
        assertEquals(edit.getString(R.string.base_exit), save.getText().toString());
        save.performClick();
        // Tapping save starts nothing and only finishes the editor.
        assertNull(shadowOf(edit).getNextStartedActivity());
        assertTrue(edit.isFinishing());
    }
}
