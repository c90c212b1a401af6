/*
 * Builds a group through the IM SDK, posts a custom message carrying a title and a URL, and opens
 * that group in ChatActivity by way of its Launcher, the way another screen would. Two tests then
 * read the title bar and the first message row and tap them; the sticker test also starts the
 * in-process backend so that the sheet has a sticker to fetch. A third test sends links straight
 * to LinkOpener with no chat open. The view lookups rely on fixed child positions in the title bar
 * and message row layouts, so changing those layouts breaks these tests.
 */
package com.renvozo.groupdating.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvozo.backend.BackendServer;
import com.renvozo.backend.Store;
import com.renvozo.groupdating.ManhattanApp;
import com.renvozo.groupdating.R;
import com.renvozo.groupdating.ui.emoji.EmojiFragment;
import com.renvozo.groupdating.ui.home.MainActivity;
import com.renvozo.groupdating.ui.web.WebViewActivity;
import com.renvozo.testing.AppTestBase;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.link.LinkOpener;

/** The group chat with its link messages, opened as the match screen opens a team chat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ManhattanApp.class)
public class GroupChatTest extends AppTestBase {

    /**
     * Returns the id of a new group whose only message is a link. The IM login as "8001" comes
     * first so that the group and the message have an owner and a sender.
     */
    private static String groupWithLink(String name, String url) {
        V2TIMManager.getInstance().login("8001", "sig", null);
        V2TIMGroupInfo info = new V2TIMGroupInfo();
        info.setGroupType("Work");
        info.setGroupName(name);
        List<String> ids = new ArrayList<>();
        V2TIMManager.getGroupManager().createGroup(info, null, new Into<>(ids));
        // Lets createGroup's callback run. Without it, ids is still empty and ids.get(0) throws.
        ShadowLooper.idleMainLooper();
        // The title in this JSON is the text the first chat row shows ("周末去看展" is asserted), and
        // the url is what a tap on that row opens.
        String linker = "{\"title\":\"周末去看展\",\"url\":\"" + url + "\"}";
        V2TIMManager.getMessageManager().sendMessage(
                V2TIMManager.getMessageManager().createCustomMessage(linker.getBytes(StandardCharsets.UTF_8)),
                null, ids.get(0), 0, false, null, null);
        // Delivers the sent message so that it is already in the group's history when the chat
        // opens.
        ShadowLooper.idleMainLooper();
        return ids.get(0);
    }

    /**
     * Uses a bare Activity as the launching context, then builds the real ChatActivity from the
     * intent that Launcher.start recorded, so the screen gets exactly the extras its launcher
     * writes.
     */
    private static ChatActivity open(String groupId) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ChatInfo info = new ChatInfo();
        info.setChatName("队友频道");
        info.setId(groupId);
        info.setType(2);
        ChatActivity.Launcher.start(host, info, true);
        Intent intent = shadowOf(host).getNextStartedActivity();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // the chat clears the image cache 1.5 s after it opens, on its own (main) thread
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        return chat;
    }

    @Test
    public void theTeamChatShowsTheGroupNameAndALinkMessageOpensItsPage() {
        String id = groupWithLink("周末小队", "https://example.org/show");
        ChatActivity chat = open(id);
        ChatLayout layout = chat.findViewById(R.id.chat_layout);
        // Child 1 of the title bar holds the title text. The name comes from the group itself, not
        // from the "队友频道" passed in ChatInfo.
        assertEquals("周末小队", ((TextView) ((ViewGroup) layout.getTitleBar()).getChildAt(1)).getText().toString());

        RecyclerView messages = layout.getMessageLayout();
        // Position 0 is the single message posted by groupWithLink. Child 2 of its row, and child
        // 1 inside that, is the text that shows the link's title.
        ViewGroup row = (ViewGroup) messages.findViewHolderForAdapterPosition(0).itemView;
        TextView content = (TextView) ((ViewGroup) row.getChildAt(2)).getChildAt(1);
        assertEquals("周末去看展", content.getText().toString());
        content.performClick();
        Intent web = shadowOf(chat).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.org/show", web.getStringExtra("intent_url"));
    }

    @Test
    public void appLinksOpenTheirScreensAndPushLinksOpenTheSendersChat() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LinkOpener opener = new LinkOpener();
        // The url parameter arrives URL-decoded in the web screen's "intent_url" extra.
        opener.route(host, "manhattan://simpleview?url=https%3A%2F%2Fh5.brand.example%2Fa", null);
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://h5.brand.example/a", web.getStringExtra("intent_url"));
        // a page off the web view's allow list is not opened
        opener.route(host, "manhattan://simpleview?url=https%3A%2F%2Fexample.org%2Fa", null);
        assertNull(shadowOf(host).getNextStartedActivity());

        // This route starts the home screen from the application context, not from host, so the
        // application's shadow records it.
        opener.route(host, "manhattan://team", null);
        assertEquals(MainActivity.class.getName(),
                shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // The nickname parameter is percent-encoded UTF-8 and reaches ChatInfo decoded, while
        // sender becomes the chat id.
        opener.route(host, "pushscheme://chat?sender=9001&nickname=%E5%B0%8F%E7%BA%A2", null);
        ChatInfo info = (ChatInfo) shadowOf(host).getNextStartedActivity().getSerializableExtra("intent_key_chat_info");
        assertEquals("9001", info.getId());
        assertEquals("小红", info.getChatName());
    }

    /** The chat's sticker action lists the backend's stickers, and a tapped one is sent into the chat. */
    @Test
    public void aStickerTappedInTheSheetIsSentIntoTheChat() throws Exception {
        BackendServer server = appBackend();
        try {
            // An 8×8 PNG served as "cat.png" gives the sticker a real image to load.
            Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            signInAccount("tok-chat-1", signUp(server, "tok-chat-1", "小队"));
            Store store = server.store();
            // Locked on the store because the backend's threads read it while serving requests.
            synchronized (store) {
                Store.StoredFile file = new Store.StoredFile();
                file.key = "cat.png";
                file.mimeType = "image/png";
                file.data = png.toByteArray();
                store.files.put(file.key, file);
                // Registers the sticker under the "热门" category, pointing at the file just stored
                // on this backend.
                store.addCategoryEmoji("热门", "cat", server.baseUrl() + "files/cat.png");
            }
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            ChatActivity chat = open(groupWithLink("周末小队", "https://example.org/show"));
            ChatLayout layout = chat.findViewById(R.id.chat_layout);
            // Taken before the sticker is tapped, so that exactly one new row is expected
            // afterwards.
            int before = layout.getMessageLayout().getAdapter().getItemCount();
            // Finds the sticker action by its visible label, not by an id.
            withText(layout.getInputLayout(), chat.getString(R.string.base_emoji)).performClick();
            ShadowLooper.idleMainLooper();
            EmojiFragment sheet = (EmojiFragment) chat.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof EmojiFragment).findFirst().get();
            View[] sticker = new View[1];
            // The sticker is loaded asynchronously, so this polls the sheet's dialog until its
            // first emoji view exists.
            waitUntil(() -> (sticker[0] = sheet.getDialog().getWindow().getDecorView().findViewById(R.id.iv_emoji)) != null);
            sticker[0].performClick();
            waitUntil(() -> layout.getMessageLayout().getAdapter().getItemCount() == before + 1);
        } finally {
            // Stops the backend even when an assertion fails, so the next test can start its own.
            server.stop();
        }
    }

    /**
     * Depth-first search in child order. Returns the first TextView whose text equals text
     * exactly, or null if none matches.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Gathers each successful IM result into a list the test reads afterwards. An error turns into
     * an AssertionError, so a failed SDK call fails the test at once.
     */
    private static final class Into<T> implements V2TIMValueCallback<T> {
        private final List<T> into;

        Into(List<T> into) {
            this.into = into;
        }

        @Override
        public void onSuccess(T value) {
            into.add(value);
        }

        @Override
        public void onError(int code, String desc) {
            throw new AssertionError(code + " " + desc);
        }
    }
}
