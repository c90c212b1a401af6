/*
 * Shows the user tab of a search screen: a paged list of users, plus a no-result view with
 * suggested tags and a retry view. Pages come from the shared SearchViewModelJava's userResult. An
 * empty first page shows the no-result view and calls searchRelated; the suggestions then arrive
 * through relateData and fill the tag layout. Tapping a tag or a retry view re-runs a search
 * through the host activity's searchKeyword. Follow and unfollow events from EventBus update the
 * friendship status of the matching row in place.
 */
package com.renvozo.manhattan.ui.search;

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
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.renvozo.manhattan.R;
import com.renvozo.manhattan.databinding.FragmentSearchResultTypeUsersBinding;
import com.renvozo.manhattan.databinding.ViewSearchResultNoResultBinding;
import com.renvozo.manhattan.repository.event.EventUserFollow;
import com.renvozo.manhattan.repository.event.EventUserUnFollow;
import com.renvozo.manhattan.repository.model.UserListModel;
import com.renvozo.manhattan.repository.model.UserModel;
import com.renvozo.manhattan.ui.BaseFragmentJava;
import com.renvozo.manhattan.ui.adapter.BasicUserRowListAdapter;
import com.renvozo.manhattan.ui.user.UserHomePagerActivityJava;
import com.renvozo.manhattan.ui.widget.recyclerview.decoration.BasicRvSpacesItemDecoration;
import com.renvozo.manhattan.vm.SearchViewModelJava;

import internal.platform.app.ui.adapter.SearchTagAdapter;
import internal.platform.app.ui.search.FollowUserAction;
import internal.platform.app.ui.widget.recyclerview.loadmore.BasicLoadMoreView;
import internal.platform.app.util.ErrorViewFactory;
import internal.platform.app.util.LoginGuard;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchResultPagerUsersFragmentJava extends BaseFragmentJava {
    public static final String TAG = SearchResultPagerUsersFragmentJava.class.getSimpleName();
    public FragmentSearchResultTypeUsersBinding binding;
    public BasicUserRowListAdapter adapter;
    public SearchViewModelJava viewModel;
    /**
     * Bound to a separately inflated layout that is handed to the adapter as its empty view when a
     * first page comes back empty.
     */
    public ViewSearchResultNoResultBinding noResultBinding;
    public SearchTagAdapter tagAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so follow events reach this
        // fragment for its whole lifetime, not just while its view exists.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_search_result_type_users, container, false);

        // When attached, the view model comes from the activity's provider, so the query and
        // results can be shared with the host; otherwise it falls back to the fragment's own
        // provider.
        if (getActivity() != null) {
            viewModel = getActivityViewModelProvider((AppCompatActivity) getActivity()).get(SearchViewModelJava.class);
        } else {
            viewModel = getFragmentViewModelProvider(this).get(SearchViewModelJava.class);
        }

        // Inflated with a null parent, so the root's layout_ attributes are not applied until the
        // adapter attaches it as the empty view.
        noResultBinding = DataBindingUtil.bind(LayoutInflater.from(getContext()).inflate(R.layout.view_search_result_no_result, null));
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it touches the adapter; the row matching the event's target
     * uid takes the event's friendship status.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserFollow(EventUserFollow event) {
        Log.d(TAG, "onEventUserFollow ： " + event.toString());
        adapter.updateFriendshipStatus(event.getTargetUid(), event.getFriendshipStatus());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserUnFollow(EventUserUnFollow event) {
        Log.d(TAG, "onEventUserUnFollow ： " + event.toString());
        adapter.updateFriendshipStatus(event.getTargetUid(), event.getFriendshipStatus());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public final void onEditTextChanged(final String content) {
        Log.d(TAG, "onEditTextAfterTextChanged : " + content);
        // Observed on queryData: on each query change, a false NetworkUtils.c() replaces the list
        // with the retry view; a true result changes nothing here.
        if (!NetworkUtils.c()) {
            showEmptyView();
        }
    }

    /**
     * Observed on userError: a null or empty value is ignored, and any other value clears the list
     * and shows the retry view.
     */
    public final void onKeywordEmptyChanged(final String s) {
        if (StringUtils.isEmpty(s)) {
            return;
        }
        showEmptyView();
    }

    public final void showEmptyView() {
        // The adapter exists only after onViewCreated, so calls that come earlier do nothing.
        if (adapter == null) {
            return;
        }
        // The list is cleared first because the adapter shows its empty view only when it has no
        // data.
        adapter.setNewInstance(null);
        // Error view whose retry action repeats the current search
        adapter.setEmptyView(ErrorViewFactory.createRetryView(getContext(), binding.rvUsers, () -> {
            // The keyword is read when retry is tapped, not when the view is built, so the latest
            // query is searched again.
            String keyword = viewModel.queryData.getValue();
            ((SearchAcitivty) getActivity()).searchKeyword(keyword);
        }));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter = new BasicUserRowListAdapter();
        // Auto load-more calls the listener below as the list nears its end; the results come back
        // through onUsersLoaded with first set to false.
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setLoadMoreView(new BasicLoadMoreView());
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> viewModel.searchUsers(false, viewModel.queryData.getValue()));
        adapter.setOnItemChildClickListener((adapter, view1, position) -> {
            // The lambda's own adapter parameter shadows the field, so the field is named
            // explicitly to fetch the row's UserModel.
            UserModel userModel = (UserModel) this.adapter.getItem(position);
            int id = view1.getId();
            // The nickname/description block and the avatar both open that user's home page; the
            // follow button goes through LoginGuard instead.
            if (id == R.id.layout_nick_des || id == R.id.aiv_avatar) {
                UserHomePagerActivityJava.startWithUser(getActivity(), userModel);
            } else if (id == R.id.tv_follow_status) {
                LoginGuard.checkLogin(
                        requireContext(),
                        new FollowUserAction(this, userModel)
                );
            }
        });

        binding.rvUsers.setLayoutManager(new LinearLayoutManager(getContext()));
        // The first and third arguments are 22dp converted to pixels and the other two are 0; at a
        // density of 2.0, for example, dp2px(22) gives 44px.
        binding.rvUsers.addItemDecoration(new BasicRvSpacesItemDecoration(
                SizeUtils.dp2px(22.0F),
                0,
                SizeUtils.dp2px(22.0F),
                0));

        binding.rvUsers.setAdapter(adapter);

        // Starts with no tags; onUsersLoaded and onSuggestionsLoaded fill or clear it later.
        tagAdapter = new SearchTagAdapter(getContext(), null);
        noResultBinding.flowLayoutTags.setAdapter(tagAdapter);
        noResultBinding.flowLayoutTags.setOnTagClickListener((view1, position, parent) -> {
            String keyword = tagAdapter.getTagText(position);
            ((SearchAcitivty) getActivity()).searchKeyword(keyword);
            // Returning true marks the tag click as handled after the search is started for that
            // tag's text.
            return true;
        });
        // Bound to the view lifecycle owner, so these observers stop when the view is destroyed
        // and are added again with each new view.
        viewModel.queryData.observe(getViewLifecycleOwner(), this::onEditTextChanged);
        viewModel.userResult.observe(getViewLifecycleOwner(), this::onUsersLoaded);
        viewModel.userError.observe(getViewLifecycleOwner(), this::onKeywordEmptyChanged);
        viewModel.relateData.observe(getViewLifecycleOwner(), this::onSuggestionsLoaded);
    }

    // first: whether this is the first page, second: the loaded page
    public final void onUsersLoaded(Pair<Boolean, UserListModel> pageData) {
        // A null emission is ignored. A null page body counts the same as an empty item list.
        if (pageData == null) {
            return;
        }
        List<UserModel> users = pageData.second == null ? null : pageData.second.getItems();
        // first is true for the first page. An empty first page clears the list, shows the
        // no-result view, empties the tags, and asks for related keywords. A non-empty first page
        // replaces the list.
        if (pageData.first) {
            if (CollectionUtils.isEmpty(users)) {
                if (adapter != null) {
                    adapter.setNewInstance(null);
                    adapter.setEmptyView(noResultBinding.getRoot());
                    if (tagAdapter != null) {
                        tagAdapter.tags = null;
                        tagAdapter.refresh();
                    }
                }
                // Runs even when the adapter is null; the suggestions arrive later through
                // relateData and onSuggestionsLoaded.
                viewModel.searchRelated(viewModel.queryData.getValue());
            } else {
                adapter.setNewInstance(users);
            }
        } else {
            // On a later page, an empty result calls loadMoreEnd, which stops further loading.
            // Otherwise the users are appended and loadMoreComplete lets the next page load.
            if (CollectionUtils.isEmpty(users)) {
                adapter.getLoadMoreModule().loadMoreEnd();
            } else {
                adapter.addData(users);
                adapter.getLoadMoreModule().loadMoreComplete();
            }
        }
    }

    public final void onSuggestionsLoaded(List<String> suggestions) {
        // The message depends on whether any suggestions came back; null or empty picks the
        // shorter text, which has no trailing prompt.
        noResultBinding.tvNoResult.setText(CollectionUtils.isEmpty(suggestions) ? "没有找到搜索结果" : "没有找到搜索结果，试试看");
        // Null is stored as is, which leaves the tag layout empty after refresh.
        tagAdapter.tags = suggestions;
        tagAdapter.refresh();
    }
}
