/*
 * Shows one page of the follow/fan screen: a refreshable, paged list of users, either fans
 * (listType 200) or followed users (any other value). When attached to an activity, the page uses
 * the activity-scoped UserFollowFansViewModelJava and asks it to load the first page in
 * onViewCreated. Each list that the returned object emits goes to updateUserList, which uses the
 * view model's refreshing flags to choose between replacing and appending rows. Row taps open a
 * user's home page or send a follow or unfollow request. Follow and unfollow events update the
 * matching row's status, and followStatusData failures become an error view or a failed load-more.
 */
package com.renvozo.manhattan.ui.user;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.renvozo.manhattan.R;
import com.renvozo.manhattan.databinding.FragmentUserFollowFansListPagerBinding;
import com.renvozo.manhattan.repository.event.EventUserFollow;
import com.renvozo.manhattan.repository.event.EventUserUnFollow;
import com.renvozo.manhattan.repository.model.UserModel;
import com.renvozo.manhattan.ui.BaseFragmentJava;
import com.renvozo.manhattan.ui.adapter.BasicUserRowListAdapter;
import com.renvozo.manhattan.ui.widget.recyclerview.decoration.BasicRvSpacesItemDecoration;
import com.renvozo.manhattan.vm.UserFollowFansViewModelJava;

import app.core.module.data.network.request.RequestExecutor;
import app.hangout.view.TeamLoadMoreView;
import app.core.module.util.ActionChecker;
import app.core.module.util.StateViewFactory;
import app.core.module.viewmodel.FollowUserCallback;
import app.core.module.viewmodel.UnfollowUserCallback;
import d.j.a.a.h;
import d.j.a.a.w;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import p.d.a.c;

public class UserFollowFansListPagerFragmentJava extends BaseFragmentJava {

    public static final String TAG = UserFollowFansListPagerFragmentJava.class.getSimpleName();

    public FragmentUserFollowFansListPagerBinding binding;
    public BasicUserRowListAdapter adapter;
    public UserFollowFansViewModelJava viewModel;
    /**
     * 200 selects the fan list; every other value, including the default 0, selects the following
     * list.
     */
    public int listType;

    // Used when the system recreates the page; listType is read back from the arguments in onCreate.
    public UserFollowFansListPagerFragmentJava() {
    }

    /**
     * Stores listType both in the field and in the arguments bundle, so an instance recreated
     * through the empty constructor reads it back in onCreate.
     */
    public UserFollowFansListPagerFragmentJava(int listType) {
        this.listType = listType;
        Bundle args = new Bundle();
        args.putInt("list_type", listType);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The current field value is the fallback when the key is absent.
            listType = getArguments().getInt("list_type", listType);
        }
        c.b().b(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_user_follow_fans_list_pager, container, false);

        // Without an activity, the view model is scoped to this fragment alone and is not shared
        // with the host screen.
        if (getActivity() != null) {
            viewModel = getActivityViewModelProvider((AppCompatActivity) getActivity()).get(UserFollowFansViewModelJava.class);
        } else {
            viewModel = getFragmentViewModelProvider(this).get(UserFollowFansViewModelJava.class);
        }

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        c.b().c(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserFollow(EventUserFollow eventUserFollow) {
        Log.d(TAG, "onEventUserFollow ： " + eventUserFollow.toString());
        // Both handlers forward the event's target uid and status unchanged; the activity counts
        // the same events separately.
        adapter.updateFriendshipStatus(eventUserFollow.getTargetUid(), eventUserFollow.getFriendshipStatus());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserUnFollow(EventUserUnFollow eventUserUnFollow) {
        Log.d(TAG, "onEventUserUnFollow ： " + eventUserUnFollow.toString());
        adapter.updateFriendshipStatus(eventUserUnFollow.getTargetUid(), eventUserUnFollow.getFriendshipStatus());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 刷新监听
        binding.refreshLayout.f0 = refreshLayout -> {
            if (listType == 200) {
                viewModel.loadFans(true);
            } else {
                viewModel.loadFollowing(true);
            }

        };

        // 初始化 List 和 Adapter
        adapter = new BasicUserRowListAdapter();
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // position indexes the adapter's data, so user is the tapped row.
                UserModel user = UserFollowFansListPagerFragmentJava.this.adapter.getItem(position);
                int viewId = view.getId();
                switch (viewId) {
                    // The avatar and the name area both open the user's home page.
                    case R.id.iv_avatar:
                    case R.id.layout_nick_des:
                        UserHomePagerActivityJava.startWithUser(getActivity(), user);
                        break;
                    case R.id.tv_follow_status:
                        ActionChecker.check(requireContext(), new ActionChecker.Callback() {
                            @Override
                            public void onPass() {
                                // Status "0" or "3" sends a follow request, and "1" or "2" sends
                                // an unfollow request; any other status string sends nothing.
                                switch (user.getFriendshipStatus()) {
                                    // 未关注 / 粉丝：关注
                                    case "0":
                                    case "3":
                                        // The callbacks receive the view model and the tapped
                                        // user, so the result is handled outside this fragment.
                                        RequestExecutor.getInstance().execute(viewModel.userApi.followUser(user.getUid()),
                                                new FollowUserCallback(viewModel, user));
                                        break;
                                    // 已关注 / 互相关注：取消关注
                                    case "1":
                                    case "2":
                                        RequestExecutor.getInstance().execute(viewModel.userApi.unfollowUser(user.getUid()),
                                                new UnfollowUserCallback(viewModel, user));
                                        break;
                                }
                            }
                        });
                        break;
                }
            }
        });
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.addItemDecoration(new BasicRvSpacesItemDecoration(w.a(22.0F), 0, w.a(22.0F), 0));
        binding.recyclerView.setAdapter(adapter);
        // 加载监听
        if (listType == 200) {
            adapter.getLoadMoreModule().setOnLoadMoreListener(() -> viewModel.loadFans(false));
            viewModel.loadFans(true).observe(getViewLifecycleOwner(), this::updateUserList);
        } else {
            adapter.getLoadMoreModule().setOnLoadMoreListener(() -> viewModel.loadFollowing(false));
            viewModel.loadFollowing(true).observe(getViewLifecycleOwner(), this::updateUserList);
        }
        adapter.getLoadMoreModule().setLoadMoreView(new TeamLoadMoreView());
        // Loading 布局
        adapter.setEmptyView(StateViewFactory.createLoadingView(getContext(), binding.recyclerView));

        // followStatusData maps a list type to a success flag, so each page reacts only to its own
        // entry; a missing entry or true is ignored.
        viewModel.followStatusData.observe(getViewLifecycleOwner(), listTypeBooleanMap -> {
            Boolean isSuccess = listTypeBooleanMap.get(listType);

            if (isSuccess != null && !isSuccess) {
                // A failure with no rows yet replaces the empty view with an error view, whose
                // retry reloads from the start and shows the loading view again. A failure with
                // rows already shown marks only the load-more footer as failed.
                if (adapter.getData().isEmpty()) {
                    adapter.setEmptyView(StateViewFactory.createErrorView(getContext(), binding.recyclerView, () -> {
                        if (listType == 200) {
                            viewModel.loadFans(true);
                        } else {
                            viewModel.loadFollowing(true);
                        }
                        // Loading 布局
                        adapter.setEmptyView(StateViewFactory.createLoadingView(getContext(), binding.recyclerView));
                    }));
                } else {
                    adapter.getLoadMoreModule().loadMoreFail();
                }
            }
        });
    }

    public final void updateUserList(List<UserModel> list) {
        boolean isRefresh;
        // The refreshing flag for this page's list type decides the path. For example, with
        // refreshingFans true, a fans page replaces its rows; with it false, it appends.
        if (listType == 200) {
            isRefresh = viewModel.refreshingFans;
        } else {
            isRefresh = viewModel.refreshingFollowing;
        }
        Log.d(TAG, "updateUserList isRefresh : " + isRefresh + " listSize : " + (h.a(list) ? 0 : list.size()));
        if (isRefresh) {
            // Refresh
            binding.refreshLayout.a();
            // A refresh replaces every row, and when h.a(list) is true the empty-state view is
            // also set. The log above records size 0 in that case.
            adapter.setNewInstance(list);
            if (h.a(list)) {
                adapter.setEmptyView(StateViewFactory.createEmptyView(getContext(), binding.recyclerView));
            }
        } else {
            // On load-more, a list for which h.a is true ends paging. Otherwise the load is marked
            // complete and the rows are appended, so 20 shown rows plus 20 new ones give 40.
            if (h.a(list)) {
                // LoadMore end
                adapter.getLoadMoreModule().loadMoreEnd();
            } else {
                // LoadMore
                adapter.getLoadMoreModule().loadMoreComplete();
                adapter.addData(list);
            }
        }
    }

}
