/*
 * Shows a paged list of a user's conversations on a profile screen and keeps it in step with
 * app-wide events. onViewCreated picks an adapter from the is_guest argument, starts the first
 * load through the activity-scoped MainProfileViewModelJava, and renders pages from worksData
 * through updateConversations and errors from loadStateData. EventBus handlers, registered in
 * onCreate and unregistered in onDestroy, remove deleted items, patch like state in place, and
 * schedule a reload after a publish. The delete and publish handlers also adjust the shared user's
 * feed count and post it back to the view model. Load-more paging and long-press deletion both go
 * through the same view model.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvozo.manhattan.R;
import com.renvozo.manhattan.databinding.FragmentProfileWorksBinding;
import com.renvozo.manhattan.kt.event.EventDeleteConversation;
import com.renvozo.manhattan.kt.event.EventLikeConversation;
import com.renvozo.manhattan.kt.event.EventPublishSuccess;
import com.renvozo.manhattan.kt.model.bean.BehaviorModel;
import com.renvozo.manhattan.repository.model.ConversationModel;
import com.renvozo.manhattan.repository.model.UserModel;
import com.renvozo.manhattan.ui.BaseFragmentJava;
import com.renvozo.manhattan.ui.adapter.BasicCardPreviewAdapter;
import com.renvozo.manhattan.ui.adapter.BasicCardWorkAdapter;
import com.renvozo.manhattan.ui.vip.ZitiaoDetailActivityJava;
import com.renvozo.manhattan.ui.widget.dialog.BaseBottomDialog;
import com.renvozo.manhattan.vm.MainProfileViewModelJava;

import app.base.core.callback.DeleteConversationCallback;
import app.base.core.net.api.request.RequestHelper;
import app.hangout.view.TeamLoadMoreView;
import app.base.core.util.DialogHelper;
import app.base.core.util.StateViewHelper;
import app.base.core.util.UserDeviceInfo;

import i.b.l_2;
import i.b.x.a.a;
import i.b.y.b;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProfileWorksFragmentJava extends BaseFragmentJava {

    public FragmentProfileWorksBinding binding;

    public MainProfileViewModelJava viewModel;

    public BaseQuickAdapter adapter;

    /**
     * Read from the is_guest argument. When true, loads use userId, the preview adapter is used
     * and long-press deletion is turned off.
     */
    public boolean isGuest;

    /**
     * Only used for loads when isGuest is true; otherwise every loadWork call passes the device
     * user id from UserDeviceInfo instead.
     */
    public long userId;

    /**
     * Holds the pending delayed reload from onEventPublishSuccess, so that a later publish event
     * or onDestroy can dispose it before it fires.
     */
    public b disposable;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lives in onCreate and onDestroy, not in the view callbacks, so events keep
        // arriving across view recreation; the handlers use adapter and binding, which are
        // assigned in onViewCreated and onCreateView.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_profile_works, container, false);
        // The view model comes from the activity's provider, so its worksData, load state and user
        // are shared with other fragments of the same activity.
        viewModel = getActivityViewModelProvider((AppCompatActivity) getActivity()).get(MainProfileViewModelJava.class);
        binding.setLifecycleOwner(this);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeleteConversation(EventDeleteConversation event) {
        // The event carries only an id, so the data is scanned for it; the loop stops at the first
        // match, so one event removes one item.
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (((ConversationModel) adapter.getData().get(i)).getId() == event.getConversationId()) {
                adapter.removeAt(i);

                // Removing the last item puts the empty view in place of the list.
                if (adapter.getData().isEmpty()) {
                    adapter.setEmptyView(StateViewHelper.createEmptyView(getContext(), binding.recyclerView));
                }
                UserModel u = viewModel.getUser();
                // The feed count drops by one, for example 5 becomes 4, and the new feed count is
                // posted with the unchanged like count.
                u.setFeedCount(u.getFeedCount() - 1);
                int feedCount = u.getFeedCount();
                int likeCount = u.getLikeCount();
                u.getRewriteCount();
                viewModel.postCounts(feedCount, likeCount);
                break;
            }
        }
    }


    /**
     * Updates the like count and like state of the matching conversation.
     *
     * @param event like in other end,update view here
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLikeConversation(EventLikeConversation event) {
        //the position is unknown, so traverse all data to find the local item and then change it.
        for (int i = 0; i < adapter.getData().size(); i++) {
            ConversationModel model = (ConversationModel) adapter.getData().get(i);
            // Unlike the delete handler this loop does not break, so every item with the matching
            // id is updated.
            if (null != model && model.getId() == event.getConversationId()) {
                //update data

                model.setMSpeLikeCount(event.getLikeCount());
                // A model without a BehaviorModel gets a new one, so the liked and disliked flags
                // below always have an object to land on.
                if (null == model.getBehaviorDto()) {
                    model.setBehaviorDto(new BehaviorModel());
                }
                model.getBehaviorDto().setLiked(event.getLiked());
                model.getBehaviorDto().setDisliked(event.getDisliked());
                // RecyclerView positions include header rows, so the header count is added: with
                // one header, data index 2 refreshes row 3.
                adapter.notifyItemChanged(adapter.getHeaderLayoutCount() + i);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPublishSuccess(EventPublishSuccess event) {
        //one second to reload page
        if (disposable != null) {
            // Cancelling the earlier timer means several quick publishes lead to one reload, one
            // second after the last event.
            disposable.dispose();
        }
        // The reload passes true, true. The initial load and the error retry pass true, false, and
        // load more passes false, true.
        disposable = l_2.timer(1000L, TimeUnit.MILLISECONDS)
                .subscribeOn(i.b.h0.a.d)
                .observeOn(a.a())
                .subscribe(e -> viewModel.loadWork(isGuest ? userId : UserDeviceInfo.getUserId(), true, true));

        UserModel u = viewModel.getUser();
        // The count rises by one at once, for example 4 becomes 5, without waiting for the delayed
        // reload, and the new counts are posted.
        u.setFeedCount(u.getFeedCount() + 1);
        int feedCount = u.getFeedCount();
        int likeCount = u.getLikeCount();
        u.getRewriteCount();
        viewModel.postCounts(feedCount, likeCount);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With no arguments, or no user_id key, userId falls back to the device user id.
        userId = getArguments() == null ? UserDeviceInfo.getUserId() : getArguments().getLong("user_id", UserDeviceInfo.getUserId());
        // Missing arguments mean the owner's own view, so isGuest is false.
        isGuest = getArguments() != null && getArguments().getBoolean("is_guest", false);
        if (isGuest) {
            // The same "401" value is also passed to the detail screen when an item is tapped.
            adapter = new BasicCardPreviewAdapter("401", null);
        } else {
            adapter = new BasicCardWorkAdapter();
        }

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(adapter);
        // The loading view stays until updateConversations or the load-state observer replaces it.
        adapter.setEmptyView(StateViewHelper.createLoadingView(getContext(), binding.recyclerView));

        adapter.getLoadMoreModule().setLoadMoreView(new TeamLoadMoreView());
        // With this set to false, load more is not triggered when the first page does not fill the
        // screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);

        // First page request; its result arrives through worksData below.
        viewModel.loadWork(isGuest ? userId : UserDeviceInfo.getUserId(), true, false);

        viewModel.worksData.observe(getViewLifecycleOwner(), this::updateConversations);
        viewModel.loadStateData.observe(getViewLifecycleOwner(), result -> {
            // Only the "profile_work" entry of the result map is read. A missing entry or true
            // counts as no error.
            Boolean success = result.get("profile_work");
            if (null == success || success) {
                // success or null just ignore
                return;
            }
            // error
            if (adapter.getData().isEmpty()) {
                // for the first load data to show the error view
                adapter.setEmptyView(StateViewHelper.createErrorView(getContext(), binding.recyclerView, () -> {
                    // The retry reloads the first page and restores the loading view while it
                    // runs.
                    viewModel.loadWork(isGuest ? userId : UserDeviceInfo.getUserId(), true, false);
                    adapter.setEmptyView(StateViewHelper.createLoadingView(getContext(), binding.recyclerView));
                }));
            } else {
                // for the other pages to load more fail
                adapter.getLoadMoreModule().loadMoreFail();
            }
        });

        // Next-page request. Its result is appended by updateConversations, because the first flag
        // of that result decides whether the list is cleared.
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> viewModel.loadWork(isGuest ? userId : UserDeviceInfo.getUserId(), false, true));

        adapter.setOnItemClickListener((adapter, view1, position) -> {
            // The header-adjusted index is used both to pick the model and as the list index
            // passed to the detail screen.
            ZitiaoDetailActivityJava.start(getActivity(), (ConversationModel) adapter.getData().get(position - adapter.getHeaderLayoutCount()), "401", null, position - adapter.getHeaderLayoutCount());
        });

        adapter.setOnItemLongClickListener((adapter, view1, position) -> {
            if (isGuest) {
                // Returning false leaves the long press unhandled, so guests get no menu.
                return false;
            }
            BaseBottomDialog dialog = new BaseBottomDialog();
            dialog.addItem("删除");
            dialog.itemClickListener = position2 -> {
                // Only entry 0, the single delete item added above, has an action.
                if (position2 == 0) {
                    DialogHelper.showConfirmDialog(getParentFragmentManager(), v -> {
                        // The conversation id is read when the confirm button is pressed, from the
                        // position captured at long press. DeleteConversationCallback receives the
                        // view model and the id to handle the response.
                        long cid = ((ConversationModel) adapter.getData().get(position - adapter.getHeaderLayoutCount())).getId();
                        RequestHelper.getInstance().request(viewModel.repository.deleteConversation(cid), new DeleteConversationCallback(viewModel, cid));
                    }, v -> {
                    });
                }
            };
            dialog.show(getChildFragmentManager(), "");
            return true;
        });
    }

    /**
     * Applies one loaded page, and ignores the call if adapter or pair is null. A true first
     * element clears the list first, as on a refresh. An empty or null page shows the empty view
     * only if the list is then empty, and ends load more. Otherwise the items are appended and
     * load more is marked complete. Example: with 20 items shown, (false, 10 items) gives 30
     * items; (true, empty list) clears the list and shows the empty view.
     */
    public final void updateConversations(Pair<Boolean, List<ConversationModel>> pair) {
        if (null == adapter || null == pair) {
            return;
        }
        if (pair.first) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }
        if (null == pair.second || pair.second.isEmpty()) {
            if (adapter.getData().isEmpty()) {
                // for the first load empty data to show the empty view
                adapter.setEmptyView(StateViewHelper.createEmptyView(getContext(), binding.recyclerView));
            }
            adapter.getLoadMoreModule().loadMoreEnd();
        } else {
            adapter.getData().addAll(pair.second);
            adapter.notifyDataSetChanged();
            adapter.getLoadMoreModule().loadMoreComplete();
        }
    }
}
