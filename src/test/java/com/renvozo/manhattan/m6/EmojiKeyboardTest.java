package com.renvozo.manhattan.m6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.MergedDataBinderMapper;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.renvozo.backend.BackendServer;
import com.renvozo.manhattan.R;
import com.renvozo.manhattan.databinding.DialogEmojiBindingImpl;
import com.renvozo.manhattan.databinding.FragmentEmojiMainBindingImpl;
import com.renvozo.manhattan.databinding.FragmentEmojiPagerBindingImpl;
import com.renvozo.manhattan.databinding.FragmentEmojiSearchBindingImpl;
import com.renvozo.manhattan.model.bean.EmojiBean;
import com.renvozo.manhattan.ui.emoji.EmojiFragment;
import com.renvozo.manhattan.ui.emoji.EmojiMainFragment;
import com.renvozo.manhattan.ui.emoji.EmojiPagerFragment;
import com.renvozo.testing.AppTestBase;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.Supplier;

/**
 * M-j36, the emoji keyboard. The manhattan data-binding mapper is not built yet (M7), so the test hands
 * DataBindingUtil the bindings the keyboard's Impls make; the keyboard opens as the chat screen opens it.
 */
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

    static class EmojiBindings extends DataBinderMapper {
        @Override
        public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
            if (layoutId == R.layout.dialog_emoji) return new DialogEmojiBindingImpl(component, view);
            if (layoutId == R.layout.fragment_emoji_main) return new FragmentEmojiMainBindingImpl(component, view);
            if (layoutId == R.layout.fragment_emoji_pager) return new FragmentEmojiPagerBindingImpl(component, view);
            if (layoutId == R.layout.fragment_emoji_search) return new FragmentEmojiSearchBindingImpl(component, view);
            return null;
        }

        @Override
        public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
            return null;
        }

        @Override
        public int getLayoutId(String tag) {
            return 0;
        }

        @Override
        public String convertBrIdToString(int id) {
            return null;
        }
    }

    private static void handEmojiBindings() throws ReflectiveOperationException {
        Field util = DataBindingUtil.class.getDeclaredField("sMapper");
        util.setAccessible(true);
        Object top = util.get(null);
        Field first = top.getClass().getDeclaredField("manhattanFirst");
        first.setAccessible(true);
        // First in line: the groupdating mapper, loaded as a fallback, maps the same layout names to its own Impls.
        Field mappers = MergedDataBinderMapper.class.getDeclaredField("mMappers");
        mappers.setAccessible(true);
        @SuppressWarnings("unchecked")
        List<DataBinderMapper> line = (List<DataBinderMapper>) mappers.get(first.get(top));
        line.add(0, new EmojiBindings());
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

    /** M-j36: the keyboard lists the categories and their emojis; a tap hands the emoji back and reports its use. */
    @Test
    public void tappedEmojiIsHandedBackAndReported() throws Exception {
        handEmojiBindings();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        EmojiFragment keyboard = new EmojiFragment();
        Bundle args = new Bundle();
        args.putBoolean("intent_use_inner_confirm_dialog", false);
        keyboard.setArguments(args);
        EmojiBean[] picked = {null};
        keyboard.setListener(bean -> picked[0] = bean);
        keyboard.show(host.getSupportFragmentManager(), null);

        RecyclerView hot = await(() -> pageList(keyboard, "热门"));
        hot.getChildAt(0).findViewById(R.id.iv_emoji).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Long.valueOf(smile.get("id").getAsLong()), picked[0].getId());
        assertTrue(keyboard.isRemoving() || keyboard.getDialog() == null || !keyboard.getDialog().isShowing());
        await(() -> server.received().stream().anyMatch(c -> c.path.endsWith("/emoji/use")) ? true : null);
    }
}
