/*
 * Opens a chat with a newly signed-up friend and brings up the emoji keyboard through the chat
 * input's more actions. The keyboard is checked against a backend seeded with one emoji in the 热门
 * category. await() polls the main looper until a reader returns non-null. pageList() is such a
 * reader: it walks the keyboard's nested fragments to one category's page and returns its list
 * only once a row is bound. One test taps an emoji and waits for the use report; the other hands
 * back a picked image whose provider has no row and checks that chat and keyboard stay up.
 */
package com.renvozo.manhattan.ui.emoji;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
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
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/** The emoji keyboard, opened from the chat screen's "more" actions. */
@RunWith(RobolectricTestRunner.class)
public class EmojiKeyboardTest extends AppTestBase {
    private static BackendServer server;
    /**
     * The stored emoji; its id is what the use report must carry.
     */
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

    /**
     * Runs up to 250 rounds of idling the main looper, reading and sleeping 20 ms, about five
     * seconds in all. It returns the first non-null value. On timeout, the error lists the paths
     * the backend received, showing which requests did arrive.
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
        throw new AssertionError("nothing came " + server.received().stream().map(c -> c.path).collect(java.util.stream.Collectors.toList()));
    }

    /**
     * Walks from EmojiFragment to each EmojiMainFragment child, then to the EmojiPagerFragment for
     * the given category. The list is laid out so rows bind. Null comes back while the first row
     * lacks an emoji image, so await keeps polling.
     */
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

    private static ChatActivity openKeyboard(String tag) throws Exception {
        // The tag keeps each test's two accounts and tokens apart on the shared backend.
        long me = signUp(server, "tok-" + tag + "-me", "我");
        long friend = signUp(server, "tok-" + tag + "-friend", "朋友");
        signInAccount("tok-" + tag + "-me", me);
        loadManhattanProfile();
        UserBean user = new UserBean();
        user.setUid(friend);
        user.setNickname("朋友");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The launcher records an intent on the host; the chat is built from that intent, so it
        // opens on the friend.
        ChatActivity.Launcher.start(host, user);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The two clicks below find their buttons by child position in the input layout, so they
        // depend on its view order.
        ViewGroup input = (ViewGroup) ((ChatLayout) chat.findViewById(R.id.chat_layout)).getInputLayout();
        ((ViewGroup) input.getChildAt(0)).getChildAt(1).performClick(); // "+": the more actions
        ((ViewGroup) input.getChildAt(1)).getChildAt(0).performClick(); // the emoji action
        shadowOf(Looper.getMainLooper()).idle();
        return chat;
    }

    private static EmojiFragment keyboard(ChatActivity chat) {
        // Returns the first EmojiFragment in the chat; get() throws if the keyboard was never
        // added.
        return (EmojiFragment) chat.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof EmojiFragment).findFirst().get();
    }

    /** The chat's emoji action lists the categories and their emojis; a tap closes the keyboard and reports the use. */
    @Test
    public void tappedEmojiIsHandedBackAndReported() throws Exception {
        EmojiFragment keyboard = keyboard(openKeyboard("emoji"));

        RecyclerView hot = await(() -> pageList(keyboard, "热门"));
        // Taps the first emoji of 热门, the only one stored.
        hot.getChildAt(0).findViewById(R.id.iv_emoji).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Any of three states counts as closed: being removed, having no dialog, or having a
        // dialog that no longer shows.
        assertTrue(keyboard.isRemoving() || keyboard.getDialog() == null || !keyboard.getDialog().isShowing());
        // Maps false to null, so await keeps polling until a request to /emoji/use carrying the
        // emoji's id arrives.
        await(() -> server.received().stream().anyMatch(c -> c.path.endsWith("/emoji/use")
                && smile.get("id").getAsString().equals(c.param("id"))) ? true : null);
    }

    /** The provider of a picked image whose file is gone: it has no row and opens nothing. */
    public static class GoneImages extends ContentProvider {
        /**
         * Every operation answers with nothing: query gives no cursor, insert no uri, and delete
         * and update zero rows.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    /** An image the picker hands back whose file is gone is passed over: the keyboard stays open. */
    @Test
    public void pickedImageWithoutAFileIsPassedOver() throws Exception {
        SPUtils.getInstance().put("sp_emoji_main_tab_index", 0); // the keyboard reopens on the recent tab
        // Registers the provider under the authority gone.images, so the uri handed back below
        // resolves to it.
        Robolectric.setupContentProvider(GoneImages.class, "gone.images");
        ChatActivity chat = openKeyboard("emoji-pick");
        EmojiFragment keyboard = keyboard(chat);
        // The recent page is found by the app's own label string for it.
        RecyclerView recent = await(() -> pageList(keyboard, chat.getString(R.string.base_recent)));
        recent.getChildAt(0).findViewById(R.id.iv_emoji).performClick(); // the "add" entry opens the picker
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        // Delivers a successful pick carrying one uri from that provider under
        // extra_result_selection.
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(
                "extra_result_selection", new ArrayList<>(List.of(Uri.parse("content://gone.images/1")))));
        shadowOf(Looper.getMainLooper()).idle();
        // After the image is passed over, the chat must not finish and the keyboard must stay
        // added.
        assertFalse(chat.isFinishing());
        assertTrue(keyboard.isAdded());
        // Removes the tab preference so later tests start from the default tab.
        SPUtils.getInstance().remove("sp_emoji_main_tab_index");
    }
}
