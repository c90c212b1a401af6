/*
 * Shows the rewrites of one message in a RecyclerView that loads more as the user scrolls, and
 * handles taps for the author's profile, likes and a long-press popup. The message comes from the
 * constructor or the arguments, and the view model comes from the constructor or from the
 * activity. onViewCreated sets up the adapter, clears and observes the view model's LiveData, then
 * requests the first page. Every page observes the same shared LiveData, so each handler compares
 * the message id in the result with this page's message and ignores results for others. Later
 * pages use the id of the last loaded rewrite as the cursor.
 */
package com.renvozo.manhattan.ui.vip;

import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.renvozo.manhattan.R;
import com.renvozo.manhattan.databinding.FragmentZitiaoRewritePagerBinding;
import com.renvozo.manhattan.kt.model.bean.RewriteModel;
import com.renvozo.manhattan.kt.ui.user.UserHomePagerActivity;
import com.renvozo.manhattan.repository.model.GeneralListModel;
import com.renvozo.manhattan.repository.model.MessageModel;
import com.renvozo.manhattan.ui.BaseFragmentJava;
import com.renvozo.manhattan.ui.adapter.ZitiaoRewriteListAdapter;

import app.hangout.view.TeamLoadMoreView;
import app.hangout.view.EmptyViewHelper;
import lib.app.main.ui.vip.PopupItemClickListener;
import lib.app.main.ui.vip.RewriteStatusObserver;
import com.blankj.utilcode.util.CollectionUtils;

import java.util.List;
import java.util.Map;

public class ZitiaoRewritePagerFragmentJava extends BaseFragmentJava {

    public static final String TAG = ZitiaoRewritePagerFragmentJava.class.getSimpleName();

    public FragmentZitiaoRewritePagerBinding binding;
    public ZitiaoDetailsViewModelJava viewModel;

    public ZitiaoRewriteListAdapter adapter;
    /**
     * Identifies which results in the shared LiveData belong to this page; onCreate restores it
     * from the arguments.
     */
    public MessageModel message;
    /**
     * Raw screen coordinates of the latest touch on coverView, used to place the long-press popup.
     */
    public int touchX, touchY;


    // Used when the system recreates the page; onCreate reads the message back from the arguments
    // and takes the view model the activity shares with the rewrite list.
    public ZitiaoRewritePagerFragmentJava() {
    }

    /**
     * The message is also kept in the arguments, so a recreated page shows the same message.
     */
    public ZitiaoRewritePagerFragmentJava(ZitiaoDetailsViewModelJava viewModel, MessageModel messageModel) {
        Log.d(TAG, "ZitiaoRewritePagerFragment : " + messageModel.getBody());
        this.viewModel = viewModel;
        this.message = messageModel;
        Bundle args = new Bundle();
        args.putSerializable("message", messageModel);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading the arguments also restores the message for a page recreated through the
        // no-argument constructor, where the field starts out unset.
        if (getArguments() != null) {
            message = (MessageModel) getArguments().getSerializable("message");
        }
        // The view model is null only when the no-argument constructor was used; the
        // activity-scoped provider then returns the instance the list fragment also takes when
        // attached.
        if (viewModel == null) {
            viewModel = new ViewModelProvider(requireActivity(), requireActivity().getDefaultViewModelProviderFactory())
                    .get(ZitiaoDetailsViewModelJava.class);
        }
        Log.d(TAG, "onCreate " + message.getBody());
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");

        binding = DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_zitiao_rewrite_pager,
                container,
                false
        );

        return binding.getRoot();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);

        adapter = new ZitiaoRewriteListAdapter();
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(adapter);
        // The loading view stays until the first result or error replaces it.
        adapter.setEmptyView(EmptyViewHelper.INSTANCE.createLoadingView(getContext(), binding.recyclerView));
        adapter.getLoadMoreModule().setLoadMoreView(new TeamLoadMoreView());
        adapter.addChildClickViewIds(R.id.layout_user, R.id.tv_like, R.id.rl_root);
        // rl_root is also registered for long clicks; those open the comment popup below.
        adapter.addChildLongClickViewIds(R.id.rl_root);
        adapter.setOnItemChildClickListener((baseQuickAdapter, view1, i) -> {
            RewriteModel rewrite = adapter.getData().get(i);
            switch (view1.getId()) {
                case R.id.layout_user:
                    UserHomePagerActivity.Companion.start(getActivity(), rewrite.getCreateUser(), null);
                    break;
                case R.id.tv_like:
                    // Sends the selected state as it was before the toggle, which is whether the
                    // user had liked the rewrite.
                    viewModel.likeRewrite(view1.isSelected(), rewrite.getId(), rewrite.getIdMessage());
                    // The tag holds the shown count as a Long, so the adapter must have stored it
                    // that way. A selected view with tag 5 becomes unselected and shows 4; an
                    // unselected one with 5 becomes selected and shows 6. The new count goes back
                    // into the tag so the next tap starts from it.
                    long likeNum = (long) view1.getTag();
                    likeNum = view1.isSelected() ? likeNum - 1 : likeNum + 1;//此处的isSelected()是旧值
                    view1.setSelected(!view1.isSelected());
                    ((TextView) view1).setText(String.valueOf(likeNum));
                    view1.setTag(likeNum);
                    break;
                case R.id.rl_root:
                    break;
                default:
            }
        });
        adapter.setOnItemChildLongClickListener((baseQuickAdapter, view1, i) -> {
            RewriteModel rewrite = adapter.getData().get(i);
            // Stays -1 when the rewrite or its creator is missing; that value is what
            // isCurrentUser then receives.
            long createUid = -1;
            if (rewrite != null && rewrite.getCreateUser() != null && rewrite.getCreateUser() != null) {
                createUid = rewrite.getCreateUser().getUid();
            }
            // The popup appears at touchX/touchY. coverView's touch listener records these before
            // the long press fires.
            ZitiaoCommentSelectPopupWindow window = new ZitiaoCommentSelectPopupWindow(ZitiaoRewritePagerFragmentJava.this, viewModel.isCurrentUser(createUid));
            window.setOnItemClickListener(new PopupItemClickListener(ZitiaoRewritePagerFragmentJava.this, rewrite));
            window.showAtPoint(
                    touchX,
                    touchY);
            return true;
        });


        //-------------------------- 评论 --------------------------/
        viewModel.rewriteListLiveData.setValue(null);
        viewModel.rewriteListLiveData.observe(getViewLifecycleOwner(), this::onRewriteListRequestComplete);
        viewModel.rewriteLiveData.setValue(null);
        viewModel.rewriteLiveData.observe(getViewLifecycleOwner(), this::onRewriteSendComplete);
        // The cursor results go to the same handler as list results, so they are filtered by
        // message id and appended the same way.
        viewModel.cursorLiveData.observe(getViewLifecycleOwner(), this::onRewriteListRequestComplete);
        viewModel.loadingStateLiveData.observe(getViewLifecycleOwner(), this::onLoadStatus);
        viewModel.errorLiveData.setValue(null);
        viewModel.errorLiveData.observe(getViewLifecycleOwner(), new RewriteStatusObserver(this));
        // The first request passes true and no cursor.
        viewModel.requestRewriteList(true, message.getId(), null);
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            // The cursor is the id of the last rewrite in the adapter. If ids 7, 8 and 9 are
            // loaded, the next request passes 9.
            RewriteModel rewrite = adapter.getData().get(adapter.getData().size() - 1);
            viewModel.requestRewriteList(false, message.getId(), rewrite.getId());
        });

        binding.coverView.setOnTouchListener((v, event) -> {
            touchX = (int) event.getRawX();
            touchY = (int) event.getRawY();
            // Returning false leaves the touch unconsumed, so the list below still gets its clicks
            // and long presses.
            return false;
        });
    }

    /**
     * Puts a newly sent rewrite at the top of this page. It does nothing before the adapter
     * exists, on null, or when the pair belongs to another message.
     */
    public final void onRewriteSendComplete(Pair<Long, RewriteModel> p) {
        Log.d(TAG, "onRewriteSendComplete");
        if (adapter == null) {
            return;
        }
        if (p == null || p.first != message.getId()) {
            return;
        }

        adapter.addData(0, p.second);
        adapter.notifyDataSetChanged();
    }

    /**
     * The map goes from message id to a loading flag, and only an explicit false for this message
     * acts. With nothing loaded, an error view appears whose retry requests the first page again
     * and brings back the loading view. Otherwise the load-more footer is marked as failed.
     */
    public final void onLoadStatus(Map<Long, Boolean> data) {
        Log.d(TAG, "onLoadStatus");
        Boolean b = data.get(message.getId());
        if (b == null || b != false) {
            return;
        }

        if (adapter.getData().isEmpty()) {
            adapter.setEmptyView(EmptyViewHelper.INSTANCE.createErrorView(getContext(), binding.recyclerView, () -> {
                viewModel.requestRewriteList(true, message.getId(), null);
                adapter.setEmptyView(EmptyViewHelper.INSTANCE.createLoadingView(getContext(), binding.recyclerView));
            }));
        } else {
            adapter.getLoadMoreModule().loadMoreFail();
        }
    }

    /**
     * Handles both the first page and later pages. A null pair, a null list or a list with no
     * items counts as an empty result.
     */
    public final void onRewriteListRequestComplete(Pair<Long, GeneralListModel<RewriteModel>> pair) {
        Log.d(TAG, "onRewriteListRequestComplete");
        if (adapter == null) {
            return;
        }
        if (pair == null || pair.first != message.getId()) {
            return;
        }
        List<RewriteModel> datalist = null;
        if (pair.second != null) {
            datalist = pair.second.getItems();
        }

        // The empty view is shown only when nothing has been loaded yet. An empty later page keeps
        // the existing items and only ends loading.
        if (CollectionUtils.isEmpty(datalist)) {
            Log.d(TAG, "onRewriteListRequestComplete datalist is null.");
            if (CollectionUtils.isEmpty(adapter.getData())) {
                adapter.setEmptyView(
                        EmptyViewHelper.INSTANCE.createEmptyView(
                                getContext(), binding.recyclerView, "快来抢沙发", true));
            }
            adapter.getLoadMoreModule().loadMoreEnd(true);
        } else {
            Log.d(TAG, "onRewriteListRequestComplete datalist size : " + datalist.size());
            // Appends after the current items, so pages stay in the order they were requested.
            adapter.addData(datalist);
            adapter.getLoadMoreModule().loadMoreComplete();
        }
    }

    /**
     * Removes the first loaded rewrite whose id matches. A null id or no match leaves the list
     * unchanged.
     */
    public final void onRewriteDeleteComplete(Long id) {
        Log.d(TAG, "onRewriteDeleteComplete");
        if (id == null) {
            Log.d(TAG, "onRewriteDeleteComplete but id is null.");
            return;
        }
        RewriteModel deleteObject = null;
        for (RewriteModel rewrite : adapter.getData()) {
            if (rewrite.getId() == id) {
                deleteObject = rewrite;
                break;
            }
        }

        if (deleteObject == null) {
            Log.d(TAG, "onRewriteDeleteComplete but delete object is null.");
            return;
        }

        adapter.remove(deleteObject);
        adapter.notifyDataSetChanged();
    }

}
