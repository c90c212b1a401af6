/*
 * Builds the search start page as one list: two header views show search history and hot words as
 * tag flow layouts, and topic rows with rank numbers follow. When the fragment is attached to an
 * activity, it shares SearchViewModelJava with that activity. It observes history, recent words
 * and topics, and requests top words and topics each time the view is created. Tapping a history
 * word, a hot word or a topic calls the activity's startSearch with that text.
 */
package com.renvozo.manhattan.ui.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.renvozo.manhattan.R;
import com.renvozo.manhattan.databinding.FragmentSearchHotsBinding;
import com.renvozo.manhattan.databinding.ViewHeaderSearchHistoryBinding;
import com.renvozo.manhattan.databinding.ViewHeaderSearchHotBinding;
import com.renvozo.manhattan.databinding.ViewItemSearchTopicBinding;
import com.renvozo.manhattan.repository.model.TopicModel;
import com.renvozo.manhattan.ui.BaseFragmentJava;
import com.renvozo.manhattan.ui.widget.dialog.BasicGeneralDialogFragment;
import com.renvozo.manhattan.ui.widget.recyclerview.decoration.BasicRvSpacesItemDecoration;
import com.renvozo.manhattan.vm.SearchViewModelJava;

import app.base.core.callback.TopWordsCallback;
import app.base.core.callback.TopicsCallback;
import app.base.core.net.api.request.RequestHelper;
import app.base.core.ui.adapter.SearchWordAdapter;
import app.base.core.ui.observer.TopicsObserver;
import d.j.a.a.i_2;
import d.j.a.a.w;
import d.j.a.a.y;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SearchHotsFragmentJava extends BaseFragmentJava {

    public FragmentSearchHotsBinding binding;

    public ViewHeaderSearchHistoryBinding historyHeaderBinding;

    public ViewHeaderSearchHotBinding hotHeaderBinding;

    public SearchViewModelJava viewModel;

    public SearchWordAdapter historyAdapter;

    public SearchWordAdapter hotAdapter;

    public TopicAdapter topicAdapter;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_search_hots, container, false);
        // With an activity present, the view model is shared through the activity's provider, so
        // history and query data are common to the whole search screen.
        if (getActivity() != null) {
            viewModel = getActivityViewModelProvider((AppCompatActivity) getActivity()).get(SearchViewModelJava.class);
        } else {
            viewModel = getFragmentViewModelProvider(this).get(SearchViewModelJava.class);
        }

        return binding.getRoot();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        /*init*/
        historyAdapter = new SearchWordAdapter(getContext(), null);
        historyHeaderBinding = DataBindingUtil.bind(LayoutInflater.from(getContext()).inflate(R.layout.view_header_search_history, null));
        // Clearing asks for confirmation first, and cancel does nothing. Confirm clears the
        // current list in place and sets it back, so every observer, including showHistory, runs
        // again. This needs searchHistoryData to already hold a list.
        historyHeaderBinding.clearButton.setOnClickListener(v ->
                BasicGeneralDialogFragment.newInstance(null, "清空历史记录", vi -> {
                    List<String> list = viewModel.searchHistoryData.getValue();
                    list.clear();
                    viewModel.searchHistoryData.setValue(list);
                }, v1 -> {

                }, "确认", "取消").show(getParentFragmentManager(), null)
        );
        historyHeaderBinding.flowLayout.setAdapter(historyAdapter);
        //Click item
        historyHeaderBinding.flowLayout.setOnTagClickListener((view1, position, parent) -> {
            // position indexes the words held by historyAdapter.
            search(historyAdapter.getWord(position));
            return true;
        });

        hotAdapter = new SearchWordAdapter(getContext(), null);
        hotHeaderBinding = DataBindingUtil.bind(LayoutInflater.from(getContext()).inflate(R.layout.view_header_search_hot, null));
        hotHeaderBinding.flowLayout.setAdapter(hotAdapter);
        //Set click listener
        hotHeaderBinding.flowLayout.setOnTagClickListener((view1, position, parent) -> {
            search(hotAdapter.getWord(position));
            return true;
        });

        topicAdapter = new TopicAdapter(R.layout.view_item_search_topic);
        // Headers show in the order they are added, so history sits above hot words and both sit
        // above the topic rows.
        topicAdapter.addHeaderView(historyHeaderBinding.getRoot());
        topicAdapter.addHeaderView(hotHeaderBinding.getRoot());
        //Init RecyclerView
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.addItemDecoration(new BasicRvSpacesItemDecoration(
                w.a(27.0F), w.a(12.0F), w.a(18.0F), w.a(12.0F)));
        binding.recyclerView.setAdapter(topicAdapter);

        topicAdapter.setOnItemClickListener((adapter1, view12, position) -> {
            // The tapped topic's name becomes the search word.
            final String word = topicAdapter.getData().get(position).getTopicName();
            search(word);
        });

        //LiveData
        this.viewModel.searchHistoryData.observe(getViewLifecycleOwner(), this::showHistory);
        this.viewModel.recentData.observe(getViewLifecycleOwner(), this::showHotWords);
        this.viewModel.topicsData.observe(getViewLifecycleOwner(), new TopicsObserver(this));

        // Both requests are sent on every view creation. TopWordsCallback and TopicsCallback
        // receive the view model to handle the results.
        RequestHelper.getInstance().request(viewModel.repository.getTopWords(), new TopWordsCallback(viewModel));
        RequestHelper.getInstance().request(viewModel.repository.getTopics(), new TopicsCallback(viewModel));
    }

    public final void search(String word) {
        ((SearchAcitivty) getActivity()).startSearch(word);
    }

    public final void showHistory(List<String> data) {
        // The whole history header, clear button included, is hidden whenever the
        // d.j.a.a.h.a(data) check holds.
        historyHeaderBinding.getRoot().setVisibility(d.j.a.a.h.a(data) ? View.GONE : View.VISIBLE);
        // The adapter keeps the same list instance it is given. Clearing that list in place
        // therefore empties the adapter's words too before the refresh.
        historyAdapter.words = data;
        historyAdapter.refresh();
    }

    public final void showHotWords(List<String> data) {
        hotAdapter.words = data;
        hotAdapter.refresh();
    }

    public class TopicAdapter extends BaseQuickAdapter<TopicModel, BaseDataBindingHolder> {

        public TopicAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        public void convert(@NotNull BaseDataBindingHolder holder, TopicModel model) {
            final ViewItemSearchTopicBinding viewBinding = (ViewItemSearchTopicBinding) holder.getDataBinding();
            viewBinding.rankView.setVisibility(View.VISIBLE);
            viewBinding.dividerView.setVisibility(View.GONE);

            // The count shows only when it is positive, for example 12 gives "12个结果"; zero hides
            // the view.
            if (model.getCount() > 0L) {
                viewBinding.countView.setVisibility(View.VISIBLE);
                viewBinding.countView.setText(model.getCount() + "个结果");
            } else {
                viewBinding.countView.setVisibility(View.GONE);
            }

            // The rank is the 1-based data position. Ranks 1 to 3 use basic_violet and the rest
            // use black40: position 0 shows "1" in violet, position 3 shows "4" in black40.
            final int pos = getItemPosition(model) + 1;
            viewBinding.rankView.setText(String.valueOf(pos));
            viewBinding.rankView.setTextColor(i_2.a(pos > 3 ? R.color.black40 : R.color.basic_violet));

            viewBinding.nameView.setText(model.getTopicName());
            // The description view is hidden when y.a holds for the description and shown with its
            // text otherwise.
            if (y.a(model.getTopicDes())) {
                viewBinding.descView.setVisibility(View.GONE);
            } else {
                viewBinding.descView.setVisibility(View.VISIBLE);
                viewBinding.descView.setText(model.getTopicDes());
            }
        }
    }

}
