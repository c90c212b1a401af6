/*
 * Fills a block of top comments from a ConversationBean. It reuses the BasicCommentView children
 * already inside layoutComments, showing one child per top comment and hiding the rest. For each
 * comment it binds the user, the time, the body, an optional quoted message with a type-specific
 * icon and label, the like state, and click listeners. After the rows, the comment count picks one
 * of three footers: an empty view, a "look all" link with the count, or neither. Callers must call
 * setData again to refresh the rows.
 */
package com.renvozo.manhattan.widget.vip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.renvozo.manhattan.R;
import com.renvozo.manhattan.databinding.ViewZitiaoDetialBehaviorChoicenessBinding;
import com.renvozo.manhattan.model.bean.CommentBean;
import com.renvozo.manhattan.model.bean.ConversationBean;
import com.renvozo.manhattan.model.bean.MessageBean;
import com.renvozo.manhattan.model.bean.SpeakerBean;
import com.renvozo.manhattan.model.bean.UserBean;

import app.common.text.helper.MessageUriBuilder;
import app.download.permission.ImageLoader;
import com.renvozo.manhattan.util.TimeFormatter;
import app.core.ui.widget.vip.CommentLikeClickListener;
import app.core.ui.widget.vip.CommentReplyClickListener;
import app.core.ui.widget.vip.CommentUserClickListener;
import app.core.ui.widget.vip.LookAllCommentsClickListener;
import app.core.ui.widget.vip.MoreClickListener;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ResourceUtils;

public class ZitiaoDetailBehaviorChoicenessView extends LinearLayout {

    public ViewZitiaoDetialBehaviorChoicenessBinding binding;


    public ZitiaoDetailBehaviorChoicenessView(Context context) {
        this(context, null);
    }

    public interface ChoicenessClickListener {
        void onMoreClick();

        void onLookAllCommentsClick();

        void onLikeStateChanged(boolean like, long likeCount);


        void onUserClick(UserBean userBean);
    }


    /**
     * Each call rebinds every row and footer from scratch. The conversation must be non-null
     * because its accessors are called directly.
     */
    public void setData(ConversationBean conversation) {
        setComment(conversation);
    }


    /**
     * 设置评论
     */
    private void setComment(ConversationBean conversation) {
        // Rows come from the children already present, so the number of visible comments is capped
        // by the child count, and every child must be a BasicCommentView or the cast fails.
        // Example: with three children and two top comments, rows 0 and 1 are filled and row 2 is
        // hidden.
        for (int i = 0, size = binding.layoutComments.getChildCount(); i < size; i++) {
            BasicCommentView comment = (BasicCommentView) binding.layoutComments.getChildAt(i);
            // A null or empty list, or an index past the list size, sends the row to the GONE
            // branch below.
            if (conversation.getTopComments() != null && !conversation.getTopComments().isEmpty()
                    && i < conversation.getTopComments().size()) {
                comment.setVisibility(View.VISIBLE);
                CommentBean commentBean = conversation.getTopComments().get(i);
                comment.binding.avatarView.setVisibility(View.VISIBLE);
                if (commentBean.getUser() != null) {
                    comment.binding.avatarView.loadAvatar(commentBean.getUser().getAvatar());
                    comment.binding.avatarView.setBadgeCount(commentBean.getUser().getWinnerCount());
                    comment.binding.tvNick.setText(commentBean.getUser().getNickname());
                }
                comment.binding.tvTime.setText(TimeFormatter.format(commentBean.getCreateTime()));
                comment.binding.tvBody.setText(commentBean.getBody());
                if (commentBean.getMessageDto() != null) {
                    comment.binding.layoutQuote.setVisibility(View.VISIBLE);
                    // The name stays empty when no speaker matches the quoted message or the
                    // nickname is empty, so the quote then shows no speaker prefix. Otherwise a
                    // full-width colon is appended, for example "Ann" becomes "Ann：".
                    String name = "";
                    SpeakerBean speakerBean = conversation.getSpeakerByMessage(commentBean.getMessageDto());
                    if (speakerBean != null) {
                        if (!StringUtils.isEmpty(speakerBean.getSpeakerNickname())) {
                            name = speakerBean.getSpeakerNickname() + "：";
                        }
                        ImageLoader.INSTANCE.loadImage(comment.context, speakerBean.getSpeakerAvatar(), comment.binding.ivQuoteAvatar);
                    }
                    comment.binding.tvQuoteSpeaker.setText(name);
                    MessageBean message = commentBean.getMessageDto();
                    // The default is the raw body, so a type other than 0, 3, 4 or 6 shows its
                    // body with no icon.
                    String content = message.getBody();
                    switch (message.getType()) {
                        case 0: // text
                            content = message.getBody();
                            // Every branch sets or clears the left drawable because rows are
                            // reused across setData calls, and an icon from an earlier quote would
                            // otherwise stay on the text.
                            comment.binding.tvQuoteMessage.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            break;
                        case 3: // voice
                            int voicePosition = conversation.getVoicePositionInAllVoice(message.getId());
                            // The voice position is passed as text only when it is above 0. For
                            // example, position 2 passes "2", while 0 or a negative value passes
                            // an empty string. The video and image cases follow the same rule.
                            content = MessageUriBuilder.build(R.string.base_voice, new StringBuilder(), (voicePosition > 0 ? String.valueOf(voicePosition) : ""));
                            comment.binding.tvQuoteMessage.setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getDrawable(R.drawable.ic_comment_quote_voice), null, null, null);
                            break;
                        case 6: // video
                            int videoPosition = conversation.getVideoPositionInAllVideo(message.getId());
                            content = MessageUriBuilder.build(R.string.base_video, new StringBuilder(), (videoPosition > 0 ? String.valueOf(videoPosition) : ""));
                            comment.binding.tvQuoteMessage.setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getDrawable(R.drawable.ic_comment_quote_video), null, null, null);
                            break;
                        case 4: // image
                            int position = conversation.getImagePositionInAllImage(message.getId());
                            content = MessageUriBuilder.build(R.string.base_image, new StringBuilder(), (position > 0 ? String.valueOf(position) : ""));
                            comment.binding.tvQuoteMessage.setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getDrawable(R.drawable.ic_comment_quote_image), null, null, null);
                            break;
                        default:
                            comment.binding.tvQuoteMessage.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            break;
                    }
                    comment.binding.tvQuoteMessage.setText(content);
                } else {
                    comment.binding.layoutQuote.setVisibility(View.GONE);
                }
                // Listeners are created anew on each bind and capture this row and its current
                // comment, so a reused row never keeps the previous comment's handler.
                comment.binding.avatarView.setOnClickListener(new CommentUserClickListener(comment, commentBean));

                // A missing behavior object counts as not liked.
                boolean like = commentBean.getBehaviorDto() != null && commentBean.getBehaviorDto().getLiked();
                long likeCount = commentBean.getLikeCount();
                long commentId = commentBean.getId();
                comment.updateLikeState(like, likeCount);

                // The like listener receives this comment's id and -1L, and updateLikeState above
                // has already written the count into the row it reads from.
                comment.binding.viewLike.setOnClickListener(new CommentLikeClickListener(comment, commentId, -1L));
                comment.binding.tvBody.setOnClickListener(new CommentReplyClickListener(comment));
                comment.setOnItemClickListener(new BasicCommentView.ItemClickListener() {
                });
            } else {
                comment.setVisibility(View.GONE);
            }
        }
        // Example footers: a count of 0 shows the empty view; 5 or more shows the link with the
        // count appended; 1 to 4 hide both footers.
        if (conversation.getCommentCount() == 0) {
            binding.tvLookAllComments.setVisibility(View.GONE);
            binding.viewEmpty.setVisibility(View.VISIBLE);
        } else if (conversation.getCommentCount() > 4L) {
            String text = StringUtils.getString(R.string.detail_look_over_all_comment) + StringUtils.getString(R.string.detail_look_over_all_counts, conversation.getCommentCount());
            binding.tvLookAllComments.setText(text);
            binding.tvLookAllComments.setVisibility(View.VISIBLE);
            binding.viewEmpty.setVisibility(View.GONE);
        } else {
            binding.tvLookAllComments.setVisibility(View.GONE);
            binding.viewEmpty.setVisibility(View.GONE);
        }
        // These two listeners are attached on every call, even when the link is hidden.
        binding.tvLookAllComments.setOnClickListener(new LookAllCommentsClickListener(this));
        binding.viewMore.setOnClickListener(new MoreClickListener(this));
    }

    public ChoicenessClickListener listener;

    public void setOnItemClickListener(ChoicenessClickListener listener) {
        this.listener = listener;
    }

    public ZitiaoDetailBehaviorChoicenessView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        final View view = LayoutInflater.from(context).inflate(R.layout.view_zitiao_detial_behavior_choiceness, this);
        view.setTag("layout/view_zitiao_detial_behavior_choiceness_0");
        binding = DataBindingUtil.bind(view);
    }
}
