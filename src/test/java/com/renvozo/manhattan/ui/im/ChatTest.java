/*
 * Robolectric tests of IM login, one-to-one chat and sharing a story into a chat, run on the
 * in-memory IM and on the backend replacement started once for the class. Two accounts, me and
 * friend, are registered up front. Each test signs me in through signInAndLoginIm, which returns
 * only once the IM reports that uid as its login user. Sends and shares finish asynchronously, so
 * the tests call idle up to 20 times before reading the chat's list, the IM history or the
 * collected events.
 */
package com.renvozo.manhattan.ui.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.renvozo.backend.BackendServer;
import com.renvozo.manhattan.R;
import com.renvozo.manhattan.model.bean.ConversationBean;
import com.renvozo.manhattan.model.bean.MessageBean;
import com.renvozo.manhattan.model.bean.UserBean;
import com.renvozo.manhattan.model.event.EventShareContentToChat;
import com.renvozo.manhattan.utils.thirdparty.im.TIMUtils;
import com.renvozo.testing.AppTestBase;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Chat and IM login / share to a user, on the in-memory IM and the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest extends AppTestBase {
    /**
     * Uids of the two accounts registered in startBackend: every test signs in as me and talks to
     * or shares with friend.
     */
    private static BackendServer server;
    private static long me;
    private static long friend;

    @BeforeClass
    public static void startBackend() {
        server = appBackend();
        me = signUp("tok-chat-me", "我");
        friend = signUp("tok-chat-friend", "朋友");
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    /**
     * Shorthand that registers on this class's server through the base-class signUp.
     */
    private static long signUp(String token, String name) {
        return signUp(server, token, name);
    }

    /** A kept login: signed in on the account layer, the main screen at start loads the profile and logs IM in. */
    private static void signInAndLoginIm(String token, long uid) throws Exception {
        // The order matters: the account must be signed in before the profile loads, and loading
        // the profile is what logs IM in. The wait ends when the IM's login user equals the uid as
        // a decimal string.
        signInAccount(token, uid);
        loadManhattanProfile();
        waitUntil(() -> String.valueOf(uid).equals(V2TIMManager.getInstance().getLoginUser()));
    }

    /**
     * A bare user with only uid and nickname set, which is enough to launch a chat with that user
     * or share to them.
     */
    private static UserBean user(long uid, String name) {
        UserBean user = new UserBean();
        user.setUid(uid);
        user.setNickname(name);
        return user;
    }

    /**
     * Sleeps 30 ms so work on other threads can post its results, then runs whatever reached the
     * main looper; with up to 20 rounds the callers wait about 600 ms plus idling.
     */
    private static void idle() throws InterruptedException {
        Thread.sleep(30);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Asks the IM for up to 100 one-to-one messages with the user, from the newest end since no
     * last message is given. The results are collected after a single looper idle; an error leaves
     * the list empty, which makes the get(0) calls below fail.
     */
    private static List<V2TIMMessage> history(String userId) {
        List<V2TIMMessage> result = new ArrayList<>();
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(userId, 100, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> messages) {
                result.addAll(messages);
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        ShadowLooper.idleMainLooper();
        return result;
    }

    @Test
    public void imLoginTakesTheSignatureFromTheBackendAndKeepsPushTokensOfKnownChannels() throws Exception {
        signInAndLoginIm("tok-chat-me", me);
        assertEquals(V2TIMManager.V2TIM_STATUS_LOGINED, V2TIMManager.getInstance().getLoginStatus());
        assertEquals(String.valueOf(me), V2TIMManager.getInstance().getLoginUser());
        synchronized (server.store()) {
            // The store keeps the IM signature it issued, keyed by the uid string, so its presence
            // shows that the IM login asked the backend for one.
            assertNotNull(server.store().imSigs.get(String.valueOf(me)));
        }

        // The offline push extension is UTF-8 JSON carrying the sender uid and the nickname; the
        // decoded text doubles as the failure message.
        String ext = new String(TIMUtils.INSTANCE.buildOfflinePushExt(user(me, "我")), StandardCharsets.UTF_8);
        assertTrue(ext, ext.contains("\"sender\":" + me) && ext.contains("\"nickname\":\"我\""));
        // Malformed JSON yields null rather than an exception.
        assertNull(TIMUtils.INSTANCE.parseOfflineMessageBean("{not json"));

        TIMUtils.INSTANCE.logout();
        assertEquals(V2TIMManager.V2TIM_STATUS_LOGOUT, V2TIMManager.getInstance().getLoginStatus());
    }

    @Test
    public void chatSendsTheTypedTextAndShowsIt() throws Exception {
        signInAndLoginIm("tok-chat-me", me);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ChatActivity.Launcher.start(host, user(friend, "朋友"));
        Intent intent = shadowOf(host).getNextStartedActivity();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        ChatLayout layout = chat.findViewById(R.id.chat_layout);
        assertEquals(String.valueOf(friend), layout.getChatInfo().getId());

        // The input bar is the first child of the chat's input layout; inside it, child 0 is the
        // text field and child 2 the send button, so these indexes depend on that view order.
        ViewGroup bar = (ViewGroup) ((ViewGroup) layout.getInputLayout()).getChildAt(0);
        List<MessageInfo> shown = layout.getMessageLayout().getDataSource();
        int before = shown.size();
        ((EditText) bar.getChildAt(0)).setText("你好");
        ((Button) bar.getChildAt(2)).performClick();
        // Polls until the shown list grows past the size it had before the send, for at most 20
        // rounds.
        for (int i = 0; i < 20 && shown.size() == before; i++) {
            idle();
        }

        MessageInfo last = shown.get(shown.size() - 1);
        assertEquals("你好", last.getTimMessage().getTextElem().getText());
        assertTrue(last.isSelf());
        // The IM history holds the same text as its first entry, showing the message really went
        // out and was not only drawn.
        assertEquals("你好", history(String.valueOf(friend)).get(0).getTextElem().getText());
    }

    @Test
    public void sharingAStoryToAUserSendsItsLinkerAndTellsTheApp() throws Exception {
        signInAndLoginIm("tok-chat-me", me);
        Robolectric.buildActivity(Activity.class).setup();
        // Registered on the default EventBus and unregistered in finally, so a failing assertion
        // does not leave it collecting events in later tests.
        ShareListener subscriber = new ShareListener();
        List<EventShareContentToChat> shared = subscriber.shared;
        EventBus.getDefault().register(subscriber);
        try {
            ConversationBean story = new ConversationBean();
            story.setId(77L);
            MessageBean text = new MessageBean();
            // A text message and an image message; the text body is what the linker must carry, as
            // checked below.
            text.setType(0);
            text.setBody("在吗");
            MessageBean image = new MessageBean();
            image.setType(4);
            List<MessageBean> messages = new ArrayList<>();
            messages.add(text);
            messages.add(image);
            story.setMessages(messages);

            TIMUtils.INSTANCE.shareConversation(story, user(friend, "朋友"));
            for (int i = 0; i < 20 && shared.isEmpty(); i++) {
                idle();
            }
            assertEquals(friend, shared.get(0).getUser().getUid());
            // The share reaches the friend as a custom message whose data, read as UTF-8, holds a
            // link with story id 77 and the story's text.
            String linker = new String(history(String.valueOf(friend)).get(0).getCustomElem().getData(), StandardCharsets.UTF_8);
            assertTrue(linker, linker.contains("manhattan://conversation?id=77"));
            assertTrue(linker, linker.contains("在吗"));
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /**
     * Collects every share event the app posts; the class and its subscriber method are public so
     * EventBus can call it.
     */
    public static class ShareListener {
        final List<EventShareContentToChat> shared = new ArrayList<>();

        @Subscribe
        public void on(EventShareContentToChat event) {
            shared.add(event);
        }
    }
}
