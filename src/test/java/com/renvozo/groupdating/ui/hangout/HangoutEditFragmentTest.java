package com.renvozo.groupdating.ui.hangout;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.format.DateFormat;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.MergedDataBinderMapper;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;

import com.renvozo.groupdating.ManhattanApp;
import com.renvozo.groupdating.R;
import com.renvozo.groupdating.databinding.FragmentHangoutEditBinding;
import com.renvozo.groupdating.databinding.FragmentHangoutEditBindingImpl;
import com.renvozo.groupdating.ui.hangout.edit.HangoutEditFragment;
import com.renvozo.groupdating.ui.selector.SelectorActivity;
import com.renvozo.testing.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/**
 * The hangout edit form (part of G-j24–26). The groupdating binder mapper compiles only with G5's bindings, so the
 * data-binding runtime is handed FragmentHangoutEditBindingImpl; the fragment runs in a plain activity, sharing its
 * view model as it does inside the edit screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ManhattanApp.class)
public class HangoutEditFragmentTest extends AppTestBase {

    @Before
    public void bindThroughTheImpl() {
        Object top = ReflectionHelpers.getStaticField(DataBindingUtil.class, "sMapper");
        MergedDataBinderMapper groupdating = ReflectionHelpers.getField(top, "groupdatingFirst");
        groupdating.addMapper(new DataBinderMapper() {
            @Override
            public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
                return layoutId == R.layout.fragment_hangout_edit
                        ? new FragmentHangoutEditBindingImpl(component, view) : null;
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
        });
    }

    @Test
    public void formShowsTheDraftWritesTypedTextBackAndOpensTheBuyerSelector() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HangoutEditFragment fragment = new HangoutEditFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        HangoutViewModel viewModel = fragment.getViewModel();
        viewModel.getTemplateName().setValue("爬山");
        viewModel.getName().setValue("周末爬山");
        viewModel.getDescription().setValue("香山公园");
        viewModel.getBuyer().setValue(0);
        viewModel.getStartTime().setValue(1_700_000_000_000L);
        viewModel.setImageUrls(Arrays.asList("https://img.test/1.jpg", "https://img.test/2.jpg"));
        shadowOf(Looper.getMainLooper()).idle();
        FragmentHangoutEditBinding binding = fragment.binding;
        binding.executePendingBindings();

        assertEquals("爬山", binding.titleEdit.getText().toString());
        assertEquals("周末爬山", binding.descriptionEdit.getText().toString());
        assertEquals("香山公园", binding.confirmText.getText().toString());
        assertEquals("我们请客", binding.titleLabel.getText().toString());
        assertEquals(DateFormat.format("yyyy-MM-dd HH:mm", 1_700_000_000_000L).toString(),
                binding.descriptionLabel.getText().toString());
        // two images and the add slot
        assertEquals(3, binding.imageList.getAdapter().getItemCount());

        binding.titleEdit.setText("烧烤");
        binding.descriptionEdit.setText("周日烧烤");
        assertEquals("烧烤", viewModel.getTemplateName().getValue());
        assertEquals("周日烧烤", viewModel.getName().getValue());

        viewModel.removeImage(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, binding.imageList.getAdapter().getItemCount());
        assertEquals(Arrays.asList("https://img.test/2.jpg"), binding.imageList.getAvailableImages());

        binding.rootLayout.performClick();
        assertEquals(SelectorActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
