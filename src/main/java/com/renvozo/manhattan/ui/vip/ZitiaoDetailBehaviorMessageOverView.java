/*
 * Reveals a screenshots entry for a conversation and reports the screenshot list to a listener
 * when it is tapped. setData shows c and d only when the model has original screenshots. The click
 * on c reads the listener when the tap happens, so the listener may be set before or after
 * setData.
 */
package com.renvozo.manhattan.ui.vip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.renvozo.manhattan.R;
import com.renvozo.manhattan.databinding.ViewZitiaoDetialBehaviorMessageOverBinding;
import com.renvozo.manhattan.kt.model.bean.ConversationModel;
import com.renvozo.manhattan.repository.model.ScreenshotModel;

import common.app.core.view.detail.ConversationDataView;
import com.blankj.utilcode.util.CollectionUtils;

import java.util.List;

public class ZitiaoDetailBehaviorMessageOverView extends LinearLayout implements ConversationDataView {
    public ViewZitiaoDetialBehaviorMessageOverBinding binding;
    public OnScreenshotsClickListener onItemClickListener;

    public interface OnScreenshotsClickListener {
        void onScreenshotsClick(List<ScreenshotModel> list);
    }

    public ZitiaoDetailBehaviorMessageOverView(Context context) {
        this(context, null);
    }

    public ZitiaoDetailBehaviorMessageOverView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.view_zitiao_detial_behavior_message_over, this);
        view.setTag("layout/view_zitiao_detial_behavior_message_over_0");
        binding = DataBindingUtil.bind(view);
    }

    @Override
    public void setData(ConversationModel data) {
        // A null or empty list leaves c and d as they were, and nothing here hides them again, so
        // a reused view keeps the visibility from an earlier model; data itself must not be null.
        if (!CollectionUtils.isEmpty(data.getOriginalScreenshots())) {
            this.binding.c.setVisibility(View.VISIBLE);
            this.binding.d.setVisibility(View.VISIBLE);
            this.binding.c.setOnClickListener(v -> {
                if (this.onItemClickListener != null) {
                    // The list is fetched from data again when the tap happens, not taken at
                    // setData time.
                    this.onItemClickListener.onScreenshotsClick(data.getOriginalScreenshots());
                }
            });
        }
    }

    public void setOnItemClickListener(OnScreenshotsClickListener listener) {
        this.onItemClickListener = listener;
    }
}
