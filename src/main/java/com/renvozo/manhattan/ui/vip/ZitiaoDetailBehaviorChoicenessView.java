/*
 * Shows a conversation's top comments and top rewrites in two fixed sets of BasicCommentView rows
 * from the layout, filling rows from a ConversationModel and hiding the unused ones. setData fills
 * both sections. Each row's like, avatar and reply actions, and the "all" links, go through the
 * listener, which is cast to DetailPresenter to reach its activity and that activity's view model.
 * Likes are sent with the toggled state, and reply or "all" clicks open the detail sheet with 0
 * for comments and 1 for rewrites. A count above zero shows an "all" link with the total, and zero
 * shows the empty label instead.
 */
package com.renvozo.manhattan.ui.vip;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.renvozo.manhattan.R;
import com.renvozo.manhattan.databinding.ViewZitiaoDetialBehaviorChoicenessBinding;
import com.renvozo.manhattan.kt.model.bean.ConversationModel;
import com.renvozo.manhattan.kt.model.bean.RewriteModel;
import com.renvozo.manhattan.kt.model.bean.UserModel;
import com.renvozo.manhattan.kt.ui.user.UserHomePagerActivity;
import com.renvozo.manhattan.repository.model.CommentModel;
import com.renvozo.manhattan.repository.model.MessageModel;
import com.renvozo.manhattan.repository.model.SpeakerModel;
import com.renvozo.manhattan.ui.view.BasicCommentView;

import app.download.permission.ImageLoader;
import com.renvozo.manhattan.util.TimeFormatter;
import app.base.common.feature.detail.ConversationDataView;
import app.base.common.feature.detail.DetailPresenter;
import app.utils.ResUtils;

public class ZitiaoDetailBehaviorChoicenessView extends LinearLayout implements ConversationDataView {
    public ViewZitiaoDetialBehaviorChoicenessBinding binding;
    public BehaviorListener listener;

    public ZitiaoDetailBehaviorChoicenessView(Context context) {
        this(context, null);
    }

    public ZitiaoDetailBehaviorChoicenessView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View v = LayoutInflater.from(context).inflate(R.layout.view_zitiao_detial_behavior_choiceness, this);
        // DataBindingUtil.bind picks the binding class from this root tag, so the tag must match
        // the one generated for the layout.
        v.setTag("layout/view_zitiao_detial_behavior_choiceness_0");
        binding = DataBindingUtil.bind(v);
    }

    @Override
    public void setData(ConversationModel data) {
        setComment(data);
        setRewrite(data);
    }

    /**
     * The listener must be a DetailPresenter, since every click handler casts it to one; while it
     * is null, clicks do nothing.
     */
    public void setOnItemClickListener(BehaviorListener listener) {
        this.listener = listener;
    }

    private void setComment(ConversationModel data) {
        // The rows shown are the lesser of the child count and the number of top comments: with
        // three rows and two comments, the third row is hidden.
        for (int i = 0; i < binding.layoutComments.getChildCount(); i++) {
            // Every child of layoutComments must be a BasicCommentView.
            BasicCommentView child = (BasicCommentView) binding.layoutComments.getChildAt(i);
            if (data.getTopComments() == null || data.getTopComments().isEmpty() || i >= data.getTopComments().size()) {
                child.setVisibility(GONE);
                continue;
            }
            child.setVisibility(View.VISIBLE);
            CommentModel model = data.getTopComments().get(i);
            child.binding.ivAvatar.setVisibility(VISIBLE);
            child.binding.ivRewriteIcon.setVisibility(GONE);
            // Holds the quoted speaker's nickname followed by a full-width colon; it stays empty
            // when no speaker matches the quoted message.
            String speakerAvatar = "";
            // Avatar and nickname are left unchanged when the comment has no user.
            if (model.getUser() != null) {
                ImageLoader.INSTANCE.loadImage(child.context, model.getUser().getAvatar(), child.binding.ivAvatar);
                child.binding.tvNickname.setText(model.getUser().getNickname());
            }
            child.binding.tvTime.setText(TimeFormatter.format(model.getCreateTime()));
            child.binding.tvContent.setText(model.getBody());
            if (model.getMessageDto() != null) {
                child.binding.layoutQuote.setVisibility(VISIBLE);
                // The quote block names the speaker of the message this comment quotes.
                SpeakerModel speaker = data.getSpeakerByMessage(model.getMessageDto());
                if (speaker != null) {
                    speakerAvatar = speaker.getNickname() + "：";
                    ImageLoader.INSTANCE.loadImage(child.context, speaker.getAvatar(), child.binding.ivSpeakerAvatar);
                }
                child.binding.tvSpeakerName.setText(speakerAvatar);
                child.binding.tvQuoteContent.setText(model.getMessageDto().getBody());
            } else {
                child.binding.layoutQuote.setVisibility(GONE);
            }

            child.binding.ivAvatar.setOnClickListener(v -> child.onUserClick(model, v));
            // A missing behaviour record counts as not liked.
            boolean isLiked = (model.getBehaviorDto() != null && model.getBehaviorDto().getLiked());
            // Comments pass -1 as the last argument, while rewrites pass the id of the message
            // they rewrite.
            child.bindActions(isLiked, model.getLikeCount(), model.getId(), -1L);
            child.setOnItemClickListener(new BasicCommentView.OnItemClickListener2() {
                @Override
                public void onLikeClick(boolean liked, long conversationId, long causeId) {
                    if (listener != null) {
                        ZitiaoDetailsViewModelJava vm = ((DetailPresenter) listener).activity.viewModel;
                        // Sends the opposite of the current like state, so a like becomes an
                        // unlike and the reverse.
                        vm.likeComment(!liked, conversationId);
                    }
                }

                @Override
                public void onUserClick(UserModel userModel) {
                    if (listener != null) {
                        DetailPresenter presenter = (DetailPresenter) listener;
                        if (userModel != null) {
                            UserHomePagerActivity.Companion.start(presenter.activity, userModel, null);
                        }
                    }
                }

                @Override
                public void onReplyClick() {
                    if (listener != null) {
                        ZitiaoDetailActivityJava.showSheetFor(((DetailPresenter) listener).activity, 0, "5");
                    }
                }
            });
        }

        if (data.getCommentCount() > 0) {
            // The label joins the "all comments" text and the formatted count.
            binding.tvAllComments.setText(ResUtils.getString(R.string.detail_look_over_all_comment) + ResUtils.getString(R.string.detail_look_over_all_counts, data.getCommentCount()));
            binding.tvAllComments.setVisibility(View.VISIBLE);
            binding.tvCommentEmpty.setVisibility(GONE);
        } else {
            binding.tvAllComments.setVisibility(GONE);
            binding.tvCommentEmpty.setVisibility(View.VISIBLE);
        }
        // The listener is set even while the link is hidden, and it opens the same comment sheet
        // as a row's reply action.
        binding.tvAllComments.setOnClickListener(view -> {
            if (listener != null) {
                ZitiaoDetailActivityJava.showSheetFor(((DetailPresenter) listener).activity, 0, "5");
            }
        });
    }


    private void setRewrite(ConversationModel data) {
        // Rows are filled the same way as the comments, one per top rewrite.
        for (int i = 0; i < binding.layoutRewrites.getChildCount(); i++) {
            BasicCommentView child = (BasicCommentView) binding.layoutRewrites.getChildAt(i);
            if (data.getTopRewrites() == null || data.getTopRewrites().isEmpty() || i >= data.getTopRewrites().size()) {
                child.setVisibility(GONE);
                continue;
            }
            child.setVisibility(VISIBLE);
            RewriteModel model = data.getTopRewrites().get(i);
            MessageModel message = null;
            // Finds the message the rewrite replaces by id; the first match is used, and if none
            // matches, message stays null.
            for (MessageModel messageModel : data.getMessages()) {
                if (messageModel.getId() == model.getIdMessage()) {
                    message = messageModel;
                    break;
                }
            }

            String space = "";
            // Rewrite rows show the rewrite icon in place of the avatar, and no speaker avatar.
            child.binding.ivAvatar.setVisibility(GONE);
            child.binding.ivRewriteIcon.setVisibility(VISIBLE);
            if (model.getCreateUser() != null) {
                child.binding.tvNickname.setText(model.getCreateUser().getNickname());
            }
            child.binding.tvTime.setText(TimeFormatter.format(model.getCreateTime()));
            // The rewrite text is wrapped in double quotes.
            child.binding.tvContent.setText("\"" + model.getBody() + "\"");
            child.binding.ivSpeakerAvatar.setVisibility(GONE);
            child.binding.layoutQuote.setBackground(null);

            child.binding.viewRewriteMark.setVisibility(VISIBLE);
            // When the replaced message is found, its text and speaker name are shown struck
            // through under the rewrite.
            if (message != null) {
                child.binding.tvSpeakerName.setVisibility(VISIBLE);
                child.binding.tvQuoteContent.setVisibility(VISIBLE);
                child.binding.tvQuoteContent.setText(message.getBody());
                // Strike-through is added to the paint flags already set on this text.
                child.binding.tvQuoteContent.getPaint().setFlags(child.binding.tvQuoteContent.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                SpeakerModel speaker = data.getSpeakerByMessage(message);
                if (speaker != null && !TextUtils.isEmpty(speaker.getNickname())) {
                    space = speaker.getNickname() + "：";

                }
                child.binding.tvSpeakerName.setText(space);
                child.binding.tvSpeakerName.getPaint().setFlags(child.binding.tvSpeakerName.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            boolean isLiked = (model.getBehaviorDto() != null && model.getBehaviorDto().getLiked());
            child.bindActions(isLiked, model.getLikeCount(), model.getId(), model.getIdMessage());
            child.setOnItemClickListener(new BasicCommentView.OnItemClickListener2() {

                @Override
                public void onLikeClick(boolean liked, long conversationId, long causeId) {
                    if (listener != null) {
                        ZitiaoDetailsViewModelJava vm = ((DetailPresenter) listener).activity.viewModel;
                        // Unlike comments, a rewrite like also sends causeId, the message id bound
                        // through bindActions.
                        vm.likeRewrite(!liked, conversationId, causeId);
                    }
                }

                @Override
                public void onUserClick(UserModel userModel) {
                    if (listener != null) {
                        DetailPresenter presenter = (DetailPresenter) listener;
                        if (userModel != null) {
                            UserHomePagerActivity.Companion.start(presenter.activity, userModel, null);
                        }
                    }
                }

                @Override
                public void onReplyClick() {
                    if (listener != null) {
                        // Reply opens the sheet on the rewrite section, passing 1 instead of the 0
                        // used for comments.
                        ZitiaoDetailActivityJava.showSheetFor(((DetailPresenter) listener).activity, 1, "5");
                    }
                }
            });
        }
        if (data.getRewriteCount() > 0) {
            binding.tvAllRewrites.setText(ResUtils.getString(R.string.detail_look_over_all_rewrite) + ResUtils.getString(R.string.detail_look_over_all_counts, data.getRewriteCount()));
            binding.tvAllRewrites.setVisibility(View.VISIBLE);
            binding.tvRewriteEmpty.setVisibility(GONE);
        } else {
            binding.tvAllRewrites.setVisibility(GONE);
            binding.tvRewriteEmpty.setVisibility(View.VISIBLE);
        }
        binding.tvAllRewrites.setOnClickListener(view -> {
            if (listener != null) {
                ZitiaoDetailActivityJava.showSheetFor(((DetailPresenter) listener).activity, 1, "5");
            }
        });
    }

    /**
     * Declares no methods; the view never calls it and reaches everything through a cast to
     * DetailPresenter.
     */
    public interface BehaviorListener {

    }
}
