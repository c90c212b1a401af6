/*
 * Shows topic search results as a paged list with the same load and empty-state flow as the
 * conversation page, but without a sort header. Scrolling to the end calls searchTopics with false
 * for the next page. Results arrive through topicResult and are replaced or appended according to
 * the Pair's first flag. An empty refresh shows the no-result view and calls searchRelated, whose
 * suggestions arrive through relateData. Tapping a topic or a suggestion passes its text to the
 * host activity's startSearch, and the inner TopicAdapter colours every match of the current query
 * in each topic name.
 */
package com.renvozo.manhattan.ui.search;

import android.os.Bundle;
import android.text.style.ForegroundColorSpan;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.renvozo.manhattan.R;
import com.renvozo.manhattan.databinding.FragmentSearchResultTypeTopicBinding;
import com.renvozo.manhattan.databinding.ViewItemSearchTopicBinding;
import com.renvozo.manhattan.databinding.ViewSearchResultNoResultBinding;
import com.renvozo.manhattan.repository.model.TopicListModel;
import com.renvozo.manhattan.repository.model.TopicModel;
import com.renvozo.manhattan.ui.BaseFragmentJava;
import com.renvozo.manhattan.ui.widget.recyclerview.decoration.BasicRvSpacesItemDecoration;
import com.renvozo.manhattan.vm.SearchViewModelJava;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import shared.app.main.ui.adapter.SearchTagAdapter;
import shared.app.main.ui.widget.loadmore.view.CommonLoadMoreView;
import app.hangout.view.EmptyViewHelper;
import d.j.a.a.h;
import d.j.a.a.i_2;
import d.j.a.a.w;
import d.j.a.a.y;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SearchResultPagerTopicsFragmentJava extends BaseFragmentJava {
    public static final String TAG = SearchResultPagerTopicsFragmentJava.class.getSimpleName();

    public FragmentSearchResultTypeTopicBinding binding;
    public ViewSearchResultNoResultBinding noResultBinding;
    public SearchViewModelJava viewModel;

    public TopicAdapter topicAdapter;
    public SearchTagAdapter tagAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_search_result_type_topic, container, false);

        if (getActivity() != null)
            viewModel = getActivityViewModelProvider((AppCompatActivity) getActivity()).get(SearchViewModelJava.class);
        else
            viewModel = getFragmentViewModelProvider(this).get(SearchViewModelJava.class);

        // The no-result view is inflated detached so the topic adapter can take it as its empty
        // view when a refresh comes back with nothing.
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

        topicAdapter = new TopicAdapter(R.layout.view_item_search_topic);
        topicAdapter.getLoadMoreModule().setEnableLoadMore(true);
        topicAdapter.getLoadMoreModule().setAutoLoadMore(true);
        topicAdapter.getLoadMoreModule().setLoadMoreView(new CommonLoadMoreView());
        // The false flag marks the request as a next page, which onTopicsLoaded then appends
        // instead of replacing the list.
        topicAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> viewModel.searchTopics(false, viewModel.queryData.getValue()));
        topicAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                String topicName = topicAdapter.getItem(position).getTopicName();
                ((SearchAcitivty)getActivity()).startSearch(topicName);
            }
        });

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.addItemDecoration(new BasicRvSpacesItemDecoration(w.a(18f), w.a(15f), w.a(18f), w.a(15f)));
        binding.recyclerView.setAdapter(topicAdapter);

        tagAdapter = new SearchTagAdapter(getContext(), null);
        noResultBinding.tagFlowLayout.setAdapter(tagAdapter);
        noResultBinding.tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                String keyword = tagAdapter.getItem(position);
                ((SearchAcitivty)getActivity()).startSearch(keyword);
                return true;
            }
        });

        // All observers follow the view lifecycle, so a re-created view re-attaches them and gets
        // the latest values again. Errors from topicError go to onKeywordEmpty.
        viewModel.queryData.observe(getViewLifecycleOwner(), this::onSearchTextChanged);
        viewModel.topicResult.observe(getViewLifecycleOwner(), this::onTopicsLoaded);
        viewModel.topicError.observe(getViewLifecycleOwner(), this::onKeywordEmpty);
        viewModel.relateData.observe(getViewLifecycleOwner(), this::onSuggestionsLoaded);
    }

    /**
     * As on the conversation page, the message is chosen by h.a on the list and the tag flow is
     * refilled with the suggestions.
     */
    public final void onSuggestionsLoaded(List<String> suggestions) {
        noResultBinding.noResultText.setText(h.a(suggestions) ? "没有找到搜索结果" : "没有找到搜索结果，试试看");
        ((SearchTagAdapter)tagAdapter).tags = suggestions;
        ((SearchTagAdapter)tagAdapter).notifyDataChanged();
    }

    public final void onSearchTextChanged(String query) {
        Log.d(TAG, "onEditTextAfterTextChanged : " + query);

        // With NetworkUtils.c() false, any change to the query swaps the list for the retry view.
        if (!NetworkUtils.c()) {
            showEmptyView();
        }
    }

    public final void onKeywordEmpty(String keyword) {
        if (y.a(keyword))
            return;

        showEmptyView();
    }

    public final void showEmptyView() {
        if (topicAdapter == null)
            return;
        // Dropping the rows first makes the adapter show the error view, whose retry hands the
        // current query back to the activity.
        topicAdapter.setNewInstance(null);
        topicAdapter.setEmptyView(EmptyViewHelper.createErrorView(getContext(), binding.recyclerView, () -> {
            String keyword = viewModel.queryData.getValue();
            ((SearchAcitivty)getActivity()).startSearch(keyword);
        }));
    }

    /**
     * Example: Pair(false, model) whose items satisfy h.a calls loadMoreEnd, so the footer stops
     * asking for pages. Pair(true, items) whose items do not satisfy h.a replaces whatever was
     * shown. A null Pair is ignored, and a null second gives null items that go through h.a.
     */
    public final void onTopicsLoaded(Pair<Boolean, TopicListModel> topics) {
        if (topics == null)
            return;

        List<TopicModel> models = topics.second == null ? null : topics.second.getItems();
        if (topics.first) { //重新加载
            if (h.a(models)) {
                if (topicAdapter != null) {
                    topicAdapter.setNewInstance(null);
                    topicAdapter.setEmptyView(noResultBinding.getRoot());
                    // Old suggestions are emptied at once, and fresh ones only come back after
                    // searchRelated answers through relateData.
                    if (tagAdapter != null) {
                        tagAdapter.tags = null;
                        tagAdapter.notifyDataChanged();
                    }
                }
                viewModel.searchRelated(viewModel.queryData.getValue());
            }
            else
                topicAdapter.setNewInstance(models);
        }
        else { //加载更多
            if (h.a(models)) {
                topicAdapter.getLoadMoreModule().loadMoreEnd();
            }
            else { //加载更多
                // Rows are appended after the ones already shown, and loadMoreComplete lets the
                // next scroll to the end fire another request.
                topicAdapter.addData(models);
                topicAdapter.getLoadMoreModule().loadMoreComplete();
            }
        }
    }

    /**
     * A non-static inner class, so convert can read the fragment's viewModel for the current
     * query. Implementing LoadMoreModule is what lets getLoadMoreModule, called during setup,
     * return a module in this adapter library.
     */
    public class TopicAdapter extends BaseQuickAdapter<TopicModel, BaseDataBindingHolder<ViewItemSearchTopicBinding>>
            implements LoadMoreModule {

        public TopicAdapter(int layoutResId){
            super(layoutResId);
        }

        @Override
        public void convert(@NotNull BaseDataBindingHolder<ViewItemSearchTopicBinding> holder, TopicModel topic) {
            ViewItemSearchTopicBinding binding = holder.getDataBinding();
            // Row views are reused, so every bind sets all three visibilities instead of relying
            // on the layout defaults.
            binding.hiddenView.setVisibility(View.GONE);
            binding.topicImage.setVisibility(View.VISIBLE);
            binding.shownView.setVisibility(View.VISIBLE);

            // The query is read at bind time, so rows bound after a new search use the new text.
            String keyword = viewModel.queryData.getValue();
            if (!keyword.isEmpty() && topic.getTopicName().contains(keyword)) {
                // highlight every occurrence of the keyword in the topic name
                d.i.a.a textSpan = new d.i.a.a(topic.getTopicName());
                // Trace for name abcab and keyword ab: indexOf from 0 gives 0, span 0 to 2, i
                // becomes 2; from 2 gives 3, span 3 to 5, i becomes 5; from 5 gives -1 and the
                // loop ends. For name aaa and keyword aa only 0 to 2 is coloured, because matches
                // never overlap.
                for (int i = 0; i != -1; ) {
                    i = topic.getTopicName().indexOf(keyword, i);
                    if (i != -1) {
                        textSpan.setSpan(
                                new ForegroundColorSpan(i_2.a(R.color.basic_violet)),
                                i,
                                i + keyword.length(),
                                textSpan.a
                        );
                        // Moving past the match keeps indexOf from finding the same spot again and
                        // looping forever. The empty-keyword check above matters for the same
                        // reason, since an empty keyword would not advance i.
                        i = i + keyword.length();
                    }
                }

                binding.topicName.setText(textSpan);
            }
            else
                binding.topicName.setText(topic.getTopicName());

            binding.topicDescription.setText(topic.getTopicDes());
        }
    }
}
