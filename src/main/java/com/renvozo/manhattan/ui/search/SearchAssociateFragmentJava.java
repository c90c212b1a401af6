/*
 * Shows suggestions for the query being typed. When the fragment is attached to an activity, it
 * shares SearchViewModelJava with that activity. Each queryData change sends a suggestion request,
 * which AssociateCallback hands to the view model. suggestionData then reaches this fragment
 * through AssociateObserver. Each suggestion is drawn with every occurrence of the current query
 * highlighted, and tapping one passes the word to the activity's startSearch.
 */
package com.renvozo.manhattan.ui.search;

import android.os.Bundle;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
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
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.renvozo.manhattan.R;
import com.renvozo.manhattan.databinding.FragmentSearchAssociateBinding;
import com.renvozo.manhattan.databinding.ViewItemSearchAssociateBinding;
import com.renvozo.manhattan.ui.BaseFragmentJava;
import com.renvozo.manhattan.ui.widget.recyclerview.decoration.BasicRvSpacesItemDecoration;
import com.renvozo.manhattan.vm.SearchViewModelJava;

import app.base.core.callback.AssociateCallback;
import app.base.core.net.api.request.RequestHelper;
import app.base.core.ui.observer.AssociateObserver;
import d.i.a.a;
import d.j.a.a.i_2;
import d.j.a.a.w;
import d.j.a.a.y;

import org.jetbrains.annotations.NotNull;

public class SearchAssociateFragmentJava extends BaseFragmentJava {

    public static final String TAG = SearchAssociateFragmentJava.class.getSimpleName();

    public FragmentSearchAssociateBinding binding;

    public SearchViewModelJava viewModel;

    public AssociateAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //Databinding
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_search_associate, container, false);
        // With an activity present, the view model comes from the activity's provider, so the
        // typed query is shared with the rest of the search screen. Without one it is scoped to
        // this fragment alone.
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

        //init Adapter
        adapter = new AssociateAdapter(R.layout.view_item_search_associate);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The listener's own adapter parameter hides the field, so the item is read
                // through the outer instance. Each item is a suggestion string.
                final String item = (String) SearchAssociateFragmentJava.this.adapter.getItem(position);
                ((SearchAcitivty)getActivity()).startSearch(item);
            }
        });

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(adapter);

        binding.recyclerView.addItemDecoration(
                new BasicRvSpacesItemDecoration(w.a(18.0F), w.a(30.0F), w.a(18.0F), w.a(0.0F)));

        //Observe
        viewModel.queryData.observe(getViewLifecycleOwner(), this::onSearchTextChanged);
        // Suggestion lists reach the adapter through AssociateObserver, which is given this
        // fragment.
        viewModel.suggestionData.observe(getViewLifecycleOwner(), new AssociateObserver(this));

    }

    /**
     * Runs on every queryData change. When NetworkUtils.c() is false, the list is cleared with
     * setNewInstance(null) and nothing is requested. Otherwise a request is sent unless y.a(text)
     * holds.
     */
    public final void onSearchTextChanged(String text) {
        Log.d(TAG, "onEditTextAfterTextChanged : " + text);

        if (!NetworkUtils.c()) {
            adapter.setNewInstance(null);
        } else {
            if (!y.a(text)) {
                // The callback gets the query text as well as the view model.
                RequestHelper.getInstance().request(viewModel.repository.getAssociate(text), new AssociateCallback(viewModel, text));
            }
        }

    }

    /**
     * 适配器
     */
    public class AssociateAdapter extends BaseQuickAdapter<String, BaseDataBindingHolder> {

        /**
         * A new span is built on every call, because one span object can mark only one range;
         * reusing it would move the highlight rather than add one.
         */
        public Object createHighlightSpan() {
            return new ForegroundColorSpan(i_2.a(R.color.basic_violet));
        }

        public AssociateAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        public void convert(@NotNull BaseDataBindingHolder holder, String s) {
            final ViewItemSearchAssociateBinding dataBinding = (ViewItemSearchAssociateBinding) holder.getDataBinding();
            // Highlighting uses the query's value at bind time, which may be newer than the query
            // the suggestion was fetched for.
            final String text = viewModel.queryData.getValue();
            // The empty-query check is needed: an empty string is found at every index with length
            // 0, so the loop below would never advance.
            if (y.a(s) || !s.contains(text) || text.isEmpty()) {
                dataBinding.text.setText(s);
            } else {
                // highlight every occurrence of the query text
                final a spanBuilder = new a(s);
                // Each search resumes at the end of the last match, so matches do not overlap:
                // query "aa" in "aaaa" highlights 0 to 2 and 2 to 4.
                int index = 0;
                while (index != -1) {
                    index = spanBuilder.toString().indexOf(text, index);
                    if (index != -1) {
                        spanBuilder.setSpan(createHighlightSpan(), index, index + text.length(),
                                spanBuilder.a);
                        index += text.length();
                    }
                }
                dataBinding.text.setText(spanBuilder);
            }
        }
    }

}
