/*
 * Shows the liked conversations from a shared ProfileViewModel in a paged RecyclerView. initData
 * requests the first page, and observeData turns each ListState emission into adapter updates:
 * replace the list, show an empty view, show an error view with retry, append a page, or end or
 * fail load-more. The load-more listener set in initView asks for later pages. Like changes arrive
 * through EventBus on the main thread and are patched into the matching cards in place. initView
 * registers with EventBus and onDestroy unregisters, so events keep arriving across view
 * recreation while the fragment instance lives.
 */
package com.renvozo.manhattan.kt.ui.user

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.FragmentProfileLikesBinding
import com.renvozo.manhattan.kt.event.EventLikeConversation
import com.renvozo.manhattan.kt.model.bean.BehaviorModel
import com.renvozo.manhattan.kt.model.bean.ConversationModel
import com.renvozo.manhattan.libcore.base.BaseVMFragment
import com.renvozo.manhattan.libcore.base.BaseViewModel
import com.renvozo.manhattan.ui.adapter.BasicCardWorkAdapter
import com.renvozo.manhattan.ui.vip.ZitiaoDetailActivityJava
import app.hangout.view.TeamLoadMoreView as CustomLoadMoreView
import app.hangout.view.EmptyViewHelper as EmptyViewFactory
import kotlinx.android.synthetic.main.fragment_profile_likes.*
import kotlin.LazyThreadSafetyMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class ProfileLikesFragment : BaseVMFragment<FragmentProfileLikesBinding>(R.layout.fragment_profile_likes) {
    /**
     * Obtained through Koin's getSharedViewModel, so it is the host activity's instance, and its
     * likesState is shared with any other fragment that uses the same view model.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        getSharedViewModel(ProfileViewModel::class)
    }

    private val likesAdapter by lazy {
        BasicCardWorkAdapter(1)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Mirrors a like change of a conversation into the matching list item
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventLikeConversation(event: EventLikeConversation) {
        // Scans every item instead of stopping at the first hit, so each item with the same id is
        // updated, and null entries are skipped.
        repeat(likesAdapter.data.size) { index ->
            likesAdapter.data[index]?.let { conversation ->
                if (conversation.id == event.conversationId) {
                    conversation.mSpeLikeCount = event.likeCount
                    // A card without behavior data gets a fresh BehaviorModel so the liked and
                    // disliked flags can be stored; the !! below depends on this.
                    if (conversation.behaviorDto == null) {
                        conversation.behaviorDto = BehaviorModel()
                    }
                    conversation.behaviorDto!!.liked = event.liked
                    conversation.behaviorDto!!.disliked = event.disliked
                    // Adapter positions count header views, so with one header a match at data
                    // index 2 refreshes adapter position 3.
                    likesAdapter.notifyItemChanged(index + likesAdapter.headerLayoutCount)
                }
            }
        }
    }

    /**
     * The error retry below uses the same arguments, while load-more calls getLikesList(false).
     */
    override fun initData() {
        viewModel.getLikesList(true, false)
    }

    override fun observeData() {
        viewModel.likesState.observe(viewLifecycleOwner, object : Observer<BaseViewModel.ListState<ConversationModel>> {
            override fun onChanged(state: BaseViewModel.ListState<ConversationModel>) {
                // One ListState may carry several non-null fields, and each is applied in this
                // order, so items followed by isEnd replaces the list and then closes paging.
                state.items?.let {
                    likesAdapter.setNewInstance(it as MutableList<ConversationModel>)
                }

                // Clearing the data lets this empty view show in place of the loading view set in
                // initView.
                state.isEmpty?.also {
                    likesAdapter.setNewInstance(null)
                    likesAdapter.setEmptyView(
                        EmptyViewFactory.createEmptyView(
                            requireContext(), recyclerview,
                            resources.getString(R.string.publish_manage_empty_tip), true
                        )
                    )
                }

                state.error?.also {
                    likesAdapter.setNewInstance(null)
                    likesAdapter.setEmptyView(EmptyViewFactory.createErrorView(
                        requireContext(), recyclerview, object : EmptyViewFactory.RetryListener {
                            // Swaps the error view for a loading view before re-requesting, so
                            // progress is visible until the next state arrives.
                            override fun retry() {
                                likesAdapter.setEmptyView(EmptyViewFactory.createLoadingView(requireContext(), recyclerview))
                                viewModel.getLikesList(true, false)
                            }
                        }
                    ))
                }

                state.moreItems?.also {
                    likesAdapter.addData(it)
                    likesAdapter.loadMoreModule.loadMoreComplete()

                }

                state.isEnd?.also {
                    // Passing true hides the end-of-list footer instead of showing it.
                    likesAdapter.loadMoreModule.loadMoreEnd(true)
                }

                state.loadFailed?.also {
                    likesAdapter.loadMoreModule.loadMoreFail()
                }
            }
        })
    }

    override fun initView() {
        // initView can run again when the view is recreated while the fragment is still
        // registered, and EventBus rejects a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        binding.recyclerview.apply {
            layoutManager = LinearLayoutManager(this@ProfileLikesFragment.context)
            adapter = likesAdapter
        }

        likesAdapter.apply {
            // The adapter position is turned back into a data index by subtracting header views
            // before it is passed on.
            setOnItemClickListener { adapter, view, position ->
                ZitiaoDetailActivityJava.startFromConversation(
                    activity,
                    adapter.data[position] as ConversationModel,
                    "402",
                    null,
                    position - adapter.headerLayoutCount
                )
            }
            setEmptyView(EmptyViewFactory.createLoadingView(this@ProfileLikesFragment.context, binding.recyclerview))
            loadMoreModule.loadMoreView = CustomLoadMoreView()
            // With this off, load-more does not fire when the first page is too short to fill the
            // screen.
            loadMoreModule.isEnableLoadMoreIfNotFullPage = false
            loadMoreModule.setOnLoadMoreListener {
                viewModel.getLikesList(false)
            }
        }
    }

    companion object {
    }

}
