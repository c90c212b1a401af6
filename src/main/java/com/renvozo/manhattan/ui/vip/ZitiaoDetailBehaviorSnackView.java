/*
 * Shows a like toggle, comment and rewrite labels, and comment, rewrite and more actions for a
 * conversation. The constructor wires every click once; setData stores the model and draws the
 * labels and like state. setData must run before the like toggle is tapped, because the toggle
 * edits that model. Like taps change counts and flags on the model directly and then report the
 * earlier liked and disliked flags to OnLikeListener; other taps go to OnItemClickListener2.
 */
package com.renvozo.manhattan.ui.vip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.renvozo.manhattan.R;
import com.renvozo.manhattan.databinding.ViewZitiaoDetialBehaviorSnackBinding;
import com.renvozo.manhattan.kt.model.bean.BehaviorModel;
import com.renvozo.manhattan.kt.model.bean.ConversationModel;

import common.app.core.account.helper.AccountUtils;
import common.app.core.view.detail.ConversationDataView;
import app.utils.ResUtils;

public class ZitiaoDetailBehaviorSnackView extends RelativeLayout implements ConversationDataView {
    public ViewZitiaoDetialBehaviorSnackBinding binding;
    public OnItemClickListener2 itemClickListener;
    public OnLikeListener likeListener;
    public ConversationModel conversation;

    public interface OnItemClickListener2 {
        void onCommentClick(View view);

        void onMoreClick(View view);

        void onRewriteClick(View view);
    }

    public interface OnLikeListener {
        /**
         * wasLiked and wasDisliked are the flags as they stood before the tap.
         */
        void onLikeChanged(ConversationDataView conversationDataView, boolean wasLiked, boolean wasDisliked);
    }

    public ZitiaoDetailBehaviorSnackView(Context context) {
        this(context, null);
    }

    public ZitiaoDetailBehaviorSnackView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.view_zitiao_detial_behavior_snack, this);
        view.setTag("layout/view_zitiao_detial_behavior_snack_0");
        this.binding = DataBindingUtil.bind(view);
        // The selection flips first and the model follows it: the like count moves with the new
        // state, liking clears an earlier dislike and reduces its count, and liked takes the new
        // state. isDislike is read before that clearing and !v.isSelected() is the old liked
        // state, so liking a disliked conversation reports wasLiked false and wasDisliked true;
        // without login none of this runs.
        this.binding.d.setOnClickListener(v -> {
            if (AccountUtils.isLogin()) {
                v.setSelected(!v.isSelected());
                this.conversation.updateLikeCount(v.isSelected());
                boolean isDislike = this.conversation.getBehaviorDto() != null ? this.conversation.getBehaviorDto().getDisliked() : false;
                if (this.conversation.getBehaviorDto() == null) {
                    this.conversation.setBehaviorDto(new BehaviorModel());
                }
                if (this.conversation.getBehaviorDto().getDisliked() && v.isSelected()) {
                    this.conversation.updateDislikeCount(false);
                    this.conversation.getBehaviorDto().setDisliked(false);
                }
                this.conversation.getBehaviorDto().setLiked(v.isSelected());
                updateLikeState(v.isSelected(), this.conversation.getLikeCount());
                if (this.likeListener != null) {
                    this.likeListener.onLikeChanged(this, !v.isSelected(), isDislike);
                    return;
                }
                return;
            }
            AccountUtils.login(getContext(), null);
        });
        // c, f and g only pass the clicked view on; with no listener set they do nothing.
        this.binding.c.setOnClickListener(v -> {
            if (this.itemClickListener != null) {
                this.itemClickListener.onCommentClick(v);
            }
        });
        this.binding.f.setOnClickListener(v -> {
            if (this.itemClickListener != null) {
                this.itemClickListener.onRewriteClick(v);
            }
        });
        this.binding.g.setOnClickListener(v -> {
            if (this.itemClickListener != null) {
                this.itemClickListener.onMoreClick(v);
            }
        });
    }

    @Override
    public void setData(ConversationModel data) {
        this.conversation = data;
        // The label is the localized comment word, a space and the count, so a count of 3 ends in
        // " 3".
        this.binding.h.setText(ResUtils.getString(R.string.base_comment) + " " + data.getCommentCount());
        this.binding.j.setText(ResUtils.getString(R.string.base_rewrite));
        // With no behavior data the toggle starts unselected.
        updateLikeState(data.getBehaviorDto() == null ? false : data.getBehaviorDto().getLiked(), data.getLikeCount());
    }

    /**
     * Sets only the count text and the selection; the model is not touched.
     */
    public void updateLikeState(boolean like, long count) {
        this.binding.i.setText(String.valueOf(count));
        this.binding.d.setSelected(like);
    }

    /**
     * Expanded shows n and d and lets e wrap its content (-2); collapsed hides them and stretches
     * e to match its parent (-1); k is hidden either way.
     */
    public void setLayoutExpanded(boolean expanded) {
        if (expanded) {
            this.binding.k.setVisibility(GONE);
            this.binding.n.setVisibility(VISIBLE);
            this.binding.d.setVisibility(VISIBLE);
            ViewGroup.LayoutParams layoutParams = this.binding.e.getLayoutParams();
            layoutParams.width = -2;
            this.binding.e.setLayoutParams(layoutParams);
            return;
        }
        this.binding.k.setVisibility(GONE);
        this.binding.n.setVisibility(GONE);
        this.binding.d.setVisibility(GONE);
        ViewGroup.LayoutParams layoutParams = this.binding.e.getLayoutParams();
        layoutParams.width = -1;
        this.binding.e.setLayoutParams(layoutParams);
    }

    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.itemClickListener = listener;
    }

    public void setOnLikeListener(OnLikeListener listener) {
        this.likeListener = listener;
    }
}
