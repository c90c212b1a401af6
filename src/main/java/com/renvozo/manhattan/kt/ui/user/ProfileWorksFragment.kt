/*
 * Shows a user's published works in a paged list that can be deleted by long press unless the
 * fragment is in guest mode. `onLazyLoad` asks the view model for the first page, and
 * `observeViewModel` turns each `worksState` value into adapter changes: new data, an empty tip, a
 * retry view, appended pages or load-more end and failure. The load-more listener asks the same
 * view model for further pages. EventBus events for publish, delete and like keep the rows and the
 * user's counts in sync; the fragment registers for them in `initView` and unregisters in
 * `onDestroy`.
 */
package com.renvozo.manhattan.kt.ui.user

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.common.core.util.DialogHelper
import app.base.common.core.util.UserManager
import app.base.common.core.widget.dialog.PromptDialogType
import app.hangout.view.TeamLoadMoreView as CustomLoadMoreView
import app.hangout.view.EmptyViewHelper as EmptyViewFactory
import com.chad.library.adapter.base.BaseQuickAdapter
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.FragmentProfileWorksBinding
import com.renvozo.manhattan.kt.event.EventDeleteConversation
import com.renvozo.manhattan.kt.event.EventLikeConversation
import com.renvozo.manhattan.kt.event.EventPublishSuccess
import com.renvozo.manhattan.kt.model.bean.BehaviorModel
import com.renvozo.manhattan.kt.model.bean.ConversationModel
import com.renvozo.manhattan.libcore.base.BaseVMFragment
import com.renvozo.manhattan.ui.adapter.BasicCardPreviewAdapter
import com.renvozo.manhattan.ui.adapter.BasicCardWorkAdapter
import com.renvozo.manhattan.ui.vip.ZitiaoDetailActivityJava
import com.renvozo.manhattan.ui.widget.dialog.BaseBottomDialog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_profile_works.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class ProfileWorksFragment : BaseVMFragment<FragmentProfileWorksBinding>(R.layout.fragment_profile_works) {

    /**
     * Read from the arguments in `initView`, but only used to load the list when `isGuest` is
     * true.
     */
    private var userId = 0L

    /**
     * Guest mode picks the preview adapter, turns off long-press deletion and loads `userId`
     * instead of the current user.
     */
    private var isGuest = false

    private val viewModel by sharedViewModel<ProfileViewModel>()

    /**
     * Assigned in `initView`, so the observers and event handlers expect that method to have run
     * first.
     */
    private lateinit var worksAdapter: BaseQuickAdapter<ConversationModel, *>

    /**
     * Holds the pending delayed refresh after a publish, so it can be cancelled before it is
     * replaced and on destroy.
     */
    private var publishTimer: Disposable? = null

    override fun initView() {
        // EventBus throws if an object registers twice, so registration is skipped when `initView`
        // runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // With no arguments, both lookups fall back to the current user id.
        userId = arguments?.getLong(ARG_USER_ID, UserManager.getUserId()) ?: UserManager.getUserId()
        isGuest = arguments?.getBoolean(ARG_IS_GUEST, false) ?: false
        worksAdapter = if (isGuest) BasicCardPreviewAdapter("401", null) else BasicCardWorkAdapter()
        binding.recyclerview.also {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = worksAdapter
        }
        worksAdapter.setEmptyView(
            EmptyViewFactory.newInitialViewFactory(context, binding.recyclerview)
        )
        worksAdapter.loadMoreModule.loadMoreView = CustomLoadMoreView()
        // Paging is not triggered while the first page does not fill the screen.
        worksAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        worksAdapter.loadMoreModule.setOnLoadMoreListener {
            // The second argument is `false` here and `true` in `refreshWorks`, which separates a
            // follow-up page from a fresh load.
            viewModel.getWorksList(if (isGuest) userId else UserManager.getUserId(), false)
        }
        // The click position counts header rows, so the header count is taken off to get the data
        // index. For example, with one header, position 3 maps to data item 2.
        worksAdapter.setOnItemClickListener { adapter, _, position ->
            ZitiaoDetailActivityJava.startFromConversation(
                activity,
                adapter.data[position - adapter.headerLayoutCount] as ConversationModel?,
                "401",
                null,
                position - adapter.headerLayoutCount
            )
        }
        // Long press offers deletion of own works; guests only view
        worksAdapter.setOnItemLongClickListener { adapter, _, position ->
            if (isGuest) return@setOnItemLongClickListener false
            // The sheet has a single entry, so index 0 always means delete.
            val dialog = BaseBottomDialog().apply {
                setItems("删除")
                callback = object : BaseBottomDialog.ItemClickCallback {
                    override fun onItemSelected(index: Int) {
                        if (index == 0) {
                            DialogHelper.showDeletePromptDialog(
                                this@ProfileWorksFragment.parentFragmentManager,
                                View.OnClickListener {
                                    // The item is read from `adapter.data` when the confirm button
                                    // is pressed, not when the long press happened.
                                    val conversationId =
                                        (adapter.data[position - adapter.headerLayoutCount] as ConversationModel).id
                                    // The row is not removed here; this fragment only removes rows
                                    // in `onEventDeleteConversation`.
                                    viewModel.deleteZitiao(conversationId)
                                },
                                PromptDialogType.DELETE
                            )
                        }
                    }
                }
            }
            dialog.show(childFragmentManager, "")
            // Returning `true` consumes the long press, so it does not also count as a click.
            true
        }
    }

    override fun onLazyLoad() {
        refreshWorks()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing the timer stops a delayed refresh from firing after the fragment is destroyed.
        EventBus.getDefault().unregister(this)
        publishTimer?.dispose()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventPublishSuccess(event: EventPublishSuccess?) {
        publishTimer?.dispose()
        // Each publish event restarts a 1000 ms timer, so several publishes within a second lead
        // to one refresh, which then runs on the main thread.
        publishTimer = Observable.timer(1000, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                refreshWorks()
            }

        // The feed count is raised at once rather than after the refresh. The `!!` throws if the
        // user has not been loaded yet.
        viewModel.user!!.also {
            it.feedCount += 1
            viewModel.updateCounts(it.feedCount, it.likeCount)
        }
    }

    override fun observeViewModel() {
        // One state value may carry several fields, and each non-null one is applied in the order
        // below.
        viewModel.worksState.observe(viewLifecycleOwner) {
            it.data?.also { data ->
                worksAdapter.setNewInstance(data as MutableList<ConversationModel>)
            }
            it.empty?.also {
                // Clearing the data lets the adapter show the empty view that is set next.
                worksAdapter.setNewInstance(null)
                worksAdapter.setEmptyView(
                    EmptyViewFactory.newTipViewFactory(
                        requireContext(),
                        recyclerview,
                        resources.getString(R.string.publish_manage_empty_tip),
                        true
                    )
                )
            }
            it.failed?.also {
                worksAdapter.setNewInstance(null)
                worksAdapter.setEmptyView(
                    EmptyViewFactory.newRetryViewFactory(
                        requireContext(),
                        recyclerview,
                        object : EmptyViewFactory.RetryListener {
                            // A retry shows the waiting view while the first page is requested
                            // again.
                            override fun retry() {
                                worksAdapter.setEmptyView(
                                    EmptyViewFactory.newWaitingViewFactory(
                                        requireContext(),
                                        recyclerview
                                    )
                                )
                                refreshWorks()
                            }
                        }
                    )
                )
            }
            it.addData?.also {
                worksAdapter.addData(it)
                // Marks this page as done so the next scroll to the end can request another page.
                worksAdapter.loadMoreModule.loadMoreComplete()
            }
            it.loadEnd?.also {
                // Passing `true` hides the load-more footer once no pages remain.
                worksAdapter.loadMoreModule.loadMoreEnd(true)
            }
            it.loadFail?.also {
                worksAdapter.loadMoreModule.loadMoreFail()
            }
        }
    }

    private fun refreshWorks() =
        viewModel.getWorksList(if (isGuest) userId else UserManager.getUserId(), true, false)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventDeleteConversation(event: EventDeleteConversation) {
        // Only the first row with a matching id is removed, and then the loop breaks. With no
        // match, neither the list nor the counts change.
        var i = 0
        while (i < worksAdapter.data.size) {
            if (worksAdapter.data[i].id != event.conversationId) {
                i++
                continue
            }
            worksAdapter.removeAt(i)

            // Once the last row is gone, an empty view is installed. Its vertical bias of 0.2
            // places it in the upper part of the area.
            if (worksAdapter.data.isEmpty()) {
                val view = EmptyViewFactory.newViewFactory(context, binding.recyclerview)
                val llEmpty = view.findViewById<View>(R.id.ll_empty)
                llEmpty.layoutParams = (llEmpty.layoutParams as ConstraintLayout.LayoutParams).apply {
                    verticalBias = 0.2f
                }
                worksAdapter.setEmptyView(view)
            }

            // The feed count is lowered only when a row was actually removed.
            viewModel.user!!.also {
                with(viewModel) {
                    it.feedCount -= 1
                    updateCounts(it.feedCount, it.likeCount)
                }
            }
            break
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventLikeConversation(event: EventLikeConversation) {
        // Every matching row is updated, and a missing `BehaviorModel` is created first. The
        // change notice adds the header count back, so data index 0 with one header refreshes
        // position 1.
        worksAdapter.data.forEachIndexed { index, conversationModel ->
            if (conversationModel != null && conversationModel.id == event.conversationId) {
                conversationModel.mSpeLikeCount = event.likeCount
                if (conversationModel.behaviorDto == null) {
                    conversationModel.behaviorDto = BehaviorModel()
                }
                conversationModel.behaviorDto!!.liked = event.liked
                conversationModel.behaviorDto!!.disliked = event.disliked
                worksAdapter.notifyItemChanged(index + worksAdapter.headerLayoutCount)
            }
        }
    }

    companion object {
        /**
         * Argument keys read in `initView`; the hosting code must use these keys when it builds
         * the fragment.
         */
        const val ARG_USER_ID = "user_id"
        const val ARG_IS_GUEST = "is_guest"
    }
}
