/*
 * Shows like and dislike toggles for a conversation with a two-digit image counter, and keeps the
 * toggles, the model's behavior flags and the host screen in step. setData wires the click targets
 * (k and e to the like path, n and f to the dislike path), each asking for login first, and then
 * restores the saved state. updateLikeState and updateDislikeState set selection, turn each other
 * off when turning on, and hand off to notifyLikeChanged, which edits the model's counts and flags
 * and, for user taps, calls into the DetailListener host. setData must run first, since every
 * other method reads conversation.
 */
package com.renvozo.manhattan.ui.vip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.github.florent37.viewanimator.ViewAnimator;
import com.renvozo.manhattan.R;
import com.renvozo.manhattan.databinding.ViewZitiaoDetialBehaviorLikeBinding;
import com.renvozo.manhattan.kt.model.bean.BehaviorModel;
import com.renvozo.manhattan.kt.model.bean.ConversationModel;

import common.app.core.account.helper.AccountUtils;
import common.app.core.net.client.request.RequestCenter;
import common.app.core.view.detail.ConversationDataView;
import common.app.core.view.detail.DetailListener;
import common.app.core.view.detail.LikeRequestCallback;

public class ZitiaoDetailBehaviorLikeView extends LinearLayout implements ConversationDataView {
    /**
     * Generated binding for the inflated layout; its single-letter children are the views toggled,
     * hidden and filled below.
     */
    public ViewZitiaoDetialBehaviorLikeBinding binding;
    /**
     * Set by setData and read by every later method; notifyLikeChanged changes the counts and
     * behavior flags on it in place.
     */
    public ConversationModel conversation;
    /**
     * notifyLikeChanged casts this to DetailListener; when it is null, the count changes, host
     * updates and network call are skipped.
     */
    public OnSelectListener selectListener;

    public ZitiaoDetailBehaviorLikeView(Context context) {
        this(context, null);
    }

    public ZitiaoDetailBehaviorLikeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.view_zitiao_detial_behavior_like, this);
        // DataBindingUtil.bind looks up the generated binding from this root tag, so the tag has
        // to match the layout's name.
        view.setTag("layout/view_zitiao_detial_behavior_like_0");
        binding = DataBindingUtil.bind(view);
    }

    /**
     * Grows the target from zero to full scale while fading it in, over 200 ms; the like path
     * plays it on c and the dislike path on d.
     */
    public final void playPopAnimation(View target) {
        ViewAnimator.animate(target).property("scaleX", 0.0f, 1.0f).property("scaleY", 0.0f, 1.0f).property("alpha", 0.0f, 1.0f).duration(200L).start();
    }

    @Override
    public void setData(ConversationModel data) {
        this.conversation = data;
        // Each tap asks for login first and otherwise flips to the opposite of the tapped view's
        // selection; since all like views share one selection, k and e give the same result, and
        // calling setData again replaces these listeners.
        this.binding.k.setOnClickListener(v -> {
            if (!AccountUtils.isLogin()) {
                AccountUtils.login(getContext(), null);
                return;
            }
            updateLikeState(!v.isSelected(), true, true, true);
        });
        this.binding.e.setOnClickListener(v -> {
            if (!AccountUtils.isLogin()) {
                AccountUtils.login(getContext(), null);
                return;
            }
            updateLikeState(!v.isSelected(), true, true, true);
        });
        this.binding.n.setOnClickListener(v -> {
            if (!AccountUtils.isLogin()) {
                AccountUtils.login(getContext(), null);
                return;
            }
            updateDislikeState(!v.isSelected(), true, true, true);
        });
        this.binding.f.setOnClickListener(v -> {
            if (!AccountUtils.isLogin()) {
                AccountUtils.login(getContext(), null);
                return;
            }
            updateDislikeState(!v.isSelected(), true, true, true);
        });
        refreshLikeCount();
        // Restores saved state with no animation and isUserTouch false, so notifyLikeChanged only
        // writes flags and redraws; the liked value goes through the dislike path, which stores it
        // with setLiked, and the disliked value through the like path, which stores it with
        // setDisliked, so each flag is written back with the value read from it.
        if (!(data == null || data.getBehaviorDto() == null)) {
            updateDislikeState(data.getBehaviorDto().getLiked(), false, true, false);
            updateLikeState(data.getBehaviorDto().getDisliked(), false, true, false);
        }
    }

    /**
     * Selects all three like views together. Turning on also clears the dislike side with every
     * option false, which sends nothing and does not call back here because that call only
     * recurses when its state is true. A request passes false as isDislikeBtn, so
     * notifyLikeChanged takes its second branch and stores the state with setDisliked.
     */
    public final void updateLikeState(boolean isSelect, boolean isAnim, boolean isSendRequest, boolean isUserTouch) {
        this.binding.k.setSelected(isSelect);
        this.binding.c.setSelected(isSelect);
        this.binding.e.setSelected(isSelect);
        if (isSelect) {
            updateDislikeState(false, false, false, false);
        }
        if (isAnim) {
            playPopAnimation(this.binding.c);
        }
        if (isSendRequest) {
            notifyLikeChanged(false, isSelect, isUserTouch);
        }
    }

    /**
     * Hides j while selected and shows it again, with a redrawn counter, when cleared. Turning on
     * clears the like side quietly, the mirror of updateLikeState. A request passes true as
     * isDislikeBtn, so notifyLikeChanged takes its first branch and stores the state with
     * setLiked.
     */
    public final void updateDislikeState(boolean isSelect, boolean isAnim, boolean isSendRequest, boolean isUserTouch) {
        if (isSelect) {
            this.binding.j.setVisibility(View.GONE);
            updateLikeState(false, false, false, false);
        } else {
            this.binding.j.setVisibility(View.VISIBLE);
            refreshLikeCount();
        }
        this.binding.n.setSelected(isSelect);
        this.binding.d.setSelected(isSelect);
        this.binding.f.setSelected(isSelect);
        if (isAnim) {
            playPopAnimation(this.binding.d);
        }
        if (isSendRequest) {
            notifyLikeChanged(true, isSelect, isUserTouch);
        }
    }

    /**
     * Makes sure a BehaviorModel exists, adjusts counts and informs the host only for user taps
     * with a listener, and then always writes the flag and redraws the counter.
     */
    public final void notifyLikeChanged(boolean isDislikeBtn, boolean isSelect, boolean isUserTouch) {
        if (this.conversation.getBehaviorDto() == null) {
            this.conversation.setBehaviorDto(new BehaviorModel());
        }
        // Both branches cast the listener to DetailListener, so any other OnSelectListener
        // implementation throws here.
        if (this.selectListener != null && isUserTouch) {
            boolean previousState;
            // First branch: the like count moves with isSelect; if the disliked flag was on and
            // isSelect is true, the dislike count is reduced and that flag cleared. previousState
            // keeps the disliked flag from before the clearing and goes to the host's updateLike.
            if (isDislikeBtn) {
                this.conversation.updateLikeCount(isSelect);
                previousState = this.conversation.getBehaviorDto().getDisliked();
                if (this.conversation.getBehaviorDto().getDisliked() && isSelect) {
                    this.conversation.updateDislikeCount(false);
                    this.conversation.getBehaviorDto().setDisliked(false);
                }
                OnSelectListener onSelectListener = this.selectListener;
                boolean isLiked = isSelect;
                long likeCount = this.conversation.getLikeCount();
                DetailListener detailListener = (DetailListener) onSelectListener;
                detailListener.host.rewriteLoadingMap.updateLike(previousState, isLiked, "4");
                detailListener.host.subCommentLiveData.updateLikeState(isLiked, likeCount);
            } else {
                // Mirror of the first branch for the dislike count and liked flag. The request is
                // sent only when the host has a user, and its last argument is the negation of
                // isSelect; the live data always receives false with the current like count.
                this.conversation.updateDislikeCount(isSelect);
                previousState = this.conversation.getBehaviorDto().getLiked();
                if (this.conversation.getBehaviorDto().getLiked() && isSelect) {
                    this.conversation.updateLikeCount(false);
                    this.conversation.getBehaviorDto().setLiked(false);
                }
                ZitiaoDetailsViewModelJava rewriteLoadingMap = ((DetailListener) this.selectListener).host.rewriteLoadingMap;
                long voteCount = this.conversation.getLikeCount();
                if (rewriteLoadingMap.getUser() != null) {
                    RequestCenter.getInstance().execute(rewriteLoadingMap.api.dislike(rewriteLoadingMap.getConversation().getPublisher().getUid(), rewriteLoadingMap.getConversation().getId(), previousState, rewriteLoadingMap.getUser().getGender(), !isSelect), new LikeRequestCallback(rewriteLoadingMap, isSelect, "4"));
                }
                ((DetailListener) this.selectListener).host.subCommentLiveData.updateLikeState(false, voteCount);
            }
        }
        // Runs whether or not the listener branch ran, so setData's restore calls still write the
        // flags.
        if (isDislikeBtn) {
            this.conversation.getBehaviorDto().setLiked(isSelect);
        } else {
            this.conversation.getBehaviorDto().setDisliked(isSelect);
        }
        refreshLikeCount();
    }

    /**
     * Shows only the last two digits: h is VISIBLE above 99 and otherwise INVISIBLE, keeping its
     * space, and g is GONE when the tens digit is zero. For 42, g shows 4 and i shows 2; for 105,
     * h shows, g is gone and i shows 5; for 7, g is gone and i shows 7.
     */
    public final void refreshLikeCount() {
        long count = this.conversation.getLikeCount();
        this.binding.h.setVisibility(count > 99 ? 0 : 4);
        // tens digit, hidden when it is zero
        int second = (int) (count / 10 % 10);
        this.binding.g.setVisibility(second <= 0 ? 8 : 0);
        this.binding.g.setImageDrawable(getResources().getDrawable(getLikeDrawableRes(second)));
        int ones = (int) (count % 10);
        this.binding.i.setImageDrawable(getResources().getDrawable(getLikeDrawableRes(ones)));
    }

    /**
     * Any value outside 1 to 9, including 0 or a negative digit from a negative count, gets the
     * zero image.
     */
    public final int getLikeDrawableRes(int number) {
        switch (number) {
            case 1:
                return R.drawable.ic_behavior_like_num_1;
            case 2:
                return R.drawable.ic_behavior_like_num_2;
            case 3:
                return R.drawable.ic_behavior_like_num_3;
            case 4:
                return R.drawable.ic_behavior_like_num_4;
            case 5:
                return R.drawable.ic_behavior_like_num_5;
            case 6:
                return R.drawable.ic_behavior_like_num_6;
            case 7:
                return R.drawable.ic_behavior_like_num_7;
            case 8:
                return R.drawable.ic_behavior_like_num_8;
            case 9:
                return R.drawable.ic_behavior_like_num_9;
            default:
                return R.drawable.ic_behavior_like_num_0;
        }
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * Declares no methods; notifyLikeChanged casts instances to DetailListener to reach its host.
     */
    public interface OnSelectListener {
    }
}
