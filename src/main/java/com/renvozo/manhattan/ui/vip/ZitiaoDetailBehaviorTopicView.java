/*
 * Inflates a fixed layout and binds it, but keeps no reference to the binding and ignores the
 * model passed to setData, so its content comes only from the layout.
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
import com.renvozo.manhattan.databinding.ViewZitiaoDetialBehaviorTopicBinding;
import com.renvozo.manhattan.kt.model.bean.ConversationModel;

import common.app.core.view.detail.ConversationDataView;

public class ZitiaoDetailBehaviorTopicView extends LinearLayout implements ConversationDataView {
    public ZitiaoDetailBehaviorTopicView(Context context) {
        this(context, null);
    }

    public ZitiaoDetailBehaviorTopicView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.view_zitiao_detial_behavior_topic, this);
        view.setTag("layout/view_zitiao_detial_behavior_topic_0");
        ViewZitiaoDetialBehaviorTopicBinding binding = DataBindingUtil.bind(view);
    }

    /**
     * Leaves the view unchanged for any model, including null.
     */
    @Override
    public void setData(ConversationModel data) {
    }
}
