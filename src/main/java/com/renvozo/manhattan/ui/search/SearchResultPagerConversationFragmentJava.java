/*
 * Shows conversation search results as a paged list with a sort header, driven by
 * SearchViewModelJava LiveData. Sort taps and scrolling to the end call searchConversations, with
 * true for a fresh first page and false for the next page. Suggestion taps and retry taps hand a
 * keyword to the activity's startSearch. Results come back as a Pair whose first flag picks
 * between replacing and appending rows. An empty refresh swaps in a no-result view and asks
 * searchRelated for suggestions, which return through relateData. The header and no-result views
 * are inflated detached in onCreateView and attached to the adapter in onViewCreated.
 */
package com.renvozo.manhattan.ui.search;

import android.graphics.Typeface;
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

import com.blankj.utilcode.util.NetworkUtils;
import com.renvozo.manhattan.R;
import com.renvozo.manhattan.databinding.FragmentSearchResultTypeMixedBinding;
import com.renvozo.manhattan.databinding.ViewSearchResultNoResultBinding;
import com.renvozo.manhattan.databinding.ViewSearchResultSortIndicatorBinding;
import com.renvozo.manhattan.repository.model.ConversationListModel;
import com.renvozo.manhattan.repository.model.ConversationModel;
import com.renvozo.manhattan.ui.BaseFragmentJava;
import com.renvozo.manhattan.ui.adapter.BasicCardPreviewAdapter;
import com.renvozo.manhattan.vm.SearchViewModelJava;

import shared.app.main.ui.adapter.SearchTagAdapter;
import shared.app.main.ui.widget.loadmore.view.CommonLoadMoreView;
import app.hangout.view.EmptyViewHelper;
import d.j.a.a.h;
import d.j.a.a.i_2;
import d.j.a.a.y;

import java.util.List;

public class SearchResultPagerConversationFragmentJava extends BaseFragmentJava {
    public static final String TAG = SearchResultPagerConversationFragmentJava.class.getSimpleName();

    public FragmentSearchResultTypeMixedBinding binding;
    public ViewSearchResultSortIndicatorBinding sortIndicatorBinding;
    public ViewSearchResultNoResultBinding noResultBinding;
    public SearchViewModelJava viewModel;

    public BasicCardPreviewAdapter adapter;
    public SearchTagAdapter tagAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_search_result_type_mixed, container, false);

        if (getActivity() != null) {
            viewModel = getActivityViewModelProvider((AppCompatActivity) getActivity()).get(SearchViewModelJava.class);
        }
        else {
            viewModel = getFragmentViewModelProvider(this).get(SearchViewModelJava.class);
        }

        // Both views are inflated with no parent so the list adapter can own them later, one as
        // its header and one as its empty view. They are built here so that onViewCreated can wire
        // listeners to them.
        sortIndicatorBinding = DataBindingUtil.bind(LayoutInflater.from(getContext()).inflate(R.layout.view_search_result_sort_indicator, null));
        noResultBinding = DataBindingUtil.bind(LayoutInflater.from(getContext()).inflate(R.layout.view_search_result_no_result, null));
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each sort tap first stores its key, which the currentQuery observer turns into header
        // styling, then requests a fresh first page for the current query text.
        sortIndicatorBinding.sortDefaultText.setOnClickListener(v -> {
            viewModel.currentQuery.setValue("default");
            viewModel.searchConversations(true, viewModel.queryData.getValue());
        });
        sortIndicatorBinding.sortHotText.setOnClickListener(v -> {
            viewModel.currentQuery.setValue("hot");
            viewModel.searchConversations(true, viewModel.queryData.getValue());
        });
        sortIndicatorBinding.sortTimeText.setOnClickListener(v -> {
            viewModel.currentQuery.setValue("time");
            viewModel.searchConversations(true, viewModel.queryData.getValue());
        });

        adapter = new BasicCardPreviewAdapter("301", null);
        adapter.setHeaderView(sortIndicatorBinding.getRoot());
        // With auto load-more on, reaching the end of the list fires the listener below, which
        // asks for the next page by passing false.
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setLoadMoreView(new CommonLoadMoreView());
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> viewModel.searchConversations(false, viewModel.queryData.getValue()));
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(adapter);

        tagAdapter = new SearchTagAdapter(getContext(), null);
        noResultBinding.tagFlowLayout.setAdapter(tagAdapter);
        // Tapping a suggestion tag starts a new search for that tag through the host activity;
        // returning true marks the tap as handled.
        noResultBinding.tagFlowLayout.setOnTagClickListener((view1, position, parent) -> {
            String keyword = tagAdapter.getItem(position);
            ((SearchAcitivty)getActivity()).startSearch(keyword);
            return true;
        });

        // Observers are bound to the view lifecycle, so they detach when the view is destroyed and
        // receive the latest held value again on a new view. The load-more branch of
        // onConversationsLoaded relies on that replay.
        viewModel.queryData.observe(getViewLifecycleOwner(), this::onSearchTextChanged);
        viewModel.conversationResult.observe(getViewLifecycleOwner(), this::onConversationsLoaded);
        viewModel.conversationError.observe(getViewLifecycleOwner(), this::onKeywordEmpty);
        // The sort starts as "default" before its observer attaches only when none is set yet, so a
        // view recreation keeps the chosen option highlighted.
        if (viewModel.currentQuery.getValue() == null)
            viewModel.currentQuery.setValue("default");
        viewModel.currentQuery.observe(getViewLifecycleOwner(), this::updateSortIndicator);
        viewModel.relateData.observe(getViewLifecycleOwner(), this::onSuggestionsLoaded);
    }

    /**
     * Fills the no-result view: the message is chosen by h.a on the list, and the tag list is
     * replaced and redrawn.
     */
    public final void onSuggestionsLoaded(List<String> suggestions) {
        noResultBinding.noResultText.setText(h.a(suggestions) ? "没有找到搜索结果" : "没有找到搜索结果，试试看");
        ((SearchTagAdapter)tagAdapter).tags = suggestions;
        ((SearchTagAdapter)tagAdapter).notifyDataChanged();
    }

    public final void onSearchTextChanged(String query) {
        Log.d(TAG, "onEditTextAfterTextChanged : " + query);

        // A new query text shows the error view only when NetworkUtils.c() returns false;
        // otherwise the query is only logged here.
        if (!NetworkUtils.c()) {
            showEmptyView();
        }
    }

    public final void onKeywordEmpty(String keyword) {
        // A value for which y.a holds is ignored; any other error value replaces the list with the
        // retry view.
        if (y.a(keyword))
            return;

        showEmptyView();
    }

    public final void showEmptyView() {
        if (adapter == null)
            return;
        // Clearing the data first lets the adapter display the empty view set next. The retry
        // action reruns the current query through the activity, not through the view model.
        adapter.setNewInstance(null);
        adapter.setEmptyView(EmptyViewHelper.createErrorView(getContext(), binding.recyclerView, () -> {
            String keyword = viewModel.queryData.getValue();
            ((SearchAcitivty)getActivity()).startSearch(keyword);
        }));
    }

    /**
     * Example: Pair(true, model) whose items satisfy h.a clears the list, shows the no-result
     * view, empties the tags and calls searchRelated with the current query. Pair(false, items)
     * with 20 rows already shown, where the items do not satisfy h.a, appends them and calls
     * loadMoreComplete so the next scroll to the end loads again.
     */
    public final void onConversationsLoaded(Pair<Boolean, ConversationListModel> conversations) {
        if (conversations == null)
            return;
        // The query is copied onto the adapter before rows are replaced or appended, so the
        // adapter holds the text that produced this result.
        adapter.keyword = viewModel.queryData.getValue();
        // A null list model yields null items, which then take the same branch as an h.a match.
        List<ConversationModel> models = conversations.second == null ? null : conversations.second.getItems();
        if (conversations.first) { //刷新操作
            if (h.a(models)) {
                if (adapter != null) {
                    adapter.setNewInstance(null);
                    adapter.setEmptyView(noResultBinding.getRoot());
                    if (tagAdapter != null) {
                        // Suggestions from an earlier query are cleared now, because new ones only
                        // arrive later through relateData.
                        tagAdapter.tags = null;
                        tagAdapter.notifyDataChanged();
                    }
                }

                viewModel.searchRelated(viewModel.queryData.getValue());
            }
            else
                adapter.setNewInstance(models);
        }
        else { //加载更多操作
            // A page replayed to a re-created view finds the new adapter empty, without the pages
            // before it, so the search restarts from the first page instead.
            if (adapter.getData().isEmpty())
                viewModel.searchConversations(true, viewModel.queryData.getValue());
            else if (h.a(models))
                adapter.getLoadMoreModule().loadMoreEnd();
            else { //加载更多
                // Appending keeps the earlier pages, and loadMoreComplete resets the footer so a
                // later scroll to the end can request another page.
                adapter.addData(models);
                adapter.getLoadMoreModule().loadMoreComplete();
            }
        }
    }

    /**
     * Styles the three sort labels: the matching one gets black100 and bold, the other two get
     * black50 and normal. A key other than default, hot or time leaves all three as they were.
     */
    public final void updateSortIndicator(String query) {
        switch (query) {
            case "default": {
                sortIndicatorBinding.sortDefaultText.setTextColor(i_2.a(R.color.black100));
                sortIndicatorBinding.sortDefaultText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                sortIndicatorBinding.sortHotText.setTextColor(i_2.a(R.color.black50));
                sortIndicatorBinding.sortHotText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                sortIndicatorBinding.sortTimeText.setTextColor(i_2.a(R.color.black50));
                sortIndicatorBinding.sortTimeText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
            }
            case "hot": {
                sortIndicatorBinding.sortDefaultText.setTextColor(i_2.a(R.color.black50));
                sortIndicatorBinding.sortDefaultText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                sortIndicatorBinding.sortHotText.setTextColor(i_2.a(R.color.black100));
                sortIndicatorBinding.sortHotText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                sortIndicatorBinding.sortTimeText.setTextColor(i_2.a(R.color.black50));
                sortIndicatorBinding.sortTimeText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
            }
            case "time": {
                sortIndicatorBinding.sortDefaultText.setTextColor(i_2.a(R.color.black50));
                sortIndicatorBinding.sortDefaultText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                sortIndicatorBinding.sortHotText.setTextColor(i_2.a(R.color.black50));
                sortIndicatorBinding.sortHotText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                sortIndicatorBinding.sortTimeText.setTextColor(i_2.a(R.color.black100));
                sortIndicatorBinding.sortTimeText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            }
        }
    }
}
