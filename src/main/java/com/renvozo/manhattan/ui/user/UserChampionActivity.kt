/*
 * Shows a visited user's profile header (nickname, id, count, avatar) and a list of that user's
 * conversation items loaded through UserChampionViewModel, and reports an exposure event and a
 * view count for each item that scrolls into view. Data goes from getUserChampion into
 * countLiveData and championLiveData, and their observers fill the header count and the adapter or
 * set an empty or error view. initView must run before initData and before any observer fires,
 * because visitUser and adapter are lateinit and are assigned only there. Every reload goes
 * through requestUserChampion.
 */
package com.renvozo.manhattan.ui.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvozo.manhattan.R
import com.renvozo.manhattan.adapter.BaseSrpAdapter
import com.renvozo.manhattan.databinding.ActivityUserChampionBinding
import com.renvozo.manhattan.libcore.base.BaseVMActivity
import com.renvozo.manhattan.libcore.teemo.bean.TeemoFromBean
import com.renvozo.manhattan.model.bean.ConversationBean
import com.renvozo.manhattan.model.bean.UserBean
import com.renvozo.manhattan.ui.common.vm.GeneralLikeDislikeViewModel
import com.renvozo.manhattan.ui.user.vm.UserChampionViewModel
import com.renvozo.manhattan.ui.vip.ZitiaoDetailsViewModel
import com.renvozo.manhattan.widget.recyclerview.listener.RvVisibleListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.getViewModel
import com.renvozo.manhattan.libcore.event.EventConversationRefresh
import com.renvozo.manhattan.libcore.event.EventFeedRefresh
import app.download.permission.ImageLoader
import com.renvozo.manhattan.libcore.base.Analytics
import app.hangout.view.EmptyViewHelper
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.StringUtils as TextUtils2

class UserChampionActivity :
    BaseVMActivity<ActivityUserChampionBinding>(R.layout.activity_user_champion) {
    /**
     * LazyThreadSafetyMode.NONE skips synchronization, so each of these view models must be first
     * read on one thread, here the main thread.
     */
    private val championViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel(clazz = UserChampionViewModel::class)
    }
    /**
     * Passed to the adapter together with zitiaoDetailsViewModel, so list items share these
     * instances with the activity.
     */
    val likeDislikeViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel(clazz = GeneralLikeDislikeViewModel::class)
    }
    private val zitiaoDetailsViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel(clazz = ZitiaoDetailsViewModel::class)
    }

    /**
     * Set once in initView from the intent extra written by start(); the cast throws if the extra
     * is missing.
     */
    private lateinit var visitUser: UserBean

    private lateinit var adapter: BaseSrpAdapter

    /**
     * Created in initView; stays null until then, so the safe calls in requestUserChampion and
     * onResume do nothing before it exists.
     */
    var visibleListener: RvVisibleListener? = null

    override fun initListener() {
        // Replaces the winnerCount that initView shows from the passed UserBean once the view
        // model reports a count.
        championViewModel.countLiveData.observe(this, {
            binding.tvCounts.text = it.toString()
        })

        // items, hasMore and errorMsg are checked independently, so one result can both replace
        // the list and set the error view.
        championViewModel.championLiveData.observe(this, {
            it.items?.let { items ->
                adapter.setNewInstance(items as MutableList<ConversationBean>)
            }
            // Any non-null hasMore, true or false, installs the empty view.
            it.hasMore?.let { hasMore ->
                adapter.setEmptyView(
                    EmptyViewHelper.createEmptyView(
                        this,
                        binding.recyclerview,
                        null,
                        true
                    )
                )
            }
            // The error view's retry callback runs requestUserChampion, so retrying follows the
            // same path as a normal reload.
            it.errorMsg?.let { errorMsg ->
                adapter.setEmptyView(
                    EmptyViewHelper.createErrorView(
                        this,
                        binding.recyclerview,
                        { requestUserChampion() },
                        0.1F
                    )
                )
            }
        })
    }

    /**
     * Every reload path comes through here: initData, the error-view retry and both EventBus
     * handlers. The visibility listener is reset before the request is sent.
     */
    fun requestUserChampion() {
        visibleListener?.reset()
        championViewModel.getUserChampion(visitUser.uid)
    }

    override fun initData() {
        requestUserChampion()
    }

    override fun initView() {
        // The key must match the one start() writes.
        visitUser = intent.getSerializableExtra("intent_extra_user") as UserBean

        setPadding(binding.backButton)
        binding.backButton.setOnClickListener { finish() }
        // The source id "105" is the same one passed to TeemoFromBean for exposure tracking below.
        adapter = BaseSrpAdapter(
            zitiaoDetailsViewModel, likeDislikeViewModel, "105", null,
            BaseSrpAdapter.CustomHeaderEnum.show_in_history,
            BaseSrpAdapter.CustomFooterEnum.show_create_time
        )
        binding.recyclerview.layoutManager = LinearLayoutManager(this)
        binding.recyclerview.adapter = adapter

        binding.tvNick.text = visitUser.nickname
        binding.tvUid.text = TextUtils2.getString(R.string.base_bufang_id, visitUser.uid)
        binding.tvCounts.text = visitUser.winnerCount.toString()
        ImageLoader.loadImage(this, visitUser.avatar, binding.ivAvatar)

        visibleListener = RvVisibleListener()
        visibleListener?.attach(
            binding.recyclerview,
            object : RvVisibleListener.VisibleCallback {
                override fun onItemVisible(position: Int) {
                    // position counts header rows, so it is shifted by headerLayoutCount to index
                    // adapter.data; with one header, position 3 maps to data[2]. Out-of-range
                    // results return early.
                    if (position - adapter.headerLayoutCount < 0 ||
                            adapter.data.size <= 0 || position - adapter.headerLayoutCount >= adapter.data.size
                    ) {
                        return
                    }
                    val bean: ConversationBean? =
                        adapter.data[position - adapter.headerLayoutCount]
                    // Only items with itemType 0 are tracked.
                    if (bean != null && bean.itemType == 0) {
                        // Type becomes "1" only when ocrStatus is SCREENSHOT_FIRST and
                        // originalScreenshots is non-empty. Every other status, including values
                        // not listed here, keeps "2".
                        var type = "2"
                        if (bean.ocrStatus == null || bean.ocrStatus == ConversationBean.OCR_STATUS_OCR_FISRT || bean
                                .ocrStatus == ConversationBean.OCR_STATUS_OCR_ONLY
                        ) {
                            type = "2"
                        } else if (bean.ocrStatus == ConversationBean.OCR_STATUS_SCREENSHOT_FIRST) {
                            if (CollectionUtils.isEmpty(bean.originalScreenshots)) {
                                type = "2"
                            } else {
                                type = "1"
                            }
                        }
                        val fromBean = TeemoFromBean("105", null)
                        // The rank argument is 1-based: data index 2 is reported as "3".
                        Analytics.trackExposure(
                            "1",
                            "" + bean.id,
                            type,
                            fromBean.from,
                            fromBean.fromId,
                            (position - adapter.headerLayoutCount + 1).toString(),
                            bean.k2Str
                        )
                        // Runs each time the listener reports the item as visible.
                        adapter.increaseViewCount(bean)
                    }
                }

                override fun onItemInvisible(position: Int) {}
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here pairs with unregistering in onDestroy, so the refresh events reach the
        // activity for its whole lifetime, including while it is in the background.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventConversationRefresh) {
        requestUserChampion()
    }

    override fun onResume() {
        super.onResume()
        // Lets the listener handle the items currently on screen again each time the activity
        // resumes.
        visibleListener?.notifyVisibleItems()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventFeedRefresh) {
        //刷新事件
        requestUserChampion()
    }

    companion object {
        /**
         * Writes the UserBean under the key that initView reads.
         */
        fun start(context: Context, user: UserBean) {
            val intent = Intent(context, UserChampionActivity::class.java)
            intent.putExtra("intent_extra_user", user)
            context.startActivity(intent)
        }
    }
}
