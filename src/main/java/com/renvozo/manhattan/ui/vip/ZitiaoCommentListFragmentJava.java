/*
 * Shows a paged list of comments, each with a nested list of replies, and keeps it in step with a
 * ZitiaoDetailsViewModelJava shared with the host activity. onCreateView inflates the binding and
 * obtains the view model. onViewCreated then builds the adapter, wires load-more to
 * requestCommentList(false), subscribes the handlers below to the view model's LiveData and asks
 * for the first page. Each handler turns model objects into nodes through NodeConverter, drops any
 * whose id is already in the adapter, and edits the adapter's node tree in place. A load failure
 * shows an error view with retry when the list is empty, and otherwise marks load-more as failed.
 */
package com.renvozo.manhattan.ui.vip;

import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.renvozo.manhattan.R;
import com.renvozo.manhattan.databinding.FragmentZitiaoCommentListBinding;
import com.renvozo.manhattan.repository.model.CommentModel;
import com.renvozo.manhattan.repository.model.CommentSubModel;
import com.renvozo.manhattan.repository.model.GeneralListModel;
import com.renvozo.manhattan.ui.BaseFragmentJava;
import com.renvozo.manhattan.ui.adapter.ZitiaoComentListAdapter;

import app.hangout.view.TeamLoadMoreView;
import app.hangout.view.EmptyViewHelper;
import app.base.common.feature.comment.node.CommentNode;
import app.base.common.feature.comment.node.CommentSubNode;
import app.base.common.feature.comment.node.FooterNode;
import app.base.common.feature.comment.node.NodeConverter;
import com.blankj.utilcode.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ZitiaoCommentListFragmentJava extends BaseFragmentJava {
    public static final String TAG = ZitiaoCommentListFragmentJava.class.getSimpleName();

    /**
     * Scoped to the activity when one is attached, so the detail screen and this list read and
     * write the same LiveData; set in onCreateView.
     */
    public ZitiaoDetailsViewModelJava viewModel;
    public FragmentZitiaoCommentListBinding binding;
    /**
     * Null until onViewCreated; the handlers check for null before touching it.
     */
    public ZitiaoComentListAdapter adapter;

    /**
     * Only the Boolean stored under key -1 is read: false starts the failure path, while true or a
     * missing entry does nothing. Both pageIdLiveData and loadingStateLiveData feed this method.
     */
    public final void onLoadStatus(Map<Long, Boolean> statue) {
        Log.d(TAG, "onLoadStatus");
        Boolean isLoadSuccess = statue.get(-1L);
        if (isLoadSuccess != null && !isLoadSuccess) {
            if (adapter.getData().isEmpty()) {
                // With no rows yet, the error view replaces the list; its retry asks for the first
                // page again and puts the loading view back until the next result arrives.
                adapter.setEmptyView(EmptyViewHelper.INSTANCE.createErrorView(getContext(), binding.rvComments, () -> {
                    viewModel.requestCommentList(true);
                    adapter.setEmptyView(EmptyViewHelper.INSTANCE.createLoadingView(getContext(), binding.rvComments));
                }));
            } else {
                // With rows already shown, only the load-more footer reports failure, so the
                // existing comments stay visible and paging can be retried.
                adapter.getLoadMoreModule().loadMoreFail();
            }

        }
    }

    /**
     * Adds a newly sent reply under its parent comment: data.first is the parent comment id and
     * data.second is the reply.
     */
    public final void onCommentSubSendComplete(Pair<Long, CommentSubModel> data) {
        Log.d(TAG, "onCommentSubSendComplete");
        if (adapter == null) {
            Log.d(TAG, "onCommentSubSendComplete adapter is null.");
            return;
        }

        if (data == null) {
            Log.d(TAG, "onCommentSubSendComplete data is null.");
            return;
        }

        long commentSubId = data.second.getId();

        boolean exist = false;
        // A reply whose id is already among the adapter's rows is ignored, so delivering the same
        // LiveData value again does not insert it twice.
        for (BaseNode node : adapter.getData()) {
            if (node instanceof CommentSubNode && ((CommentSubNode) node).comment.getId() == commentSubId) {
                exist = true;
                break;
            }
        }
        if (exist) {
            Log.d(TAG, "onCommentSubSendComplete commentSub has exist.");
            return;
        }

        // 要添加的二级评论具象体
        BaseNode addedCommentSubNode = NodeConverter.convertSub(data.first, data.second);
        if (addedCommentSubNode == null) {
            Log.d(TAG, "onCommentSubSendComplete but convertCommentSub is null.");
            return;
        }

        // 所属评论
        CommentNode addedParentCommentNode = adapter.findCommentNode(data.first);
        if (addedParentCommentNode == null) {
            Log.d(TAG, "onCommentSubSendComplete but parentComment is null.");
            return;
        }
        // nodeAddData inserts into the parent's child list, so a parent that never had replies
        // gets an empty list first.
        if (addedParentCommentNode.getChildNode() == null) {
            addedParentCommentNode.childNodes = new ArrayList<>();
        }
        // Index 0 puts the new reply at the top of its parent's replies.
        adapter.nodeAddData(addedParentCommentNode, 0, addedCommentSubNode);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_zitiao_comment_list, container, false);

        // Falls back to a fragment-scoped view model when no activity is attached; that instance
        // is not shared with the detail screen.
        if (getActivity() != null) {
            AppCompatActivity activity = (AppCompatActivity) getActivity();
            viewModel = new
                    ViewModelProvider(activity, activity.getDefaultViewModelProviderFactory()).get(ZitiaoDetailsViewModelJava.class);
        } else {
            viewModel = new
                    ViewModelProvider(this, this.getDefaultViewModelProviderFactory()).get(ZitiaoDetailsViewModelJava.class);
        }

        // Uses the view's lifecycle so the bound views stop receiving updates once the view is
        // destroyed.
        binding.setLifecycleOwner(getViewLifecycleOwner());

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter = new ZitiaoComentListAdapter((VipBottomSheetDialogFragment) getParentFragment(), viewModel);
        binding.rvComments.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rvComments.setAdapter(adapter);

        // The loading view stays until the first page or an error replaces it.
        adapter.setEmptyView(EmptyViewHelper.INSTANCE.createLoadingView(getContext(), binding.rvComments));
        adapter.getLoadMoreModule().setLoadMoreView(new TeamLoadMoreView());
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> viewModel.requestCommentList(false));

        // Each of these four LiveData values is reset to null before observing, so a value left
        // over from an earlier view is not replayed into the new adapter; the handlers return
        // early on the null they receive at subscription.
        viewModel.commentListLiveData.setValue(null);
        viewModel.commentListLiveData.observe(getViewLifecycleOwner(), this::onCommentListRequestComplete);
        viewModel.subCommentListLiveData.setValue(null);
        viewModel.subCommentListLiveData.observe(getViewLifecycleOwner(), this::onCommentSubListRequestComplete);
        viewModel.commentLiveData.setValue(null);
        viewModel.commentLiveData.observe(getViewLifecycleOwner(), this::onCommentSendComplete);
        viewModel.subCommentLiveData.setValue(null);
        viewModel.subCommentLiveData.observe(getViewLifecycleOwner(), this::onCommentSubSendComplete);
        viewModel.replyIdLiveData.observe(getViewLifecycleOwner(), this::onCommentDeleteComplete);
        viewModel.pageIdLiveData.observe(getViewLifecycleOwner(), this::onLoadStatus);
        viewModel.loadingStateLiveData.observe(getViewLifecycleOwner(),this::onLoadStatus);
        // true requests the first page; load-more passes false for the pages after it.
        viewModel.requestCommentList(true);

    }

    /**
     * Appends a page of top-level comments. Example: with comments 1 and 2 shown and a page
     * holding 2 and 3, only 3 is added and load-more completes. A page that is empty, or holds
     * only ids already shown, ends paging instead.
     */
    public final void onCommentListRequestComplete(GeneralListModel<CommentModel> data) {
        Log.d(TAG, "onCommentListRequestComplete");
        if (adapter == null || data == null) {
            return;
        }

        List<CommentModel> comments = data == null ? null : data.getItems();
        List<BaseNode> nodes = NodeConverter.convertList(comments);

        List<BaseNode> currentData = adapter.getData();
        removeDuplicatedComment(currentData, nodes);

        if (CollectionUtils.isEmpty(nodes)) {
            if (CollectionUtils.isEmpty(adapter.getData())) {
                // The empty placeholder is set only when the adapter has no rows at all, so
                // running out of later pages keeps the current list.
                adapter.setEmptyView(EmptyViewHelper.INSTANCE.createEmptyView(getContext(), binding.rvComments, "快来抢沙发", true));
            }
            adapter.getLoadMoreModule().loadMoreEnd();
        } else {
            adapter.addData(nodes);
            adapter.getLoadMoreModule().loadMoreComplete();
        }
    }

    /**
     * 二级数据回调
     */
    public final void onCommentSubListRequestComplete(Pair<Long, GeneralListModel<CommentSubModel>> data) {
        // Adds a page of replies for the comment whose id is data.first; replies already under
        // that comment are dropped first.
        Log.d(TAG, "onCommentSubListRequestComplete");
        if (adapter == null) {
            return;
        }

        if (data == null) {
            return;
        }

        // 请求的id
        CommentNode idParentComment = adapter.findCommentNode(data.first);
        if (idParentComment == null) {
            Log.d(TAG, "onCommentSubListRequestComplete can't find the idParentComment");
            return;
        }
        List<CommentSubModel> commentSubList = data.second.getItems();
        List<BaseNode> commentSubNodeList = NodeConverter.convertSubList(data.first, commentSubList);

        List<BaseNode> currentSubData = idParentComment.getChildNode();
        removeDuplicatedCommentSub(currentSubData, commentSubNodeList);

        if (CollectionUtils.isEmpty(commentSubNodeList)) {
            Log.d(TAG, "onCommentSubListRequestComplete load complete. no more data.");
            // noMoreData is read when the parent's footer row is redrawn, which is why that row is
            // refreshed after the flag changes.
            idParentComment.noMoreData = true;
            int itemPosition = adapter.getItemPosition(idParentComment.getFooterNode());
            adapter.notifyItemChanged(itemPosition);
        } else {
            Log.d(TAG, "onCommentSubListRequestComplete add sub comment counts : " + commentSubNodeList.size());
            idParentComment.noMoreData = false;
            // New replies are appended after the existing children; a missing child list is
            // created first.
            if (idParentComment.getChildNode() == null) {
                idParentComment.childNodes = new ArrayList<>();
            }
            // Inserting at childNodes.size() keeps earlier pages of replies above the new ones.
            adapter.nodeAddData(idParentComment, idParentComment.childNodes.size(), commentSubNodeList);
            // The footer position is looked up after the insert because the insert shifts it.
            int itemPosition = adapter.getItemPosition(idParentComment.getFooterNode());
            adapter.notifyItemChanged(itemPosition);
        }
    }


    /**
     * Puts a newly sent top-level comment at the head of the list and scrolls there; a comment
     * whose id is already shown, or one that does not convert, is skipped.
     */
    public final void onCommentSendComplete(CommentModel data) {
        Log.d(TAG, "onCommentSendComplete");
        if (adapter == null) {
            Log.d(TAG, "onCommentSendComplete adapter is null.");
            return;
        }

        if (data == null) {
            Log.d(TAG, "onCommentSendComplete data is null.");
            return;
        }

        long commentId = data.getId();

        boolean exist = false;
        for (BaseNode node : adapter.getData()) {
            if (node instanceof CommentNode && ((CommentNode) node).comment.getId() == commentId) {
                exist = true;
                break;
            }
        }
        if (exist) {
            Log.d(TAG, "onCommentSendComplete comment has exist.");
            return;
        }

        BaseNode addedComment = NodeConverter.convert(data);
        if (addedComment == null) {
            Log.d(TAG, "onCommentSendComplete but convertCommment is null.");
            return;
        }
        Log.d(TAG, "onCommentSendComplete : " + data);
        adapter.addData(0, addedComment);
        binding.rvComments.scrollToPosition(0);
    }

    /**
     * Removes the comment or reply with a matching id; both node types are checked and the first
     * matching row in adapter order wins.
     */
    public final void onCommentDeleteComplete(Long deletedId) {
        Log.d(TAG, "onCommentDeleteComplete");

        if (deletedId == null) {
            Log.d(TAG, "onCommentDeleteComplete but id is null.");
            return;
        }

        long id = deletedId.longValue();
        if (deletedId == null) {
            Log.d(TAG, "onCommentDeleteComplete data is null.");
            return;
        }
        BaseNode deleteNode = null;
        for (BaseNode node : adapter.getData()) {
            if (node instanceof CommentNode) {
                if (((CommentNode) node).comment.getId() == id) {
                    deleteNode = node;
                    break;
                }
            } else if (node instanceof CommentSubNode) {
                if (((CommentSubNode) node).comment.getId() == id) {
                    deleteNode = node;
                    break;
                }
            }
        }
        if (deleteNode == null) {
            Log.d(TAG, "onCommentDeleteComplete but delete node is null.");
            return;
        }

        // The empty placeholder is set before the removal so it appears if the removal leaves no
        // rows.
        adapter.setEmptyView(EmptyViewHelper.INSTANCE.createEmptyView(getContext(), binding.rvComments, "快来抢沙发", true));
        if (deleteNode instanceof CommentNode) {
            // The children are emptied and the footer dropped first, so removing the comment does
            // not leave its replies or footer behind as loose rows.
            adapter.nodeReplaceChildData(deleteNode, new ArrayList<>());
            ((CommentNode) deleteNode).footerNode = null;
            adapter.notifyDataSetChanged();
            adapter.remove(deleteNode);
        } else if (deleteNode instanceof CommentSubNode) {
            // findParentNode returns the parent's adapter position, and the reply is removed
            // through that parent so its child list stays in step with the rows.
            int itemPosition = adapter.findParentNode(deleteNode);
            BaseNode item = adapter.getItem(itemPosition);
            adapter.nodeRemoveData(item, deleteNode);
        }

        if (CollectionUtils.isEmpty(adapter.getData())) {
            return;
        }
        // Rows made up only of FooterNode count as no data: the list is cleared directly and the
        // adapter notified, which lets the empty placeholder show.
        boolean hasRealData = false;
        for (BaseNode baseNode : adapter.getData()) {
            if (!(baseNode instanceof FooterNode)) {
                hasRealData = true;
                break;
            }
        }
        if (!hasRealData) {
            // clear() edits the adapter's backing list without notifying it, hence the full
            // refresh on the next line.
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * 移除重复评论
     */
    private void removeDuplicatedComment(List<BaseNode> original, List<BaseNode> newData) {
        // newData must contain only CommentNode; rows of other types in original are skipped.
        // Each new item is compared with every old one.
        if (!CollectionUtils.isEmpty(original) && !CollectionUtils.isEmpty(newData)) {
            Iterator<BaseNode> it = newData.iterator();
            while (it.hasNext()) {
                BaseNode newNode = it.next();
                boolean needRemove = false;
                CommentNode newCommentNode = (CommentNode) newNode;
                for (BaseNode oldNode : original) {
                    if (!(oldNode instanceof CommentNode)) {
                        continue;
                    }
                    CommentNode oldCommentNode = (CommentNode) oldNode;
                    if (newCommentNode.comment.getId() == oldCommentNode.comment.getId()) {
                        needRemove = true;
                        break;
                    }
                }
                if (needRemove) {
                    Log.d("d", "removeDuplicatedComment remove duplicated comment data : " + newCommentNode.comment);
                    // Removing through the iterator keeps the loop over newData valid.
                    it.remove();
                }
            }
        }
    }

    /**
     * 移除重复二级评论
     */
    private void removeDuplicatedCommentSub(List<BaseNode> original, List<BaseNode> newData) {
        // Both lists must hold only CommentSubNode, since every item in each is cast; with a null
        // or empty original nothing is removed. Example: existing replies 7 and 8 with new replies
        // 8 and 9 leave only 9.
        if (!CollectionUtils.isEmpty(original) && !CollectionUtils.isEmpty(newData)) {
            Iterator<BaseNode> it = newData.iterator();
            while (it.hasNext()) {
                BaseNode newNode = it.next();
                boolean needRemove = false;
                CommentSubNode newCommentNode = (CommentSubNode) newNode;
                for (BaseNode oldNode : original) {
                    CommentSubNode oldCommentNode = (CommentSubNode) oldNode;
                    if (newCommentNode.comment.getId() == oldCommentNode.comment.getId()) {
                        needRemove = true;
                        break;
                    }
                }
                if (needRemove) {
                    Log.d("d", "removeDuplicatedCommentSub remove duplicated comment data : " + newCommentNode.comment);
                    it.remove();
                }
            }
        }
    }
}
