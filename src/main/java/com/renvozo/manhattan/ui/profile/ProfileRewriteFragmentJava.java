/*
 * Lists a user's rewrites in a paged RecyclerView backed by the activity-scoped
 * MainProfileViewModelJava. onViewCreated requests the first page, and the load-more module
 * requests later ones. Results arrive through rewritesData into showRewrites, while failures
 * arrive through errorData under the key profile_rewrite. Until the first result, the list shows a
 * loading view, which is later replaced by an empty or error view.
 */
package com.renvozo.manhattan.ui.profile;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.renvozo.manhattan.R;
import com.renvozo.manhattan.databinding.FragmentProfileRewritesBinding;
import com.renvozo.manhattan.repository.model.RewriteModel;
import com.renvozo.manhattan.ui.BaseFragmentJava;
import com.renvozo.manhattan.ui.adapter.BasicCardRewriteAdapter;
import com.renvozo.manhattan.ui.vip.ZitiaoDetailActivityJava;
import com.renvozo.manhattan.vm.MainProfileViewModelJava;

import app.hangout.view.TeamLoadMoreView;
import app.hangout.view.EmptyViewHelper;
import d.a.e.i.UserDeviceInfo;

import java.util.List;

public class ProfileRewriteFragmentJava extends BaseFragmentJava {
    public FragmentProfileRewritesBinding binding;
    public MainProfileViewModelJava viewModel;
    public BasicCardRewriteAdapter adapter;
    /**
     * Both fields are read from the arguments in onViewCreated; userId defaults to the current
     * device user and isGuest to false.
     */
    public long userId;
    public boolean isGuest;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_profile_rewrites, container, false);
        viewModel = getViewModelProvider((AppCompatActivity) getActivity()).get(MainProfileViewModelJava.class);
        binding.setLifecycleOwner(this);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter = new BasicCardRewriteAdapter();
        adapter.setOnItemClickListener((adapter, view1, position) -> {
            RewriteModel model = (RewriteModel) adapter.getData().get(position);
            // The index passed on is the adapter position minus the header rows: position 3 with
            // one header becomes 2.
            ZitiaoDetailActivityJava.start(getActivity(), model.getConversationId(), true, 1, model.getIdMessage(), "403", null, position - adapter.getHeaderLayoutCount());
        });

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(adapter);
        adapter.setEmptyView(EmptyViewHelper.createLoadingView(getContext(), binding.recyclerView));

        adapter.getLoadMoreModule().setLoadMoreView(new TeamLoadMoreView());
        // Load more is not offered while the first page does not fill the screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);

        userId = getArguments() == null ? UserDeviceInfo.getUserId() : getArguments().getLong("user_id", UserDeviceInfo.getUserId());
        isGuest = getArguments() != null && getArguments().getBoolean("is_guest", false);

        // Only a guest view loads userId's rewrites; otherwise the current device user's rewrites
        // are loaded regardless of user_id.
        viewModel.loadRewrites(isGuest ? userId : UserDeviceInfo.getUserId(), true, true);
        viewModel.rewritesData.observe(getViewLifecycleOwner(), this::showRewrites);
        viewModel.errorData.observe(getViewLifecycleOwner(), map -> {
            Boolean hasMore = map.get("profile_rewrite");
            // Only an explicit false acts; a missing key or true is ignored. An empty list gets an
            // error view whose retry reloads page one and restores the loading view, and a
            // non-empty list marks the load-more attempt failed.
            if (null != hasMore && ! hasMore) {
                if (adapter.getData().isEmpty()) {
                    adapter.setEmptyView(EmptyViewHelper.createErrorView(getContext(), binding.recyclerView, () -> {
                        viewModel.loadRewrites(isGuest ? userId : UserDeviceInfo.getUserId(), true, true);
                        adapter.setEmptyView(EmptyViewHelper.createLoadingView(getContext(), binding.recyclerView));
                    }));
                } else {
                    adapter.getLoadMoreModule().loadMoreFail();
                }
            }
        });

        // false here requests the next page rather than a fresh first page.
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> viewModel.loadRewrites(isGuest ? userId : UserDeviceInfo.getUserId(), false, true));
    }

    /**
     * pair.first true means a fresh first page, so existing items are cleared before the new ones
     * are applied.
     */
    public final void showRewrites(Pair<Boolean, List<RewriteModel>> pair /* first >> not load more */) {
        if (adapter == null || pair == null)
            return;

        if (pair.first) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }

        // A null or empty page ends load more; the empty view is set only when no items remain, so
        // a short last page keeps the rows already shown.
        if (pair.second == null || pair.second.isEmpty()) {
            if (adapter.getData().isEmpty()) {
                adapter.setEmptyView(EmptyViewHelper.createEmptyView(getContext(), binding.recyclerView));
            }
            adapter.getLoadMoreModule().loadMoreEnd();
        } else {
            adapter.getData().addAll(pair.second);
            adapter.notifyDataSetChanged();
            adapter.getLoadMoreModule().loadMoreComplete();
        }
    }
}
