/*
 * Shows one comment row. The constructor inflates the layout and keeps its binding, and
 * bindActions sets the initial like state and wires the like and reply buttons. Each tap is
 * reported to an optional OnItemClickListener2. The like count lives in the like view's tag:
 * updateLikeState writes it and the next tap reads it back, so bindActions must run before the
 * first tap.
 */
package com.renvozo.manhattan.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.renvozo.manhattan.R;
import com.renvozo.manhattan.databinding.ViewBasicCommentBinding;
import com.renvozo.manhattan.kt.model.bean.UserModel;
import com.renvozo.manhattan.repository.model.CommentModel;

public class BasicCommentView extends ConstraintLayout {
    public Context context;
    public ViewBasicCommentBinding binding;
    public OnItemClickListener2 onItemClickListener;

    /**
     * Set through setOnItemClickListener; with no listener, taps only update the view.
     */
    public interface OnItemClickListener2{
        void onReplyClick();

        void onUserClick(UserModel user);

        void onLikeClick(boolean isLiked,long cardId,long replyId);
    }
    public BasicCommentView(Context context) {
        this(context, null);
    }

    public BasicCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        final View view = LayoutInflater.from(context).inflate(R.layout.view_basic_comment, this);
        view.setTag("layout/view_basic_comment_0");
        binding = DataBindingUtil.bind(view);
    }

    public ViewBasicCommentBinding getBinding() {
        return binding;
    }

    public void setOnItemClickListener(OnItemClickListener2 onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Keeps the count as a Long tag beside the displayed text, so the click handler reads the
     * number without parsing the label.
     */
    public void updateLikeState(boolean selected,long likeCount){
        binding.tvLike.setSelected(selected);
        binding.tvLike.setText(String.valueOf(likeCount));
        binding.tvLike.setTag(likeCount);
    }

    public final void bindActions(boolean selected,long likeCount,long cardId,long replyId) {
        this.updateLikeState(selected,likeCount);

        binding.tvLike.setOnClickListener(v -> {
            long count = (long)v.getTag();
            // Example: selected with count 5, a tap gives 4 and unselected; unselected with 5
            // gives 6 and selected.
            long newCount = v.isSelected() ? count - 1 : count + 1;
            this.updateLikeState(!v.isSelected(),newCount);
            if (onItemClickListener != null) {
                // Runs after the update, so isSelected() here is the new state, for example false
                // after an unlike.
                onItemClickListener.onLikeClick(v.isSelected(), cardId, replyId);
            }
        });

        binding.tvReply.setOnClickListener(v ->{
            if (onItemClickListener !=null){
                onItemClickListener.onReplyClick();
            }
        });


    }

    /**
     * The view argument is unused; the user comes from the comment model.
     */
    public void onUserClick(CommentModel data, View view){
        if (onItemClickListener != null) {
            onItemClickListener.onUserClick(data.getUser());
        }
    }
}
