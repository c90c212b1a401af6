/*
 * Shows the user's liked conversations in a paged list. It uses the MainProfileViewModelJava
 * looked up through the host activity. The first page is requested with loadLikes(true, false) and
 * later pages with loadLikes(false, true). Results come back as pairs through
 * likeConversationsData and go into appendConversations. Failures come through errorData under the
 * "profile_like" key and switch between an error view with retry and a failed load-more footer.
 * The fragment is registered with EventHub from onCreate to onDestroy. It receives like events on
 * the main thread and updates matching list items in place.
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
import com.renvozo.manhattan.databinding.FragmentProfileLikesBinding;
import com.renvozo.manhattan.kt.event.EventLikeConversation;
import com.renvozo.manhattan.kt.model.bean.BehaviorModel;
import com.renvozo.manhattan.repository.model.ConversationModel;
import com.renvozo.manhattan.ui.BaseFragmentJava;
import com.renvozo.manhattan.ui.adapter.BasicCardWorkAdapter;
import com.renvozo.manhattan.ui.vip.ZitiaoDetailActivityJava;
import com.renvozo.manhattan.vm.MainProfileViewModelJava;

import lib.core.app.ui.widget.recycler.loadmore.LoadMoreFooterView;
import app.hangout.view.EmptyViewHelper;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import events.bus.core.EventHub;

/**
 * Profile likes
 */
public class ProfileLikesFragmentJava extends BaseFragmentJava {
    /**
     * Looked up through the host activity rather than this fragment.
     */
    public MainProfileViewModelJava viewModel;
    public BasicCardWorkAdapter adapter;
    public FragmentProfileLikesBinding binding;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate until onDestroy, which is longer than the view exists.
        // The event handler uses adapter, which is assigned in onViewCreated.
        EventHub.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_profile_likes, container, false);
        viewModel = getViewModelProvider((AppCompatActivity) getActivity()).get(MainProfileViewModelJava.class);

        binding.setLifecycleOwner(this);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventHub.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLikeConversation(EventLikeConversation eventLikeConversation) {
        // Scans the whole list without stopping at the first match, so every item with the event's
        // conversation id is updated.
        List<ConversationModel> conversationModelList = adapter.getData();
        for (int i = 0; i < conversationModelList.size(); i++) {
            ConversationModel conversationModel = conversationModelList.get(i);
            if (conversationModel != null && (conversationModel.getId() == eventLikeConversation.getConversationId())) {
                conversationModel.setMSpeLikeCount(eventLikeConversation.getLikeCount());
                if (conversationModel.getBehaviorDto() == null) {
                    // Creates the behavior object when missing so the liked and disliked flags
                    // have somewhere to be stored.
                    conversationModel.setBehaviorDto(new BehaviorModel());
                }
                conversationModel.getBehaviorDto().setLiked(eventLikeConversation.getLiked());
                conversationModel.getBehaviorDto().setDisliked(eventLikeConversation.getDisliked());

                // Adapter positions include header rows. For example, data index 2 with one header
                // is notified at position 3.
                adapter.notifyItemChanged(i + adapter.getHeaderLayoutCount());
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new BasicCardWorkAdapter(1);
        adapter.setOnItemClickListener((adapter, view1, position) -> {
            ConversationModel conversationModel = (ConversationModel) adapter.getData().get(position);
            // The detail screen receives the clicked conversation and the click position minus the
            // header count.
            ZitiaoDetailActivityJava.start(getActivity(), conversationModel,
                    "402",
                    null, position - adapter.getHeaderLayoutCount());
        });
        binding.repeatRv.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.repeatRv.setAdapter(adapter);
        // A loading placeholder stays until the first result or error replaces it.
        adapter.setEmptyView(EmptyViewHelper.createLoadingView(getContext(), binding.repeatRv));
        // Add Load More
        adapter.getLoadMoreModule().setLoadMoreView(new LoadMoreFooterView());
        // Load more is not triggered while the list is shorter than a full page.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> viewModel.loadLikes(false, true));

        // The first page is requested before the observer is attached. LiveData still delivers its
        // current value once the observer becomes active.
        viewModel.loadLikes(true, false);
        viewModel.likeConversationsData.observe(getViewLifecycleOwner(), this::appendConversations);
        // Handle Net Error
        viewModel.errorData.observe(getViewLifecycleOwner(), integerBooleanHashMap -> {
            // Only an explicit false for "profile_like" is handled. A missing or true entry is
            // ignored.
            Boolean networkError = integerBooleanHashMap.get("profile_like");

            if ((networkError != null) && !networkError) {
                if (adapter.getData().isEmpty()) {
                    // With no items shown, a full error view appears. Its retry callback reloads
                    // the first page and puts the loading view back.
                    adapter.setEmptyView(EmptyViewHelper.createErrorView(getContext(), binding.repeatRv, () -> {
                        viewModel.loadLikes(true, false);
                        adapter.setEmptyView(EmptyViewHelper.createLoadingView(getContext(), binding.repeatRv));
                    }));
                } else {
                    // When items are already shown, only the load-more footer is marked as failed
                    // and the list is left as it is.
                    adapter.getLoadMoreModule().loadMoreFail();
                }
            }
        });
    }

    /**
     * The pair's first value says whether to replace the list, and the second holds the page. For
     * example, a refresh with 10 items clears the list, adds 10 and marks loading complete. A
     * following empty page leaves those 10 items and calls loadMoreEnd. Only an empty page on an
     * empty list shows the empty view.
     */
    public final void appendConversations(Pair<Boolean, List<ConversationModel>> conversations) {
        // Results that arrive before onViewCreated has created the adapter are dropped.
        if (null == adapter || null == conversations) {
            return;
        }

        if (conversations.first) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }

        if (null == conversations.second || conversations.second.isEmpty()) {
            if (adapter.getData().isEmpty()) {
                adapter.setEmptyView(EmptyViewHelper.createEmptyView(getContext(), binding.repeatRv));
            }
            adapter.getLoadMoreModule().loadMoreEnd();
        } else {
            adapter.getData().addAll(conversations.second);
            adapter.notifyDataSetChanged();
            adapter.getLoadMoreModule().loadMoreComplete();
        }
    }
}
