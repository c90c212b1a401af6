/*
 * A bottom action bar for a conversation, showing like and comment counts. The constructor binds
 * the layout and attaches like, comment and more click listeners that receive this view. setData
 * stores the conversation and fills the counts. The static toggleLike flips the like locally,
 * writes the new state and count back into the stored conversation, refreshes the bar and plays a
 * Lottie animation. setData must run before toggleLike, because toggleLike reads the conversation
 * field.
 */
package com.renvozo.manhattan.widget.vip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.airbnb.lottie.LottieAnimationView;
import com.renvozo.manhattan.R;
import com.renvozo.manhattan.databinding.ViewZitiaoDetialBehaviorSnackBinding;
import com.renvozo.manhattan.model.bean.BehaviorBean;
import com.renvozo.manhattan.model.bean.ConversationBean;

import app.core.ui.widget.vip.SnackCommentClickListener;
import app.core.ui.widget.vip.SnackLikeClickListener;
import app.core.ui.widget.vip.SnackMoreClickListener;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.VibrateUtils;

public class ZitiaoDetailBehaviorSnackView extends RelativeLayout {


    public ViewZitiaoDetialBehaviorSnackBinding binding;


    public ZitiaoDetailBehaviorSnackView(Context context) {
        this(context, null);
    }

    public interface SnackClickListener {
        boolean isLiked();

        void onLikeClicked(View view);

        void onCommentClick(View view);
    }


    /**
     * Toggles the like state locally, updates the count and plays the like animation.
     */
    public static void toggleLike(ZitiaoDetailBehaviorSnackView snackView, View likeView) {
        // The selection is flipped first, and every later step reads the new state from
        // isSelected.
        likeView.setSelected(!likeView.isSelected());
        long likeCount = 0L;
        try {
            // The count is read back from the displayed text, so it matches what updateLikeState
            // last wrote. Example: "12" becomes 13 on a like and 11 on a cancel. If the text does
            // not parse, the count starts from 0.
            likeCount = Long.parseLong(snackView.binding.tvLikeCount.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        long newLikeCount = likeView.isSelected() ? likeCount + 1L : likeCount - 1L;
        // A conversation without a behavior object gets a new one, so the liked flag always has
        // somewhere to be stored.
        if (snackView.conversation.getBehaviorDto() == null) {
            snackView.conversation.setBehaviorDto(new BehaviorBean());
        }
        snackView.conversation.getBehaviorDto().setLiked(likeView.isSelected());
        // The new count is written through setMSpeLikeCount, while setData reads getLikeCount.
        snackView.conversation.setMSpeLikeCount(newLikeCount);
        // The bar is refreshed before the animation starts. Unless an earlier animation is still
        // running, updateLikeState resets the static drawable first, and setAnimation then
        // replaces it.
        snackView.updateLikeState(likeView.isSelected(), newLikeCount);
        boolean cancel = !likeView.isSelected();
        LottieAnimationView lottie = snackView.binding.lottieLike;
        // The animation is chosen from the new state; only a like, not a cancel, reaches the vibration.
        lottie.setAnimation(!cancel ? "like.json" : "cancel_like.json");
        lottie.loop(false);
        lottie.playAnimation();
        if (!cancel) {
            VibrateUtils.vibrate(5L);
        }
    }

    public void updateLikeState(boolean like, long likeCount) {
        binding.tvLikeCount.setText(String.valueOf(likeCount));
        binding.viewLike.setSelected(like);
        // Only reset the static drawable while no like animation is running
        if (!binding.lottieLike.isAnimating()) {
            binding.lottieLike.setImageResource(R.drawable.selector_srp_like);
        }
    }


    public ConversationBean conversation;

    public void setData(ConversationBean conversation) {
        this.conversation = conversation;
        // A count of 0 or less shows the generic comment label instead of a number.
        binding.tvCommentCount.setText(conversation.getCommentCount() > 0 ? String.valueOf(conversation.getCommentCount()) : StringUtils.getString(R.string.base_comment));
        boolean like = conversation.getBehaviorDto() != null && conversation.getBehaviorDto().getLiked();
        long likeCount = conversation.getLikeCount();
        updateLikeState(like, likeCount);
    }


    public SnackClickListener listener;

    public void setOnItemClickListener(SnackClickListener listener) {
        this.listener = listener;
    }

    public ZitiaoDetailBehaviorSnackView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        final View view = LayoutInflater.from(context).inflate(R.layout.view_zitiao_detial_behavior_snack, this);
        view.setTag("layout/view_zitiao_detial_behavior_snack_0");
        binding = DataBindingUtil.bind(view);
        // Each click listener is handed this view, giving it access to the binding, the
        // conversation and the listener field.
        binding.viewLike.setOnClickListener(new SnackLikeClickListener(this));
        binding.viewComment.setOnClickListener(new SnackCommentClickListener(this));
        binding.viewMore.setOnClickListener(new SnackMoreClickListener(this));
    }
}
