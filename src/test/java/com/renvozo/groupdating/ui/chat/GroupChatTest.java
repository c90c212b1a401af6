package com.renvozo.groupdating.ui.chat;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvozo.groupdating.ManhattanApp;
import com.renvozo.groupdating.R;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.link.LinkOpener;

/** G-j33, the group chat with its link messages, opened as the match screen opens a team chat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ManhattanApp.class)
public class GroupChatTest extends AppTestBase {

    private static String groupWithLink(String name, String url) {
        V2TIMManager.getInstance().login("8001", "sig", null);
        V2TIMGroupInfo info = new V2TIMGroupInfo();
        info.setGroupType("Work");
        info.setGroupName(name);
        List<String> ids = new ArrayList<>();
        V2TIMManager.getGroupManager().createGroup(info, null, new Into<>(ids));
        ShadowLooper.idleMainLooper();
        String linker = "{\"title\":\"周末去看展\",\"url\":\"" + url + "\"}";
        V2TIMManager.getMessageManager().sendMessage(
                V2TIMManager.getMessageManager().createCustomMessage(linker.getBytes(StandardCharsets.UTF_8)),
                null, ids.get(0), 0, false, null, null);
        ShadowLooper.idleMainLooper();
        return ids.get(0);
    }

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
        assertEquals("周末小队", ((TextView) ((ViewGroup) layout.getTitleBar()).getChildAt(1)).getText().toString());

        RecyclerView messages = layout.getMessageLayout();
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
        opener.route(host, "manhattan://simpleview?url=https%3A%2F%2Fexample.org%2Fa", null);
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.org/a", web.getStringExtra("intent_url"));

        opener.route(host, "manhattan://team", null);
        assertEquals(MainActivity.class.getName(),
                shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        opener.route(host, "pushscheme://chat?sender=9001&nickname=%E5%B0%8F%E7%BA%A2", null);
        ChatInfo info = (ChatInfo) shadowOf(host).getNextStartedActivity().getSerializableExtra("intent_key_chat_info");
        assertEquals("9001", info.getId());
        assertEquals("小红", info.getChatName());
    }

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
