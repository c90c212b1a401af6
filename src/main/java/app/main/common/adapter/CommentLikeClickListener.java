package app.main.common.adapter;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.VibrateUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renvozo.manhattan.R;
import com.renvozo.manhattan.adapter.ZitiaoCommentListAdapter;
import com.renvozo.manhattan.databinding.ViewBasicCommentBinding;
import com.renvozo.manhattan.model.bean.BehaviorBean;
import com.renvozo.manhattan.utils.ConfigConstants;

import app.main.common.adapter.node.CommentNode;

/**
 * Like or unlike of a comment once the user is logged in: the row changes at once, with the like
 * animation, and the view model sends the request.
 */
public final class CommentLikeClickListener extends ConfigConstants.LoginCallback {
    public final ZitiaoCommentListAdapter.CommentNodeProvider provider;
    public final CommentNode node;
    public final View view;
    public final BaseViewHolder helper;

    public CommentLikeClickListener(ZitiaoCommentListAdapter.CommentNodeProvider provider, CommentNode node, View view, BaseViewHolder helper) {
        this.provider = provider;
        this.node = node;
        this.view = view;
        this.helper = helper;
    }

    @Override
    public void isLogined() {
        // The tag holds the count that updateLikeState stored; the selection is the state before the tap.
        long likeCount = (Long) view.getTag();
        long likeCountAfterClick = view.isSelected() ? likeCount - 1 : likeCount + 1;
        boolean like = !view.isSelected();
        node.comment.setLikeCount(likeCountAfterClick);
        if (node.comment.getBehaviorDto() == null) {
            node.comment.setBehaviorDto(new BehaviorBean());
        }
        node.comment.getBehaviorDto().setLiked(like);
        provider.updateLikeState((ViewBasicCommentBinding) helper.getBinding(), like, likeCountAfterClick);

        // 点赞动效
        LottieAnimationView animationView = helper.getView(R.id.iv_like);
        animationView.setAnimation(like ? "like.json" : "cancel_like.json");
        animationView.loop(false);
        animationView.playAnimation();
        if (like) {
            VibrateUtils.vibrate(5L);
        }

        // the like request carries the state before the tap
        ((ZitiaoCommentListAdapter) provider.getAdapter()).viewModel.likeComment(!like, node.comment.getId());
    }
}
