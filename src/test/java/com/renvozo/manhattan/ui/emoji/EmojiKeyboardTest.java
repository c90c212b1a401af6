package com.renvozo.manhattan.ui.emoji;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.renvozo.backend.BackendServer;
import com.renvozo.manhattan.R;
import com.renvozo.manhattan.model.bean.UserBean;
import com.renvozo.manhattan.ui.im.ChatActivity;
import com.renvozo.testing.AppTestBase;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Supplier;

/** The emoji keyboard, opened from the chat screen's "more" actions. */
@RunWith(RobolectricTestRunner.class)
public class EmojiKeyboardTest extends AppTestBase {
    private static BackendServer server;
    private static JsonObject smile;

    @BeforeClass
    public static void startBackend() {
        server = appBackend();
        smile = server.store().addCategoryEmoji("热门", "笑脸", server.baseUrl() + "smile.gif");
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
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
        throw new AssertionError("nothing came " + server.received().stream().map(c -> c.path).collect(java.util.stream.Collectors.toList()));
    }

    private static RecyclerView pageList(EmojiFragment keyboard, String category) {
        for (Fragment f : keyboard.getChildFragmentManager().getFragments()) {
            if (!(f instanceof EmojiMainFragment)) continue;
            for (Fragment page : f.getChildFragmentManager().getFragments()) {
                if (page instanceof EmojiPagerFragment && category.equals(((EmojiPagerFragment) page).getCategory())
                        && page.getView() != null) {
                    RecyclerView rv = page.getView().findViewById(R.id.recyclerview);
                    rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                    rv.layout(0, 0, 1080, 1920);
                    return rv.getChildCount() > 0 && rv.getChildAt(0).findViewById(R.id.iv_emoji) != null ? rv : null;
                }
            }
        }
        return null;
    }

    /** The chat's emoji action lists the categories and their emojis; a tap closes the keyboard and reports the use. */
    @Test
    public void tappedEmojiIsHandedBackAndReported() throws Exception {
        long me = signUp(server, "tok-emoji-me", "我");
        long friend = signUp(server, "tok-emoji-friend", "朋友");
        signInAccount("tok-emoji-me", me);
        loadManhattanProfile();
        UserBean user = new UserBean();
        user.setUid(friend);
        user.setNickname("朋友");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ChatActivity.Launcher.start(host, user);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ViewGroup input = (ViewGroup) ((ChatLayout) chat.findViewById(R.id.chat_layout)).getInputLayout();
        ((ViewGroup) input.getChildAt(0)).getChildAt(1).performClick(); // "+": the more actions
        ((ViewGroup) input.getChildAt(1)).getChildAt(0).performClick(); // the emoji action
        shadowOf(Looper.getMainLooper()).idle();
        EmojiFragment keyboard = (EmojiFragment) chat.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof EmojiFragment).findFirst().get();

        RecyclerView hot = await(() -> pageList(keyboard, "热门"));
        hot.getChildAt(0).findViewById(R.id.iv_emoji).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(keyboard.isRemoving() || keyboard.getDialog() == null || !keyboard.getDialog().isShowing());
        await(() -> server.received().stream().anyMatch(c -> c.path.endsWith("/emoji/use")
                && smile.get("id").getAsString().equals(c.param("id"))) ? true : null);
    }
}
