/*
 * Shows a paged list of conversation works from a BonusViewModel shared with the host activity,
 * and reports an exposure event and raises a view count each time a content row becomes visible.
 * initView builds the adapter and the visibility listener, and it must run first because initData
 * and initListener use the lateinit adapter. initData turns each page state into list, empty,
 * error or paging updates, and initListener shows a loading view and requests the first page. Like
 * events received over EventBus between onCreate and onDestroy update matching rows. Rows on
 * screen are reported again whenever the fragment is shown or resumed while not hidden.
 */
package com.renvozo.manhattan.ui.bonus

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvozo.manhattan.adapter.ConversationUpdater
import com.renvozo.manhattan.libcore.base.Analytics
import app.hangout.view.EmptyViewHelper
import com.renvozo.manhattan.R
import com.renvozo.manhattan.adapter.BaseSrpAdapter
import com.renvozo.manhattan.databinding.FragmentBonusPagerWorksBinding
import com.renvozo.manhattan.libcore.base.BaseVMFragment
import com.renvozo.manhattan.libcore.base.BaseViewModel
import com.renvozo.manhattan.libcore.teemo.bean.TeemoFromBean
import com.renvozo.manhattan.model.bean.ConversationBean
import com.renvozo.manhattan.model.event.EventConversationLike
import com.renvozo.manhattan.ui.common.vm.GeneralLikeDislikeViewModel
import com.renvozo.manhattan.ui.vip.ZitiaoDetailsViewModel
import com.renvozo.manhattan.widget.recyclerview.listener.RvVisibleListener
import com.blankj.utilcode.util.CollectionUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class BonusPagerWorksFragment : BaseVMFragment<FragmentBonusPagerWorksBinding>(R.layout.fragment_bonus_pager_works) {

    private val bonusViewModel by sharedViewModel<BonusViewModel>()

    private val generalLikeDislikeViewModel by sharedViewModel<GeneralLikeDislikeViewModel>()

    private val zitiaoDetailsViewModel by sharedViewModel<ZitiaoDetailsViewModel>()

    private lateinit var adapter: BaseSrpAdapter

    private var visibleListener: RvVisibleListener? = null

    override fun initView() {
        // The "104" passed here is the same value used as the source in the exposure events below.
        adapter = BaseSrpAdapter(zitiaoDetailsViewModel, generalLikeDislikeViewModel, "104", null, null, null)
        adapter.loadMoreModule.isEnableLoadMore = true
        adapter.loadMoreModule.isAutoLoadMore = true
        // Paging passes false, and both the first load and the error retry pass true.
        adapter.loadMoreModule.setOnLoadMoreListener {
            bonusViewModel.getBonusWorks(false)
        }
        binding.recyclerview.layoutManager = LinearLayoutManager(context)
        binding.recyclerview.adapter = adapter

        visibleListener = RvVisibleListener()
        visibleListener?.attach(binding.recyclerview, object : RvVisibleListener.VisibleCallback {
            override fun onItemVisible(position: Int) {
                // Positions include header rows, so subtracting headerLayoutCount gives the data
                // index, and the checks keep it in range. For example, with one header, position 3
                // maps to data[2].
                if (position - adapter.headerLayoutCount >= 0
                    && adapter.data.size > 0
                    && position - adapter.headerLayoutCount < adapter.data.size
                ) {
                    val conversationBean = adapter.data[position - adapter.headerLayoutCount]
                    // Only rows whose itemType is 0 are reported and counted.
                    if (conversationBean != null && conversationBean.itemType == 0) {
                        // "1" when the OCR finished and screenshots exist, otherwise "2"
                        val matchingResultType: String =
                            if (conversationBean.ocrStatus != ConversationBean.OCR_STATUS_OCR_FISRT && conversationBean.ocrStatus != ConversationBean.OCR_STATUS_OCR_ONLY && conversationBean.ocrStatus == ConversationBean.OCR_STATUS_SCREENSHOT_FIRST
                                && !CollectionUtils.isEmpty(conversationBean.originalScreenshots)
                            ) "1" else "2"
                        val teemoFromBean = TeemoFromBean(
                            "104", null
                        )
                        // The reported rank is one-based within the data list, so data[2] is sent
                        // as "3".
                        Analytics.trackExposure(
                            "1",
                            conversationBean.id.toString(),
                            matchingResultType,
                            teemoFromBean.from,
                            teemoFromBean.fromId,
                            (position - adapter.headerLayoutCount + 1).toString(),
                            conversationBean.k2Str
                        )
                        adapter.increaseViewCount(conversationBean)
                    }
                }
            }

            override fun onItemInvisible(position: Int) {
            }
        })
    }

    override fun initData() {
        bonusViewModel.bonusWorksState.observe(viewLifecycleOwner, object : Observer<Any?> {
            override fun onChanged(o: Any?) {
                // Any value other than a PageState makes this cast throw.
                o as BaseViewModel.PageState<*>
                // A non-null items list replaces the whole list. The checks that follow are
                // independent, so one state can trigger several of them, in this order.
                if (o.items != null) adapter.setNewInstance(o.items as MutableList<ConversationBean>?)
                // A non-null hasMore clears the list and shows the empty tip.
                if (o.hasMore != null) {
                    adapter.setNewInstance(null)
                    adapter.setEmptyView(
                        EmptyViewHelper.createEmptyView(
                            requireContext(),
                            binding.recyclerview,
                            resources.getString(R.string.publish_manage_empty_tip),
                            true
                        )
                    )
                }
                if (o.errorMsg != null) {
                    adapter.setNewInstance(null)
                    // The error view's retry requests the first page again.
                    adapter.setEmptyView(EmptyViewHelper.createErrorView(requireContext(), binding.recyclerview, {
                        bonusViewModel.getBonusWorks(true)
                    }))
                }
                // Extra items are appended to the current rows and end the pending load-more.
                o.extraItems?.let {
                    adapter.addData(it as List<ConversationBean>)
                    adapter.loadMoreModule.loadMoreComplete()
                }
                // A non-null isRefresh stops further load-more requests.
                if (o.isRefresh != null) {
                    adapter.loadMoreModule.loadMoreEnd(false)
                }
                // A non-null message marks the pending load-more as failed.
                if (o.message != null) {
                    adapter.loadMoreModule.loadMoreFail()
                }
            }
        })
    }

    override fun initListener() {
        // The loading view stays until the first state replaces the list or sets another empty
        // view.
        adapter.setEmptyView(EmptyViewHelper.createLoadingView(requireContext(), binding.recyclerview))
        bonusViewModel.getBonusWorks(true)
    }

    //region 点❤
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lasts from onCreate to onDestroy, so it outlives each view, and the handler
        // runs on the main thread.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventConversationLike(event: EventConversationLike) {
        // ConversationUpdater applies the like change to the adapter's rows.
        ConversationUpdater.updateLike(adapter, event)
    }
    //endregion

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // Calling notifyVisibleItems reports the rows on screen again when the fragment
            // becomes shown.
            visibleListener?.notifyVisibleItems()
        }
    }

    override fun onResume() {
        super.onResume()
        // A hidden fragment still gets onResume, so the isHidden check stops it from reporting
        // rows that cannot be seen.
        if (!isHidden) {
            visibleListener?.notifyVisibleItems()
        }
    }

    companion object
}
