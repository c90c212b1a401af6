/*
 * Shows a user's published conversation items as a paged list, and lets the owner delete them with
 * a long press. The works ViewModel loads pages, and one observer turns each state into list data,
 * empty, error or load-more views. Event-bus handlers keep the list and the item-count label in
 * step with likes, deletions, refreshes and publishes. A scroll-visibility listener reports an
 * exposure for each type-0 item that comes into view and bumps its view count.
 */
package com.renvozo.manhattan.ui.user.profile

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildLongClickListener
import com.renvozo.manhattan.R
import com.renvozo.manhattan.adapter.BaseSrpAdapter
import com.renvozo.manhattan.databinding.FragmentProfileListBinding
import com.renvozo.manhattan.libcore.base.BaseVMFragment
import com.renvozo.manhattan.libcore.teemo.bean.TeemoFromBean
import com.renvozo.manhattan.model.bean.ConversationBean
import com.renvozo.manhattan.model.event.EventConversationDelete
import com.renvozo.manhattan.model.event.EventConversationLike
import com.renvozo.manhattan.model.event.EventXtoolPublishSuccess
import com.renvozo.manhattan.ui.common.vm.GeneralLikeDislikeViewModel
import com.renvozo.manhattan.ui.user.vm.ProfileViewModel
import com.renvozo.manhattan.ui.vip.ZitiaoDetailsViewModel
import com.renvozo.manhattan.widget.dialog.GeneralOptionsBottomDialog
import com.renvozo.manhattan.widget.recyclerview.listener.RvVisibleListener
import com.renvozo.manhattan.libcore.event.EventConversationRefresh
import com.renvozo.manhattan.libcore.event.EventFeedRefresh
import com.renvozo.manhattan.adapter.ConversationUpdater
import com.renvozo.manhattan.libcore.base.Analytics
import com.renvozo.manhattan.utils.UserManager
import com.renvozo.manhattan.widget.dialog.GeneralOptionsCenterDialog
import com.blankj.utilcode.util.StringUtils
import app.hangout.view.EmptyViewHelper
import app.hangout.view.TeamLoadMoreView as LoadMoreView
import com.blankj.utilcode.util.CollectionUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * 用户个人作品界面
 **/
class ProfileWorksFragment : BaseVMFragment<FragmentProfileListBinding>(R.layout.fragment_profile_list) {

    /**
     * All three ViewModels are shared with the host activity, so profile counts and user data are
     * the same objects the rest of the profile screen sees.
     */
    private val profileViewModel by sharedViewModel<ProfileViewModel>()
    private val likeDislikeViewModel by sharedViewModel<GeneralLikeDislikeViewModel>()
    private val zitiaoDetailsViewModel by sharedViewModel<ZitiaoDetailsViewModel>()

    /**
     * Both values are read from the arguments in initView. If the user id argument is missing, the
     * current user's id is used instead.
     */
    private var userId = 0L
    private var isGuest = false

    private var visibleListener: RvVisibleListener? = null
    /**
     * Holds the pending one-second reload timer that is started after a publish, so a newer
     * publish can cancel it and onDestroy can dispose it.
     */
    private var disposable: Disposable? = null

    lateinit var adapter: BaseSrpAdapter

    companion object {
        /**
         * Argument keys read in initView; a missing is_guest key means the list is treated as the
         * owner's own.
         */
        private const val BUNDLE_USER_ID = "user_id"
        private const val BUNDLE_IS_GUEST = "is_guest"
    }

    override fun initView() {
        userId = arguments?.getLong(BUNDLE_USER_ID, UserManager.getUserId()) ?: UserManager.getUserId()
        isGuest = arguments?.getBoolean(BUNDLE_IS_GUEST, false) == true

        // The privacy header is passed only when viewing one's own works; guests get no custom
        // header. Every row shows its creation time in the footer.
        adapter = BaseSrpAdapter(
            zitiaoDetailsViewModel,
            likeDislikeViewModel,
            "401",
            null,
            if (isGuest) null else BaseSrpAdapter.CustomHeaderEnum.show_in_self_profile_privacy,
            BaseSrpAdapter.CustomFooterEnum.show_create_time
        )

        binding.recyclerview.run {
            layoutManager = LinearLayoutManager(this@ProfileWorksFragment.context)
            adapter = this@ProfileWorksFragment.adapter
        }

        // A loading view stands in as the empty view until the first worksState result replaces
        // it.
        this.adapter.setEmptyView(EmptyViewHelper.createLoadingView(adapter.context, binding.recyclerview))
        this.adapter.loadMoreModule.loadMoreView = LoadMoreView()
        this.adapter.loadMoreModule.setOnLoadMoreListener {
            // Asks for the next page with false as the second argument, where loadWorks passes
            // true. A guest view pages the given userId; otherwise the current user's id is used.
            profileViewModel.getWorksList(if (isGuest) userId else UserManager.getUserId(), false, false)
        }


        // A long press on any of these three child views opens the options dialog, through
        // ItemLongClickListener.
        this.adapter.addChildLongClickViewIds(R.id.cl_root, R.id.view_click, R.id.tv_summary)
        this.adapter.setOnItemChildLongClickListener(ItemLongClickListener(this))

        visibleListener = RvVisibleListener()
        visibleListener?.attach(binding.recyclerview, object : RvVisibleListener.VisibleCallback {
            override fun onItemVisible(position: Int) {
                // Adapter positions include header rows, so the header count is subtracted to
                // index data. Example: with one header, position 3 maps to data index 2 and is
                // reported as rank "3"; header rows and out-of-range positions return early.
                if (position - adapter.headerLayoutCount < 0 || adapter.data.size <= 0
                    || position - adapter.headerLayoutCount >= adapter.data.size
                ) {
                    return
                }
                // Only items whose itemType is 0 are reported and counted; other types and null
                // entries are ignored.
                val item = adapter.data[position - adapter.headerLayoutCount] as ConversationBean?
                if (item == null || item.itemType != 0) {
                    return
                }

                val bean = item
                val ocrStatus = bean.ocrStatus
                // The status sent is "1" only when ocrStatus is 1 and CollectionUtils.isEmpty(originalScreenshots) is
                // false. A null, 0, 2 or any other status sends "2".
                val ocrResultStatus: String = if ((ocrStatus == null || ocrStatus != ConversationBean.OCR_STATUS_OCR_FISRT)
                    && (ocrStatus == null || ocrStatus != ConversationBean.OCR_STATUS_OCR_ONLY)
                ) {
                    if (ocrStatus != null && ocrStatus == ConversationBean.OCR_STATUS_SCREENSHOT_FIRST && !CollectionUtils.isEmpty(bean.originalScreenshots)) {
                        "1"
                    } else {
                        "2"
                    }
                } else {
                    "2"
                }
                val teemoFromBean = TeemoFromBean("103", null)
                // Sends the item id, the OCR result status, the source fields and the 1-based rank
                // within the data list.
                Analytics.trackExposure(
                    "1",
                    bean.id.toString(),
                    ocrResultStatus,
                    teemoFromBean.from,
                    teemoFromBean.fromId,
                    (position - adapter.headerLayoutCount + 1).toString(),
                    item.k2Str
                )

                // The adapter's view count for the item is increased after every exposure report,
                // so it goes up each time the listener calls onItemVisible for that item.
                adapter.increaseViewCount(bean)
            }

            override fun onItemInvisible(position: Int) {
            }
        })
    }

    override fun initListener() {
        loadWorks()
    }

    override fun initData() {
        // Bound to the view lifecycle, so updates stop when the view is destroyed. Each non-null
        // field of the state triggers its own branch, and several branches can run for one state.
        profileViewModel.worksState.observe(viewLifecycleOwner, Observer {
            if (it.items != null) {
                adapter.setNewInstance(it.items as MutableList<ConversationBean>)
            }
            if (it.hasMore != null) {
                adapter.setNewInstance(null)
                adapter.setEmptyView(
                    EmptyViewHelper.createEmptyView(
                        requireContext(), binding.recyclerview, resources.getString(R.string.profile_work_empty),
                        true, 0.1f
                    )
                )
            }
            // On error the list is cleared and an error view is shown. Its retry swaps in a
            // loading view and reloads from the first page.
            if (it.errorMsg != null) {
                adapter.setNewInstance(null)
                adapter.setEmptyView(
                    EmptyViewHelper.createErrorView(
                        requireContext(), binding.recyclerview,
                        object : EmptyViewHelper.RetryListener {
                            override fun retry() {
                                adapter.setEmptyView(
                                    EmptyViewHelper.createLoadingView(requireContext(), binding.recyclerview, 0.1f)
                                )
                                loadWorks()
                            }
                        },
                        0.1f
                    )
                )
            }
            // Later pages are appended to the current data and the load-more footer is marked
            // complete.
            if (it.extraItems != null) {
                adapter.addData(it.extraItems!!)
                adapter.loadMoreModule.loadMoreComplete()
            }
            if (it.isRefresh != null) {
                // A non-null isRefresh ends paging, so the footer stops asking for more; a
                // non-null message marks the load as failed instead.
                adapter.loadMoreModule.loadMoreEnd()
            }
            if (it.message != null) {
                adapter.loadMoreModule.loadMoreFail()
            }
        })
    }

    private fun loadWorks() {
        // Every full reload comes through here: the first load, a retry, both refresh events and
        // the delayed reload after a publish. So the visibility listener is reset before each
        // first-page request.
        visibleListener?.reset()
        profileViewModel.getWorksList(if (isGuest) userId else UserManager.getUserId(), true, false)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // Coming back into view re-sends the items already on screen, so they are counted
            // again.
            visibleListener?.notifyVisibleItems()
        }
    }

    override fun onResume() {
        super.onResume()
        // On resume the visible items are reported only if the fragment is not hidden, which keeps
        // a hidden tab from sending exposures.
        if (!hidden) {
            visibleListener?.notifyVisibleItems()
        }
    }

    // region 生命周期方法
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate and unregistered in onDestroy, so the handlers below stay live
        // for as long as the fragment exists.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        disposable?.dispose()
    }
    // endregion

    // region 事件总线
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(refresh: EventFeedRefresh) {
        loadWorks()
    }

    @Suppress("UNUSED_PARAMETER")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(refresh: EventConversationRefresh) {
        loadWorks()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventConversationDelete(delete: EventConversationDelete) {
        // Looks for the row with the deleted id and removes only the first match. If that empties
        // the list, the empty view is shown.
        for (i in 0 until adapter.data.size) {
            val item = adapter.data[i] as ConversationBean?
            if (item!!.id == delete.conversationId) {
                adapter.removeAt(i)
                if (adapter.data.isEmpty()) {
                    adapter.setEmptyView(
                        EmptyViewHelper.createEmptyView(
                            requireContext(), binding.recyclerview,
                            resources.getString(R.string.profile_work_empty), true, 0.1f
                        )
                    )
                }

                val user = profileViewModel.getUser()!!
                // The shown works count goes down by one and the labels are redrawn with the
                // current like count; the third argument is always 0 here.
                user.feedCount = user.feedCount - 1
                profileViewModel.updateCountLabels(user.feedCount.toInt(), user.likeCount.toInt(), 0)
                break
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventConversationLike(event: EventConversationLike) {
        // Like changes are applied to the matching row by the shared updater, not by reloading.
        ConversationUpdater.updateLike(adapter, event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventXtoolPublishSuccess(event: EventXtoolPublishSuccess?) {
        // Disposing the earlier timer means several publishes within a second lead to one reload,
        // one second after the last of them. The count, however, goes up right away for every
        // event.
        disposable?.dispose()
        disposable = Observable.timer(1000L, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { aLong -> loadWorks() }
        val user = profileViewModel.getUser()!!
        user.feedCount = user.feedCount + 1
        profileViewModel.updateCountLabels(user.feedCount.toInt(), user.likeCount.toInt(), 0)
    }
    // endregion

    private class ItemLongClickListener constructor(
        private val fragment: ProfileWorksFragment
    ) : OnItemChildLongClickListener {
        /**
         * Guests cannot delete, so the press is not consumed and no dialog appears.
         */
        override fun onItemChildLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
            if (fragment.isGuest) {
                return false
            }
            val dialog = GeneralOptionsBottomDialog()
            dialog.setTextList("删除")
            dialog.itemClickListener = OptionsItemClickListener(adapter, position)
            dialog.show(fragment.childFragmentManager, "")
            return true
        }

        inner class OptionsItemClickListener(private val adapter: BaseQuickAdapter<*, *>, private val position: Int)
            : GeneralOptionsBottomDialog.ItemClickListener {
            override fun onItemClick(index: Int) {
                // Only index 0 is handled, since "删除" is the only option set on the dialog.
                when (index) {
                    0 -> {
                        val deleteConfirmListener = DeleteConfirmListener()
                        // Deletion needs a second confirmation. The cancel action is an empty
                        // lambda, so cancelling only closes the dialog.
                        GeneralOptionsCenterDialog.create(
                            null, StringUtils.getString(R.string.profile_delete_confirm),
                            deleteConfirmListener, {},
                            StringUtils.getString(R.string.base_confirm), StringUtils.getString(R.string.base_cancel)
                        ).show(fragment.parentFragmentManager, null)
                    }
                }
            }

            inner class DeleteConfirmListener : View.OnClickListener {
                override fun onClick(v: View) {
                    // The position was captured when the long press happened, and the header count
                    // is subtracted again to find the data item.
                    val data = adapter.data[position - adapter.headerLayoutCount] as ConversationBean
                    //调用删除动态接口
                    val id = data.id
                    // Only the delete request is made here. The row leaves the list, and the count
                    // drops, only when a matching EventConversationDelete is received.
                    fragment.profileViewModel.deleteZitiao(id)
                }

            }
        }
    }
}
