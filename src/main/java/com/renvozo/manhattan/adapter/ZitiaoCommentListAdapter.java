/*
 * Shows the comments under a conversation as a tree: top-level comments, their replies, and a
 * footer under each comment that expands, collapses or loads more replies. The adapter registers
 * three providers whose view types 100, 200 and 300 must match the numbers returned by
 * getItemType, so each node class is drawn by its own layout. Binding reads the quoted message,
 * speaker and media positions from the shared view model's conversation. Clicks open reply
 * dialogs, profiles, media previews and like actions, and the footer either toggles the expansion
 * or asks the view model for the next page of replies.
 */
package com.renvozo.manhattan.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renvozo.manhattan.R;
import com.renvozo.manhattan.databinding.ViewBasicCommentBinding;
import com.renvozo.manhattan.databinding.ViewBasicCommentFooterBinding;
import com.renvozo.manhattan.databinding.ViewBasicCommentSubBinding;
import com.renvozo.manhattan.model.bean.BehaviorBean;
import com.renvozo.manhattan.model.bean.CommentBean;
import com.renvozo.manhattan.model.bean.CommentSubBean;
import com.renvozo.manhattan.model.bean.ConversationBean;
import com.renvozo.manhattan.model.bean.MessageBean;
import com.renvozo.manhattan.model.bean.SpeakerBean;
import com.renvozo.manhattan.ui.user.UserHomePagerActivity;
import com.renvozo.manhattan.ui.vip.CommentListBottomSheetDialog;
import com.renvozo.manhattan.ui.vip.ZitiaoCommentSelectPopup;
import com.renvozo.manhattan.ui.vip.ZitiaoDetailsViewModel;
import com.renvozo.manhattan.widget.dialog.MessageSingleShowDialog;

import java.util.ArrayList;
import java.util.List;

import app.main.common.adapter.node.CommentFooterNode;
import app.main.common.adapter.node.CommentNode;
import app.main.common.adapter.node.CommentSubNode;
import app.main.common.adapter.CommentItemClickListener;
import app.main.common.adapter.CommentLikeClickListener;
import app.main.common.adapter.CommentSubItemClickListener;
import app.main.common.adapter.CommentSubTouchListener;
import app.main.common.adapter.CommentTouchListener;
import com.renvozo.manhattan.utils.ConfigConstants;
import app.main.common.util.MediaPreviewer;
import com.renvozo.manhattan.utils.UserManager;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.VibrateUtils;
import com.blankj.utilcode.util.ResourceUtils;
import app.download.permission.ImageLoader;
import com.renvozo.manhattan.util.TimeFormatter;
import app.clipboard.ToastUtils;

import org.jetbrains.annotations.NotNull;

/**
 * 评论列表：评论、子评论与展开/收起底栏
 */
public class ZitiaoCommentListAdapter extends BaseNodeAdapter implements LoadMoreModule {

    /**
     * Starting value for the popup anchor coordinates in both comment providers, so a popup shown
     * before any anchor is written opens at 0, 0.
     */
    public static final int DEFAULT = 0;

    /**
     * Host sheet used as the parent of popups, as the fragment manager for dialogs and previews,
     * and as the entry point for reply dialogs.
     */
    public CommentListBottomSheetDialog bottomSheet;
    /**
     * Shared source of the conversation data used while binding, and the target of like and
     * load-more requests.
     */
    public ZitiaoDetailsViewModel viewModel;
    /**
     * Filled only when the view model already holds a conversation at construction; otherwise it
     * stays null.
     */
    public Long conversationId;

    /**
     * Registers the top-level comment and reply providers as node providers and the
     * expand/collapse provider as a footer provider, then caches the conversation id if one is
     * available yet.
     */
    public ZitiaoCommentListAdapter(CommentListBottomSheetDialog bottomSheet, ZitiaoDetailsViewModel viewModel) {
        this.addNodeProvider(new CommentNodeProvider());
        this.addNodeProvider(new SubCommentNodeProvider());
        this.bottomSheet = bottomSheet;
        this.addFooterNodeProvider(new FooterNodeProvider());
        this.viewModel = viewModel;
        if (viewModel.getConversation() != null) {
            conversationId = viewModel.getConversation().getId();
        }
    }

    /**
     * Scans the flattened adapter data in order and returns the first top-level comment whose id
     * matches, or null. Reply and footer nodes are skipped, so a reply id never matches here. The
     * cost grows with the number of visible rows.
     */
    public CommentNode findCommentNode(long commentId) {
        for (BaseNode baseNode : getData()) {
            if (baseNode instanceof CommentNode) {
                CommentNode commentNode = (CommentNode) baseNode;
                if (commentNode.comment.getId() == commentId) {
                    return commentNode;
                }
            }
        }
        return null;
    }

    /**
     * Maps a node to the view type of the provider that draws it. Anything that is not a comment,
     * reply or footer gets -1, and no provider is registered for that value.
     */
    @Override
    public int getItemType(@NotNull List<? extends BaseNode> list, int i) {
        BaseNode baseNode = list.get(i);
        if (baseNode instanceof CommentNode) {
            return 100;
        } else if (baseNode instanceof CommentSubNode) {
            return 200;
        } else if (baseNode instanceof CommentFooterNode) {
            return 300;
        }
        return -1;
    }

    /**
     * Binds and handles input for top-level comment rows.
     */
    public class CommentNodeProvider extends BaseNodeProvider {

        /**
         * 弹窗的显示位置
         */
        public int anchorX = DEFAULT, anchorY = DEFAULT;

        public CommentNodeProvider() {
            // The root row is registered for both tap, which opens a reply, and long press, which
            // opens the action popup.
            addChildClickViewIds(R.id.iv_avatar, R.id.tv_nick, R.id.ll_like, R.id.rl_root, R.id.layout_quote);
            addChildLongClickViewIds(R.id.rl_root);
        }

        @Override
        public int getItemViewType() {
            return 100;
        }

        @Override
        public int getLayoutId() {
            return R.layout.view_basic_comment;
        }

        /**
         * Fills one comment row: author, time, body, an optional quote of a conversation message,
         * and the like state. The binding is taken from the holder, so rows without a bound layout
         * are left untouched.
         */
        @Override
        public void convert(@NotNull final BaseViewHolder baseViewHolder, BaseNode o) {
            BaseNode baseNode = o;
            ViewBasicCommentBinding binding = (ViewBasicCommentBinding) baseViewHolder.getBinding();
            if (binding == null) {
                return;
            }
            CommentNode cNode = (CommentNode) baseNode;
            CommentBean commentBean = cNode.comment;
            binding.avatarView.setVisibility(View.VISIBLE);
            // Avatar, badge and nickname are set only when the comment carries a user.
            if (commentBean.getUser() != null) {
                binding.avatarView.loadAvatar(commentBean.getUser().getAvatar());
                binding.avatarView.setBadgeCount(commentBean.getUser().getWinnerCount());
                binding.tvNick.setText(commentBean.getUser().getNickname());
            }

            binding.tvTime.setText(TimeFormatter.format(commentBean.getCreateTime()));
            binding.tvBody.setText(commentBean.getBody());
            // A comment that quotes a conversation message shows a quote block with the speaker
            // and a short text for the message.
            if (commentBean.getMessageDto() != null) {
                binding.layoutQuote.setVisibility(View.VISIBLE);
                // The speaker is resolved through the current conversation; without a conversation
                // no speaker name or avatar is shown.
                SpeakerBean speakerBean = viewModel.getConversation() != null ? viewModel.getConversation().getSpeakerByMessage(commentBean.getMessageDto()) : null;
                String speakerName = "";
                if (speakerBean != null) {
                    // A non-empty nickname gets a full-width colon appended, so a speaker called
                    // Kai is shown as "Kai：".
                    if (!StringUtils.isEmpty(speakerBean.getSpeakerNickname())) {
                        speakerName = speakerBean.getSpeakerNickname() + "：";
                    }

                    ImageLoader.loadImage(getContext(), speakerBean.getSpeakerAvatar(), binding.ivQuoteAvatar);
                }
                binding.tvQuoteSpeaker.setText(speakerName);


                TextView tvQuoteMessage = binding.tvQuoteMessage;

                MessageBean messageBean = commentBean.getMessageDto();
                int count = 0;
                String msgStr = messageBean.getBody();
                ConversationBean conversationBean = viewModel.getConversation();
                // Types 3, 4 and 6 show a label plus the message's position among media of that
                // kind in the conversation. With a position of 2 the voice label is followed by
                // "2"; a position of 0 or less shows the label with no number.
                switch (messageBean.getType()) {
                    // 文本
                    case 0:
                        msgStr = messageBean.getBody();
                        // Drawables are cleared for text because recycled rows may still hold a
                        // media icon from an earlier bind.
                        tvQuoteMessage.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        break;

                    // 语音
                    case 3:
                        // Without a conversation the position stays 0, so only the plain label is
                        // shown.
                        if (conversationBean != null) {
                            count = conversationBean.getVoicePositionInAllVoice(messageBean.getId());
                        }
                        msgStr = StringUtils.getString(R.string.base_voice) + (count > 0 ? String.valueOf(count) : "");
                        tvQuoteMessage.setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getDrawable(R.drawable.ic_comment_quote_voice), null, null, null);
                        break;

                    // 图片
                    case 4:
                        if (conversationBean != null) {
                            count = conversationBean.getImagePositionInAllImage(messageBean.getId());
                        }
                        msgStr = StringUtils.getString(R.string.base_image) + (count > 0 ? String.valueOf(count) : "");
                        tvQuoteMessage.setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getDrawable(R.drawable.ic_comment_quote_image), null, null, null);
                        break;

                    // 视频
                    case 6:
                        if (conversationBean != null) {
                            count = conversationBean.getVideoPositionInAllVideo(messageBean.getId());
                        }
                        msgStr = StringUtils.getString(R.string.base_video) + (count > 0 ? String.valueOf(count) : "");
                        tvQuoteMessage.setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getDrawable(R.drawable.ic_comment_quote_video), null, null, null);
                        break;

                    // Any other type shows its raw body with no icon, just like text.
                    default:
                        msgStr = messageBean.getBody();
                        tvQuoteMessage.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        break;
                }
                tvQuoteMessage.setText(msgStr);
            } else {
                // Hidden explicitly so a recycled row does not keep a quote from a previous
                // comment.
                binding.layoutQuote.setVisibility(View.GONE);
            }
            // A comment with no behavior data is shown as not liked.
            updateLikeState(binding, commentBean.getBehaviorDto() != null && commentBean.getBehaviorDto().getLiked(), commentBean.getLikeCount());

            // A new touch listener is attached on every bind and is given this provider.
            binding.rlRoot.setOnTouchListener(new CommentTouchListener(this));
        }

        @Override
        public void onViewHolderCreated(@NotNull BaseViewHolder viewHolder, int viewType) {
            super.onViewHolderCreated(viewHolder, viewType);
            ViewBasicCommentBinding binding = ViewBasicCommentBinding.bind(viewHolder.itemView);
        }

        /**
         * 显示长按弹窗
         */
        public boolean showSelectPopup(BaseNode baseNode) {
            CommentNode cNode = (CommentNode) baseNode;
            long id;
            if (cNode != null && cNode.comment != null && cNode.comment.getUser() != null) {
                id = cNode.comment.getUser().getUid();
            } else {
                id = -1;
            }
            boolean isSelfItem = id == UserManager.getUserId();
            ZitiaoCommentSelectPopup bottomListPopupView = new ZitiaoCommentSelectPopup(bottomSheet, isSelfItem);
            bottomListPopupView.setOnItemClickListener(new CommentItemClickListener(this, cNode));
            bottomListPopupView.showPopupWindow(anchorX, anchorY);
            return true;
        }

        @Override
        public boolean onChildLongClick(@NotNull BaseViewHolder helper, @NotNull View view, BaseNode item, int position) {
            BaseNode baseNode = item;
            return showSelectPopup(baseNode);
        }

        @Override
        public void onChildClick(@NotNull BaseViewHolder helper, @NotNull View view, BaseNode item, int position) {
            super.onChildClick(helper, view, item, position);
            CommentNode cNode = (CommentNode) item;
            int id = view.getId();
            switch (id) {
                // Tapping the quote opens the quoted message according to its type. A comment
                // without a quoted message does nothing.
                case R.id.layout_quote:
                    MessageBean messageDto = cNode.comment.getMessageDto();
                    if (messageDto == null) {
                        break;
                    }
                    switch (messageDto.getType()) {
                        // 文本
                        case 0:
                            // Text opens in a single-message dialog, but only when the body is not
                            // empty.
                            if (!TextUtils.isEmpty(messageDto.getBody())) {
                                new MessageSingleShowDialog(messageDto.getBody(), null, null, null).show(bottomSheet.getChildFragmentManager(), "");
                            }
                            break;

                        // 图片
                        case 4:
                            // For images the message body is passed as the single URL to preview.
                            // The fourth argument is false here and true in the video branch
                            // below.
                            ArrayList<String> imageUrls = new ArrayList<>();
                            imageUrls.add(messageDto.getBody());
                            MediaPreviewer.INSTANCE.preview(null, bottomSheet.getChildFragmentManager(), imageUrls, false, viewModel.getTeemoFrom(), true, false, 0);
                            break;

                        // 视频
                        case 6:
                            ArrayList<String> videoUrls = new ArrayList<>();
                            videoUrls.add(messageDto.getVideoUrl());
                            MediaPreviewer.INSTANCE.preview(null, bottomSheet.getChildFragmentManager(), videoUrls, true, viewModel.getTeemoFrom(), true, false, 0);
                            break;

                        // 语音
                        case 3:
                            // Voice needs a meta object with a non-empty voice URL; otherwise a
                            // toast is shown and nothing opens.
                            if (messageDto.getMeta() == null || TextUtils.isEmpty(messageDto.getMeta().getVoiceUrl())) {
                                ToastUtils.show(R.string.other_user_failed_to_upload_voice_through_screen_recording);
                                break;
                            }
                            // The dialog reuses the label that convert wrote into the quote text,
                            // such as the voice label followed by its position, so the row must
                            // have been bound first.
                            String voiceDesc = ((TextView) view.findViewById(R.id.tv_quote_message)).getText().toString();
                            new MessageSingleShowDialog(null, messageDto.getMeta().getVoiceUrl(), messageDto.getMeta().getLength(), voiceDesc).show(bottomSheet.getChildFragmentManager(), "");
                            break;

                        default:
                            break;
                    }
                    break;

                case R.id.rl_root:
                    //回复
                    bottomSheet.showReplyDialog(cNode.comment.getId(), cNode.comment.getId(), cNode.comment.getUser(), cNode.comment.getBody());
                    break;

                case R.id.iv_avatar:
                case R.id.tv_nick:
                    UserHomePagerActivity.Companion.start(context, cNode.comment.getUser(), null);
                    break;

                case R.id.ll_like:
                    // Liking goes through a login check, and CommentLikeClickListener receives the
                    // provider, node, tapped view and holder to do the work.
                    ConfigConstants.checkLogin(context, new CommentLikeClickListener(this, cNode, view, helper));
                    break;

                default:
            }
        }

        /**
         * 更新点赞图标和数字
         */
        public void updateLikeState(ViewBasicCommentBinding binding, boolean liked, long count) {
            if (binding == null) {
                return;
            }
            binding.llLike.setSelected(liked);
            binding.llLike.setTag(count);

            binding.tvLikeCount.setText(String.valueOf(count));
            if (!binding.ivLike.isAnimating()) {
                binding.ivLike.setImageResource(R.drawable.selector_srp_like);
            }
        }
    }

    /**
     * Binds and handles input for reply rows, which sit under a top-level comment.
     */
    public class SubCommentNodeProvider extends BaseNodeProvider {

        /**
         * 弹窗的显示位置
         */
        public int anchorX = DEFAULT, anchorY = DEFAULT;

        public SubCommentNodeProvider() {
            // Besides the author, the replied-to nickname is also clickable and opens that user's
            // profile.
            addChildClickViewIds(R.id.iv_avatar, R.id.tv_nick, R.id.tv_nick_reply, R.id.ll_like, R.id.rl_root);
            addChildLongClickViewIds(R.id.rl_root);
        }

        @Override
        public int getItemViewType() {
            return 200;
        }

        @Override
        public int getLayoutId() {
            return R.layout.view_basic_comment_sub;
        }

        @Override
        public void onViewHolderCreated(@NotNull BaseViewHolder viewHolder, int viewType) {
            super.onViewHolderCreated(viewHolder, viewType);
            ViewBasicCommentSubBinding binding = ViewBasicCommentSubBinding.bind(viewHolder.itemView);
        }

        @Override
        public void convert(@NotNull final BaseViewHolder baseViewHolder, BaseNode o) {
            BaseNode baseNode = o;
            ViewBasicCommentSubBinding binding = (ViewBasicCommentSubBinding) baseViewHolder.getBinding();
            if (binding == null) {
                return;
            }
            CommentSubBean commentBean = ((CommentSubNode) baseNode).subComment;
            binding.tvReplyLabel.setVisibility(View.GONE);
            binding.tvNickReply.setVisibility(View.GONE);
            if (commentBean.getCreateUser() != null) {
                ImageLoader.loadImage(getContext(), commentBean.getCreateUser().getAvatar(), binding.ivAvatar);
                binding.tvNick.setText(commentBean.getCreateUser().getNickname());
                // The "reply to" part is shown only when the reply targets a different user than
                // its author. If Kai answers Lee it appears; if Kai answers Kai, or no target is
                // given, it stays hidden.
                if (commentBean.getRepliedUser() != null && commentBean.getRepliedUser().getUid() != commentBean.getCreateUser().getUid()) {
                    binding.tvReplyLabel.setVisibility(View.VISIBLE);
                    binding.tvNickReply.setVisibility(View.VISIBLE);
                    binding.tvNickReply.setText(commentBean.getRepliedUser().getNickname());
                }
            }

            binding.tvTime.setText(TimeFormatter.format(commentBean.getCreateTime()));
            binding.tvBody.setText(commentBean.getBody());
            binding.rlRoot.setOnTouchListener(new CommentSubTouchListener(this));
            // Like state is applied last, which also stores the current count in the like view's
            // tag.
            updateLikeState(binding, commentBean.getBehaviorDto() != null && commentBean.getBehaviorDto().getLiked(), commentBean.getLikeCount());
        }

        /**
         * 显示长按弹窗
         */
        public boolean showSelectPopup(BaseNode baseNode) {
            CommentSubNode cNode = (CommentSubNode) baseNode;
            long id;
            if (cNode != null && cNode.subComment != null && cNode.subComment.getCreateUser() != null) {
                id = cNode.subComment.getCreateUser().getUid();
            } else {
                id = -1;
            }
            boolean isSelfItem = id == UserManager.getUserId();
            ZitiaoCommentSelectPopup bottomListPopupView = new ZitiaoCommentSelectPopup(bottomSheet, isSelfItem);
            bottomListPopupView.setOnItemClickListener(new CommentSubItemClickListener(this, cNode));
            bottomListPopupView.showPopupWindow(anchorX, anchorY);
            return true;
        }

        @Override
        public boolean onChildLongClick(@NotNull BaseViewHolder helper, @NotNull View view, BaseNode item, int position) {
            BaseNode baseNode = item;
            return showSelectPopup(baseNode);
        }

        @Override
        public void onChildClick(@NotNull BaseViewHolder helper, @NotNull View view, BaseNode item, int position) {
            super.onChildClick(helper, view, item, position);
            CommentSubNode cNode = (CommentSubNode) item;
            int id = view.getId();
            switch (id) {
                case R.id.rl_root:
                    // The reply keeps the parent comment as its thread id and targets this reply
                    // and its author.
                    bottomSheet.showReplyDialog(cNode.commentId, cNode.subComment.getId(), cNode.subComment.getCreateUser(), cNode.subComment.getBody());
                    break;

                case R.id.iv_avatar:
                case R.id.tv_nick:
                    UserHomePagerActivity.Companion.start(context, cNode.subComment.getCreateUser(), null);
                    break;

                case R.id.tv_nick_reply:
                    UserHomePagerActivity.Companion.start(context, cNode.subComment.getRepliedUser(), null);
                    break;

                case R.id.ll_like:
                    // The tag must already hold a Long, which updateLikeState stores during
                    // convert. The count is then updated right away, before any server response.
                    long likeCount = (Long) view.getTag();
                    // Worked case: with tag 5 and the view not selected, the new count is 6 and
                    // the reply becomes liked. With tag 5 and the view selected, the new count is
                    // 4.
                    long likeCountAfterClick = view.isSelected() ? likeCount - 1 : likeCount + 1;
                    cNode.subComment.setLikeCount(likeCountAfterClick);
                    if (cNode.subComment.getBehaviorDto() == null) {
                        // Behavior data is created on demand so the liked flag can be stored on
                        // replies that arrived without it.
                        cNode.subComment.setBehaviorDto(new BehaviorBean());
                    }
                    cNode.subComment.getBehaviorDto().setLiked(!view.isSelected());
                    // This also flips the selected state of the tapped view, because the tapped
                    // view is the bound like view. From here on, view.isSelected() is the new
                    // state.
                    updateLikeState((ViewBasicCommentSubBinding) helper.getBinding(), !view.isSelected(), likeCountAfterClick);

                    // 点赞动效
                    boolean isUnlike = !view.isSelected();
                    String json = !isUnlike ? "like.json" : "cancel_like.json";
                    LottieAnimationView animationView = helper.getView(R.id.iv_like);
                    animationView.setAnimation(json);
                    animationView.loop(false);
                    animationView.playAnimation();
                    if (!isUnlike) {
                        VibrateUtils.vibrate(5L);
                    }

                    // The request carries the new liked state together with the parent comment id
                    // and the reply id.
                    viewModel.likeCommentSub(view.isSelected(), cNode.commentId, cNode.subComment.getId());
                    break;

                default:
            }
        }

        /**
         * 更新点赞图标和数字
         */
        public void updateLikeState(ViewBasicCommentSubBinding binding, boolean liked, long count) {
            if (binding == null) {
                return;
            }

            binding.llLike.setSelected(liked);
            binding.llLike.setTag(count);
            binding.tvLikeCount.setText(String.valueOf(count));
            if (!binding.ivLike.isAnimating()) {
                binding.ivLike.setImageResource(R.drawable.selector_srp_like);
            }
        }
    }

    /**
     * Draws the footer under each comment and handles expanding, collapsing and paging of its
     * replies.
     */
    public class FooterNodeProvider extends BaseNodeProvider {

        @Override
        public int getItemViewType() {
            return 300;
        }

        @Override
        public int getLayoutId() {
            return R.layout.view_basic_comment_footer;
        }

        @Override
        public void convert(@NotNull BaseViewHolder baseViewHolder, BaseNode o) {
            BaseNode baseNode = o;
            ViewBasicCommentFooterBinding binding = (ViewBasicCommentFooterBinding) baseViewHolder.getBinding();
            CommentFooterNode node = (CommentFooterNode) baseNode;
            CommentNode commentNode = node.commentNode;
            // 子评论不少于 3 条时才显示展开/收起
            if (CollectionUtils.isEmpty(commentNode.getChildNode()) || !(commentNode.getChildNode().size() >= 3)) {
                binding.tvExpand.setVisibility(View.GONE);
                return;
            } else {
                binding.tvExpand.setVisibility(View.VISIBLE);
            }
            // "Shrink" with an up arrow appears only when the comment is expanded and every reply
            // is loaded; in all other cases "expand" with a down arrow is shown.
            if (commentNode.isExpanded() && node.commentNode.allLoaded) {
                binding.tvExpand.setText(StringUtils.getString(R.string.comment_shrink));
                binding.tvExpand.setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getDrawable(R.drawable.ic_basic_arrow_to_up), null, null, null);
            } else {
                binding.tvExpand.setText(StringUtils.getString(R.string.comment_expand));
                binding.tvExpand.setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getDrawable(R.drawable.ic_basic_arrow_to_down), null, null, null);
            }
        }

        @Override
        public void onViewHolderCreated(@NotNull BaseViewHolder viewHolder, int viewType) {
            super.onViewHolderCreated(viewHolder, viewType);
            ViewBasicCommentFooterBinding binding = ViewBasicCommentFooterBinding.bind(viewHolder.itemView);
        }

        @Override
        public void onClick(@NotNull BaseViewHolder helper, @NotNull View view, BaseNode o, int position) {
            BaseNode baseNode = o;
            super.onClick(helper, view, baseNode, position);
            ViewBasicCommentFooterBinding binding = (ViewBasicCommentFooterBinding) helper.getBinding();
            CommentFooterNode node = (CommentFooterNode) baseNode;
            CommentNode commentNode = node.commentNode;
            if (commentNode.isExpanded()) {
                // Fully loaded and expanded: the comment's replies are collapsed and the label
                // returns to "expand".
                if (commentNode.allLoaded) {
                    collapse(getItemPosition(commentNode), true);
                    binding.tvExpand.setText(StringUtils.getString(R.string.comment_expand));
                    binding.tvExpand.setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getDrawable(R.drawable.ic_basic_arrow_to_down), null, null, null);
                } else {
                    // 还有未加载的子评论，从最后一条之后继续加载
                    long idComment = commentNode.comment.getId();
                    // When the comment has no replies yet, 0 is sent as the last reply id.
                    long idSubCommentLast = 0;
                    if (!CollectionUtils.isEmpty(commentNode.getChildNode())) {
                        List<BaseNode> childNodes = commentNode.getChildNode();
                        // The last entry is cast to CommentSubNode, so the children must hold only
                        // CommentSubNode items.
                        CommentSubNode n = (CommentSubNode) childNodes.get(childNodes.size() - 1);
                        CommentSubBean subBean = n.subComment;
                        if (subBean != null) {
                            idSubCommentLast = subBean.getId();
                        }
                    }
                    Log.d("ZitiaoCommentListAdapter", "loadMore idComemnt->" + idComment + "  idSubCommentLast->" + idSubCommentLast);
                    // Requests up to 6 more replies after the last one shown. The view model's
                    // reply handling has to add them to the node and update allLoaded.
                    viewModel.requestCommentSubList(idComment, idSubCommentLast, 6L);
                }
            } else {
                // A collapsed comment is expanded first. The label changes to "shrink" only when
                // everything is loaded; otherwise it keeps "expand", so the next tap takes the
                // load-more branch.
                expand(getItemPosition(commentNode), true);
                if (commentNode.allLoaded) {
                    binding.tvExpand.setText(StringUtils.getString(R.string.comment_shrink));
                    binding.tvExpand.setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getDrawable(R.drawable.ic_basic_arrow_to_up), null, null, null);
                }

            }
        }
    }
}
