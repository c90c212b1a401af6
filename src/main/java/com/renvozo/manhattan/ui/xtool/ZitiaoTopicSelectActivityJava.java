/*
 * A topic selection screen with a titled action bar and a topic list. While the soft keyboard is
 * visible the edit area gets a white background; when the keyboard hides, the background is
 * removed and search focus is cleared. The keyboard listener is attached to the decor view's
 * global layout in onCreate and detached in onDestroy.
 */
package com.renvozo.manhattan.ui.xtool;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renvozo.manhattan.R;
import com.renvozo.manhattan.databinding.ActivityZitiaoTopicSelectBinding;
import com.renvozo.manhattan.databinding.ViewItemZitiaoTopicBinding;
import com.renvozo.manhattan.model.bean.TopicBean;
import com.renvozo.manhattan.widget.recyclerview.decoration.RvSpacesItemDecoration;
import com.renvozo.manhattan.ui.BaseActivityJava;

import app.statusbar.StatusBarUtils;
import modules.keyboard.observer.core.KeyboardHelper;
import modules.keyboard.observer.core.callback.OnKeyboardVisibilityListener;
import com.blankj.utilcode.util.ColorUtils;
import app.locale.DensityUtils;
import app.utils.ResUtils;

import org.jetbrains.annotations.NotNull;

public class ZitiaoTopicSelectActivityJava extends BaseActivityJava {

    /**
     * Launches this screen with a plain intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ZitiaoTopicSelectActivityJava.class);
        context.startActivity(intent);
    }

    public ActivityZitiaoTopicSelectBinding binding;
    public KeyboardHelper keyboardHelper;
    public TopicAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_zitiao_topic_select);

        binding.topActionBar.setTitleText(ResUtils.getString(R.string.xtool_select_topic));
        binding.topActionBar.setTextRight(ResUtils.getString(R.string.base_save));
        binding.topActionBar.setOnClickListenerBack(v -> finish());
        // Back and the right-hand save action both only finish the activity.
        binding.topActionBar.setOnClickListenerRight(v -> finish());

        keyboardHelper = new KeyboardHelper();
        View rootView = getWindow().getDecorView();
        // isShow switches the edit area between a white background with focus kept, and no
        // background with searchEdit losing focus.
        OnKeyboardVisibilityListener listener = (isShow, keyboardHeight) -> {
            if (isShow) {
                binding.editLayout.setBackgroundColor(ColorUtils.getColor(R.color.white100));
            } else {
                binding.editLayout.setBackground(null);
                binding.searchEdit.clearFocus();
            }
        };
        // The helper is wired by setting its fields directly. layoutListener is an inner-class
        // instance bound to this helper and wraps the visibility callback.
        keyboardHelper.activity = this;
        keyboardHelper.rootView = rootView;
        keyboardHelper.layoutListener = keyboardHelper.new LayoutListener(listener);
        View observedView = keyboardHelper.rootView;
        if (observedView != null) {
            // Removing before adding keeps the same listener from being registered twice on the
            // view tree observer.
            observedView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardHelper.layoutListener);
            keyboardHelper.rootView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardHelper.layoutListener);
        }

        binding.topicList.addItemDecoration(new RvSpacesItemDecoration(
            DensityUtils.dp2px(20.0F),
            DensityUtils.dp2px(15.0F),
            DensityUtils.dp2px(20.0F),
            DensityUtils.dp2px(0.0F)
        ));
        adapter = new TopicAdapter(R.layout.view_item_zitiao_topic);
        binding.topicList.setLayoutManager(new LinearLayoutManager(this));
        binding.topicList.setAdapter(adapter);

        // The status bar call takes 0 from Android M (API 23) upward and 0.2 on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtils.setTranslucentStatusBar(getWindow(), 0.0F);
        } else {
            StatusBarUtils.setTranslucentStatusBar(getWindow(), 0.2f);
        }
        setupWindow();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KeyboardHelper helper = this.keyboardHelper;
        // Detaching the global layout listener stops the decor view from calling into this
        // finished activity. Nulling it afterwards makes a repeated cleanup skip the removal.
        if (helper.layoutListener != null) {
            View observedView = helper.rootView;
            if (observedView != null) {
                observedView.getViewTreeObserver().removeOnGlobalLayoutListener(helper.layoutListener);
            }
        }

        helper.layoutListener = null;
    }

    /**
     * Binds only the topic name. Holders must be BaseDataBindingHolder and items TopicBean,
     * otherwise the casts in convert throw ClassCastException.
     */
    public class TopicAdapter extends BaseQuickAdapter {

        public TopicAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected BaseViewHolder createBaseViewHolder(@NotNull View view) {
            // Returning a data-binding holder is what makes the BaseDataBindingHolder cast in
            // convert succeed.
            return new BaseDataBindingHolder(view);
        }

        @Override
        public void convert(@NotNull BaseViewHolder holder, Object item) {
            BaseDataBindingHolder bdHolder = (BaseDataBindingHolder) holder;
            TopicBean topic = (TopicBean) item;
            ((ViewItemZitiaoTopicBinding) bdHolder.getDataBinding()).topicName.setText(topic.getTopicName());
        }
    }
}
