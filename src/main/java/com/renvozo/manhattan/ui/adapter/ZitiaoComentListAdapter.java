/*
 * Shows a two-level comment list: top-level comments (view type 100), their replies (200) and a
 * footer row under each comment (300) that expands, collapses or pages in replies. getItemType
 * maps each node class to the same numbers the providers return from getItemViewType, so the two
 * must change together. All providers share the adapter's fragment and viewModel: taps open a user
 * page, open the fragment's reply input or send like requests through RequestCenter, and long
 * presses open an options popup at the touch point recorded while binding the row.
 */
package com.renvozo.manhattan.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renvozo.manhattan.R;
import com.renvozo.manhattan.databinding.ViewBasicCommentBinding;
import com.renvozo.manhattan.databinding.ViewBasicCommentFooterBinding;
import com.renvozo.manhattan.databinding.ViewBasicCommentSubBinding;
import com.renvozo.manhattan.kt.model.bean.UserModel;
import com.renvozo.manhattan.kt.ui.user.UserHomePagerActivity;
import com.renvozo.manhattan.repository.model.CommentModel;
import com.renvozo.manhattan.repository.model.CommentSubModel;
import com.renvozo.manhattan.repository.model.SpeakerModel;
import com.renvozo.manhattan.ui.vip.VipBottomSheetDialogFragment;
import com.renvozo.manhattan.ui.vip.ZitiaoCommentSelectPopupWindow;
import com.renvozo.manhattan.ui.vip.ZitiaoDetailsViewModelJava;

import com.renvozo.manhattan.util.TimeFormatter;
import app.download.permission.ImageLoader;
import core.app.main.net.request.center.RequestCenter;
import core.app.main.ui.adapter.CommentOptionListener;
import core.app.main.ui.adapter.SubCommentOptionListener;
import core.app.main.ui.adapter.node.CommentNode;
import core.app.main.ui.adapter.node.FooterNode;
import core.app.main.ui.adapter.node.CommentSubNode;
import core.app.main.ui.viewmodel.CommentLoadCallback;
import core.app.main.ui.viewmodel.SubCommentLikeCallback;
import com.blankj.utilcode.util.CollectionUtils;
import app.utils.ResUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Flat node adapter with one provider per row type, all registered in the constructor;
 * LoadMoreModule enables the library's load-more support for the list as a whole.
 */
public class ZitiaoComentListAdapter extends BaseNodeAdapter implements LoadMoreModule {
    /**
     * Host fragment, used by the providers to show the reply input and as the owner passed to the
     * options popup.
     */
    public VipBottomSheetDialogFragment fragment;
    /**
     * Supplies the current zitiao, the logged-in user, the owner check and the api used to build
     * reply and like requests.
     */
    public ZitiaoDetailsViewModelJava viewModel;

    public ZitiaoComentListAdapter(VipBottomSheetDialogFragment fragment, ZitiaoDetailsViewModelJava viewModel) {
        super();
        // Providers must be registered before any data is bound, or the view types returned by
        // getItemType have no provider to create their rows.
        this.addNodeProvider(new CommentProvider());
        this.addNodeProvider(new SubCommentProvider());
        this.addFooterNodeProvider(new FooterProvider());
        this.fragment = fragment;
        this.viewModel = viewModel;
    }

    /**
     * Walks the flattened data list and returns the first top-level node whose comment id matches,
     * skipping reply and footer nodes; returns null when none matches, including on an empty list.
     * Replies of collapsed comments are not in the list, but that does not matter because only
     * top-level nodes are compared.
     */
    @Nullable
    public CommentNode findCommentNode(long commentId) {
        List<BaseNode> data = getData();
        for (BaseNode item : data) {
            if (item instanceof CommentNode) {
                CommentNode commentNode = (CommentNode) item;
                if (commentNode.comment.getId() == commentId) {
                    return commentNode;
                }
            }
        }
        return null;
    }

    /**
     * The numbers here must match each provider's getItemViewType: 100 for CommentProvider, 200
     * for SubCommentProvider and 300 for FooterProvider. Any other node class gets -1, which no
     * registered provider handles.
     */
    @Override
    public int getItemType(@NotNull List<? extends BaseNode> data, int position) {
        BaseNode item = data.get(position);
        if (item instanceof CommentNode) {
            return 100;
        } else if (item instanceof CommentSubNode) {
            return 200;
        } else if (item instanceof FooterNode) {
            return 300;
        }
        return -1;
    }

    public static String getLogTag() {
        return "ZitiaoComentListAdapter";
    }

    /**
     * Footer row bound under each comment; its FooterNode points back to the parent CommentNode,
     * whose expanded state, child list and hasMore flag decide what the toggle shows and does.
     */
    public class FooterProvider extends BaseNodeProvider {
        @Override
        public int getItemViewType() {
            return 300;
        }

        @Override
        public int getLayoutId() {
            return R.layout.view_basic_comment_footer;
        }

        /**
         * The toggle is hidden when the parent comment has no replies. It reads "shrink" with an
         * up arrow only when the comment is expanded and hasMore is set; in every other case it
         * reads "expand" with a down arrow, including expanded with hasMore unset, where a tap
         * fetches more replies instead of collapsing.
         */
        @Override
        public void convert(@NotNull BaseViewHolder holder, Object item) {
            BaseNode baseNode = (BaseNode) item;
            ViewBasicCommentFooterBinding binding = (ViewBasicCommentFooterBinding) holder.getBinding();
            CommentNode commentNode = ((FooterNode) baseNode).commentNode;
            if (CollectionUtils.isEmpty(commentNode.getChildNode())) {
                binding.tvExpand.setVisibility(View.GONE);
                return;
            }
            binding.tvExpand.setVisibility(View.VISIBLE);
            if (commentNode.isExpanded() && commentNode.hasMore) {
                binding.tvExpand.setText(ResUtils.getString(R.string.comment_shrink));
                binding.tvExpand.setCompoundDrawablesWithIntrinsicBounds(ResUtils.getDrawable(R.drawable.ic_basic_arrow_to_up), null, null, null);
            } else {
                binding.tvExpand.setText(ResUtils.getString(R.string.comment_expand));
                binding.tvExpand.setCompoundDrawablesWithIntrinsicBounds(ResUtils.getDrawable(R.drawable.ic_basic_arrow_to_down), null, null, null);
            }
        }

        /**
         * Attaching the binding to the item view here lets holder.getBinding() in convert and
         * onClick return it for this holder.
         */
        @Override
        public void onViewHolderCreated(@NotNull BaseViewHolder viewHolder, int viewType) {
            super.onViewHolderCreated(viewHolder, viewType);
            ViewBasicCommentFooterBinding.bind(viewHolder.itemView);
        }

        /**
         * Three outcomes, keyed on the parent's state. If it is expanded with hasMore set, the
         * replies are collapsed. If it is expanded without hasMore, the next page of replies is
         * requested. If it is collapsed, it is expanded, and the label changes to "shrink" only
         * when hasMore is set. The adapter position of the parent comment, not the footer's own
         * position, is what collapse and expand act on.
         */
        @Override
        public void onClick(@NotNull BaseViewHolder helper, @NotNull View view, Object data, int position) {
            BaseNode baseNode = (BaseNode) data;
            super.onClick(helper, view, baseNode, position);
            ViewBasicCommentFooterBinding binding = (ViewBasicCommentFooterBinding) helper.getBinding();
            CommentNode commentNode = ((FooterNode) baseNode).commentNode;
            if (commentNode.isExpanded()) {
                if (commentNode.hasMore) {
                    ZitiaoComentListAdapter.this.collapse(ZitiaoComentListAdapter.this.getItemPosition(commentNode), true);
                    binding.tvExpand.setText(ResUtils.getString(R.string.comment_expand));
                    binding.tvExpand.setCompoundDrawablesWithIntrinsicBounds(ResUtils.getDrawable(R.drawable.ic_basic_arrow_to_down), null, null, null);
                } else {
                    // Load further replies after the last one already loaded.
                    long idComemnt = commentNode.comment.getId();
                    // 0 is sent as the "after" id when no replies are loaded yet, or when the last
                    // reply has no model.
                    long idSubCommentLast = 0L;
                    if (!CollectionUtils.isEmpty(commentNode.childNodes)) {
                        // This loop only logs each loaded reply; the paging cursor comes from the
                        // last child alone, and the cast assumes every child is a CommentSubNode.
                        for (BaseNode subCommentNode : commentNode.childNodes) {
                            CommentSubNode subNode = (CommentSubNode) subCommentNode;
                            Log.d("getLastSubCommentId", subNode.subComment.getBody() + " - " + subNode.subComment.getId());
                        }
                        BaseNode lastNode = commentNode.childNodes.get(commentNode.childNodes.size() - 1);
                        CommentSubModel subCommentLast = ((CommentSubNode) lastNode).subComment;
                        if (subCommentLast != null) {
                            idSubCommentLast = subCommentLast.getId();
                            Log.d("getLastSubCommentId", "find the : " + subCommentLast.getBody() + " - " + subCommentLast.getId());
                        }
                    }

                    Log.d(ZitiaoComentListAdapter.getLogTag(), "loadMore idComemnt->" + idComemnt + "  idSubCommentLast->" + idSubCommentLast);
                    ZitiaoDetailsViewModelJava viewModel = ZitiaoComentListAdapter.this.viewModel;

                    // Asks for up to 6 replies after idSubCommentLast. For example, with loaded
                    // replies whose last id is 42, the request is (comment id, 42, 6).
                    // CommentLoadCallback gets the view model and the parent comment id, so
                    // results are handled outside this adapter.
                    RequestCenter.getInstance().enqueue(viewModel.api.getSubComments(idComemnt, Long.valueOf(idSubCommentLast), 6L), new CommentLoadCallback(viewModel, idComemnt));
                }
            } else {
                ZitiaoComentListAdapter.this.expand(ZitiaoComentListAdapter.this.getItemPosition(commentNode), true);
                if (commentNode.hasMore) {
                    binding.tvExpand.setText(ResUtils.getString(R.string.comment_shrink));
                    binding.tvExpand.setCompoundDrawablesWithIntrinsicBounds(ResUtils.getDrawable(R.drawable.ic_basic_arrow_to_up), null, null, null);
                }
            }
        }
    }

    /**
     * Provider for reply rows. touchX and touchY hold raw screen coordinates of the latest touch
     * on any reply row bound by this provider; they are shared by all its rows and overwritten on
     * every touch event.
     */
    public class SubCommentProvider extends BaseNodeProvider {
        public int touchX;
        public int touchY;

        @Override
        public int getItemViewType() {
            return 200;
        }

        @Override
        public int getLayoutId() {
            return R.layout.view_basic_comment_sub;
        }

        /**
         * rl_root is registered both for taps (open the reply input) and for long presses (open
         * the options popup).
         */
        public SubCommentProvider() {
            this.addChildClickViewIds(R.id.cv_avatar, R.id.tv_nick_time, R.id.tv_nick_reply, R.id.tv_like, R.id.rl_root);
            this.addChildLongClickViewIds(R.id.rl_root);
        }

        /**
         * Both reply labels are hidden first because holders are reused; without that reset a
         * recycled row could keep another reply's "reply to" name. They are shown again only when
         * a replied user exists and has a different uid from the author, so someone replying to
         * their own reply shows no label. The time, body, touch listener and like state are set
         * even when the author is null.
         */
        @Override
        public void convert(@NotNull BaseViewHolder helper, Object item) {
            BaseNode baseNode = (BaseNode) item;
            ViewBasicCommentSubBinding binding = (ViewBasicCommentSubBinding) helper.getBinding();
            if (binding != null) {
                CommentSubModel commentSub = ((CommentSubNode) baseNode).subComment;
                binding.tvReplyLabel.setVisibility(View.GONE);
                binding.tvNickReply.setVisibility(View.GONE);
                if (commentSub.getCreateUser() != null) {
                    ImageLoader.loadImage(this.getContext(), commentSub.getCreateUser().getAvatar(), binding.ivAvatar);
                    binding.tvNickname.setText(commentSub.getCreateUser().getNickname());
                    if (commentSub.getRepliedUser() != null && commentSub.getRepliedUser().getUid() != commentSub.getCreateUser().getUid()) {
                        binding.tvNickReply.setText(commentSub.getRepliedUser().getNickname());
                        binding.tvNickReply.setVisibility(View.VISIBLE);
                        binding.tvReplyLabel.setVisibility(View.VISIBLE);
                    }
                }

                binding.tvTime.setText(TimeFormatter.format(commentSub.getCreateTime()));
                binding.tvBody.setText(commentSub.getBody());
                // Remember the touch point so the long-press popup opens there.
                binding.rlRoot.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent e) {
                        SubCommentProvider.this.touchX = (int) e.getRawX();
                        SubCommentProvider.this.touchY = (int) e.getRawY();
                        return false;
                    }
                });
                // A missing behaviour object counts as not liked.
                this.setLikeState(binding, commentSub.getBehaviorDto() != null && commentSub.getBehaviorDto().getLiked(), commentSub.getLikeCount());
            }
        }

        @Override
        public void onViewHolderCreated(@NotNull BaseViewHolder viewHolder, int viewType) {
            super.onViewHolderCreated(viewHolder, viewType);
            ViewBasicCommentSubBinding.bind(viewHolder.itemView);
        }

        /**
         * The avatar and the nickname-with-time open the author's page. The reply nickname opens
         * the replied user's page. A row tap opens the reply input aimed at the parent comment
         * (parentId), quoting this reply's author and body. The like button updates the view at
         * once and sends the request only when the view model has a user.
         */
        @Override
        public void onChildClick(@NotNull BaseViewHolder holder, @NotNull View view, Object data, int position) {
            BaseNode baseNode = (BaseNode) data;
            super.onChildClick(holder, view, baseNode, position);
            CommentSubNode subNode = (CommentSubNode) baseNode;
            Context ct;
            UserModel user;
            switch (view.getId()) {
                case R.id.cv_avatar:
                case R.id.tv_nick_time:
                    UserHomePagerActivity.Companion.start(this.getContext(), subNode.subComment.getCreateUser(), null);
                    return;
                case R.id.tv_nick_reply:
                    ct = this.getContext();
                    user = subNode.subComment.getRepliedUser();
                    UserHomePagerActivity.Companion.start(ct, user, null);
                    return;
                case R.id.rl_root:
                    ZitiaoComentListAdapter.this.fragment.showReplyInput(ZitiaoComentListAdapter.this.viewModel.getZitiao().getId(), subNode.parentId, subNode.subComment.getCreateUser(), subNode.subComment.getBody());
                    return;
                case R.id.tv_like:
                    // The current count comes back from the tag that setLikeState stores, so it is
                    // always a Long. For example, with the button selected and a tag of 5, the row
                    // redraws unselected with 4; with it unselected and a tag of 5, it redraws
                    // selected with 6.
                    long likeCount = (Long) view.getTag();
                    likeCount = view.isSelected() ? likeCount - 1L : likeCount + 1L;
                    this.setLikeState((ViewBasicCommentSubBinding) holder.getBinding(), !view.isSelected(), likeCount);
                    ZitiaoDetailsViewModelJava viewModel = ZitiaoComentListAdapter.this.viewModel;
                    boolean liked = !view.isSelected();
                    long discussId = subNode.parentId;
                    long commentId = subNode.subComment.getId();
                    // Without a logged-in user, the changed selection and count stay local to the
                    // row and no request is sent.
                    if (viewModel.getUser() != null) {
                        RequestCenter.getInstance().enqueue(viewModel.api.likeSubComment(viewModel.getZitiao().getId(), discussId, commentId, false, liked), new SubCommentLikeCallback(viewModel));
                        return;
                    }
                    return;
                default:
                    return;
            }
        }

        /**
         * uid stays -1 when the reply or its author is missing, and isOwner(uid) decides the
         * ownership flag the popup is built with. The popup opens at the last touch point recorded
         * in convert. Returning true marks the long press as handled.
         */
        @Override
        public boolean onChildLongClick(@NotNull BaseViewHolder holder, @NotNull View view, Object data, int position) {
            BaseNode baseNode = (BaseNode) data;
            CommentSubNode item = (CommentSubNode) baseNode;
            long uid = -1L;
            if (item != null && item.subComment != null && item.subComment.getCreateUser() != null) {
                uid = item.subComment.getCreateUser().getUid();
            }

            ZitiaoCommentSelectPopupWindow popupWindow = new ZitiaoCommentSelectPopupWindow(ZitiaoComentListAdapter.this.fragment, ZitiaoComentListAdapter.this.viewModel.isOwner(uid));
            popupWindow.setOnItemClickListener(new SubCommentOptionListener(this, item));
            popupWindow.showAtPoint(this.touchX, this.touchY);
            return true;
        }

        /**
         * Stores the count in the button's tag as well as its text, because onChildClick reads the
         * tag to compute the next value. A null binding leaves the row unchanged.
         */
        public void setLikeState(ViewBasicCommentSubBinding binding, boolean selected, long likeCount) {
            if (binding == null) {
            } else {
                binding.tvLike.setSelected(selected);
                binding.tvLike.setText(String.valueOf(likeCount));
                binding.tvLike.setTag(likeCount);
            }
        }
    }

    /**
     * Provider for top-level comment rows. It follows the same touch-point, popup and like pattern
     * as the reply provider, has no "reply to" label, and adds a block quoting the message the
     * comment refers to.
     */
    public class CommentProvider extends BaseNodeProvider {
        public int touchX;
        public int touchY;

        @Override
        public int getItemViewType() {
            return 100;
        }

        @Override
        public int getLayoutId() {
            return R.layout.view_basic_comment;
        }

        /**
         * The same row-tap and long-press split applies here as in SubCommentProvider; there is no
         * reply-nickname target on this row.
         */
        public CommentProvider() {
            this.addChildClickViewIds(R.id.cv_avatar, R.id.tv_nick_time, R.id.tv_like, R.id.rl_root);
            this.addChildLongClickViewIds(R.id.rl_root);
        }

        @Override
        public void onViewHolderCreated(@NotNull BaseViewHolder viewHolder, int viewType) {
            super.onViewHolderCreated(viewHolder, viewType);
            ViewBasicCommentBinding.bind(viewHolder.itemView);
        }

        /**
         * The avatar visibility and extraView visibility are reset on every bind because holders
         * are reused. The message block is shown only when the comment carries a message. Its
         * speaker is looked up through the current zitiao; when no speaker matches, the speaker
         * name is set to an empty string.
         */
        @Override
        public void convert(@NotNull BaseViewHolder helper, Object item) {
            BaseNode baseNode = (BaseNode) item;
            ViewBasicCommentBinding binding = (ViewBasicCommentBinding) helper.getBinding();
            if (binding != null) {
                CommentModel comment = ((CommentNode) baseNode).comment;
                binding.ivAvatar.setVisibility(View.VISIBLE);
                binding.extraView.setVisibility(View.GONE);
                if (comment.getUser() != null) {
                    ImageLoader.loadImage(this.getContext(), comment.getUser().getAvatar(), binding.ivAvatar);
                    binding.tvNickname.setText(comment.getUser().getNickname());
                }

                binding.tvTime.setText(TimeFormatter.format(comment.getCreateTime()));
                binding.tvBody.setText(comment.getBody());
                String nickName;
                if (comment.getMessageDto() != null) {
                    binding.layoutMessage.setVisibility(View.VISIBLE);
                    nickName = "";
                    SpeakerModel speakerModel = ZitiaoComentListAdapter.this.viewModel.getZitiao().getSpeakerByMessage(comment.getMessageDto());
                    if (speakerModel != null) {
                        // A full-width colon separates the speaker name from the quoted message
                        // body.
                        nickName = speakerModel.getNickname() + "：";
                        ImageLoader.loadImage(this.getContext(), speakerModel.getAvatar(), binding.ivSpeakerAvatar);
                    }

                    binding.tvSpeakerName.setText(nickName);
                    binding.tvMessageBody.setText(comment.getMessageDto().getBody());
                } else {
                    binding.layoutMessage.setVisibility(View.GONE);
                }

                this.setLikeState(binding, comment.getBehaviorDto() != null && comment.getBehaviorDto().getLiked(), comment.getLikeCount());
                // Remember the touch point so the long-press popup opens there.
                binding.rlRoot.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent e) {
                        CommentProvider.this.touchX = (int) e.getRawX();
                        CommentProvider.this.touchY = (int) e.getRawY();
                        return false;
                    }
                });
            }
        }

        /**
         * uid stays -1 when the comment or its user is missing, and isOwner(uid) decides the
         * ownership flag for the popup, which opens at the point recorded by the touch listener
         * set in convert.
         */
        @Override
        public boolean onChildLongClick(@NotNull BaseViewHolder holder, @NotNull View view, Object data, int position) {
            BaseNode baseNode = (BaseNode) data;
            CommentNode item = (CommentNode) baseNode;
            long uid = -1L;
            if (item != null && item.comment != null && item.comment.getUser() != null) {
                uid = item.comment.getUser().getUid();
            }

            ZitiaoCommentSelectPopupWindow popupWindow = new ZitiaoCommentSelectPopupWindow(ZitiaoComentListAdapter.this.fragment, ZitiaoComentListAdapter.this.viewModel.isOwner(uid));
            popupWindow.setOnItemClickListener(new CommentOptionListener(this, item));
            popupWindow.showAtPoint(this.touchX, this.touchY);
            return true;
        }

        /**
         * A row tap opens the reply input aimed at this comment's own id, quoting its author and
         * body. The like button changes the count and selection in place and then hands off to
         * viewModel.likeComment, with no user check inside this adapter.
         */
        @Override
        public void onChildClick(@NotNull BaseViewHolder holder, @NotNull View view, Object data, int position) {
            BaseNode baseNode = (BaseNode) data;
            super.onChildClick(holder, view, baseNode, position);
            CommentNode item = (CommentNode) baseNode;
            Context ct;
            long id;
            UserModel user;
            switch (view.getId()) {
                case R.id.cv_avatar:
                case R.id.tv_nick_time:
                    ct = this.getContext();
                    user = item.comment.getUser();
                    UserHomePagerActivity.Companion.start(ct, user, null);
                    return;
                case R.id.rl_root:
                    ZitiaoComentListAdapter.this.fragment.showReplyInput(ZitiaoComentListAdapter.this.viewModel.getZitiao().getId(), item.comment.getId(), item.comment.getUser(), item.comment.getBody());
                    return;
                case R.id.tv_like:
                    // The count is read back from the tag written by setLikeState, and the
                    // arithmetic matches the reply rows: for example, a selected button with a tag
                    // of 10 redraws unselected with 9.
                    long likeCount = (Long) view.getTag();
                    likeCount = view.isSelected() ? likeCount - 1L : likeCount + 1L;
                    this.setLikeState((ViewBasicCommentBinding) holder.getBinding(), !view.isSelected(), likeCount);
                    id = item.comment.getId();
                    ZitiaoComentListAdapter.this.viewModel.likeComment(!view.isSelected(), id);
                    return;
                default:
                    return;
            }
        }

        /**
         * Keeps text, selection and tag in step; the tag is the source of the next count that
         * onChildClick reads. A null binding leaves the row unchanged.
         */
        public void setLikeState(ViewBasicCommentBinding binding, boolean selected, long likeCount) {
            if (binding == null) {
            } else {
                binding.tvLike.setSelected(selected);
                binding.tvLike.setText(String.valueOf(likeCount));
                binding.tvLike.setTag(likeCount);
            }
        }
    }
}
