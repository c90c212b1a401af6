/*
 * Shows one topic's header (name, description, join count, thumbnail and up to three publisher
 * avatars) above a paged list of its conversations, with pull-to-refresh, load-more, a share sheet
 * and a description dialog. The topic name comes from the launch intent. loadTopic asks
 * MainVariousViewModel for the topic and its first page, and the two observers in initListener
 * write the results into the header views and the BaseSrpAdapter. Those observers use the lateinit
 * adapter, so initView has to create it before any topic or list state arrives. EventBus events
 * registered in onCreate either reload the list or change the adapter in place, and an app bar
 * offset listener blends the top bar between a white look and a black look as the header
 * collapses.
 */
package com.renvozo.manhattan.ui.topic

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.appbar.AppBarLayout
import com.renvozo.manhattan.R
import com.renvozo.manhattan.adapter.BaseSrpAdapter
import com.renvozo.manhattan.databinding.ActivityTopicSampleListBinding
import com.renvozo.manhattan.libcore.base.BaseVMActivity
import com.renvozo.manhattan.model.bean.ConversationBean
import com.renvozo.manhattan.model.event.EventConversationDelete
import com.renvozo.manhattan.model.event.EventConversationLike
import com.renvozo.manhattan.model.event.EventXtoolDraftStatus
import com.renvozo.manhattan.ui.common.vm.GeneralLikeDislikeViewModel
import com.renvozo.manhattan.ui.community.MainVariousViewModel
import com.renvozo.manhattan.ui.vip.ZitiaoDetailsViewModel
import com.renvozo.manhattan.ui.xtool.ZitiaoSelectActivity
import com.renvozo.manhattan.widget.dialog.DetailContentDialog
import com.renvozo.manhattan.widget.dialog.ShareDialog
import com.renvozo.manhattan.widget.recyclerview.listener.RvVisibleListener

import com.renvozo.manhattan.libcore.event.EventFeedRefresh
import com.renvozo.manhattan.libcore.event.EventConversationRefresh
import app.analytics.AnalyticsFacade
import analytics.observer.event.EventSpec
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.renvozo.manhattan.model.bean.TopicBean
import com.renvozo.manhattan.ui.web.WebViewActivity
import com.renvozo.manhattan.adapter.ConversationUpdater
import com.renvozo.manhattan.libcore.base.Analytics
import com.renvozo.manhattan.libcore.base.PageInfo
import app.statusbar.StatusBarUtils
import com.renvozo.manhattan.widget.dialog.ShareManager
import com.renvozo.manhattan.media.picker.permission.PermissionChecker
import com.renvozo.manhattan.utils.ConfigConstants
import com.renvozo.manhattan.utils.UserManager
import app.download.permission.ImageLoader
import app.hangout.view.TeamLoadMoreView as LoadMoreView
import app.hangout.view.EmptyViewHelper

import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.CacheDiskUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ColorUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 单个话题下的对话列表
 */
class TopicListActivity : BaseVMActivity<ActivityTopicSampleListBinding>(R.layout.activity_topic_sample_list) {

    /**
     * There are two ways to open this screen, and both put the topic into intent extras that
     * initView reads back.
     */
    companion object {
        /**
         * Passes the whole bean. initView uses the bean's topicName instead of the plain name
         * extra whenever that name is non-null.
         */
        fun launch(context: Context, topic: TopicBean) {
            val intent = Intent(context, TopicListActivity::class.java)
            intent.putExtra("intent_extra_topic", topic)
            context.startActivity(intent)
        }

        fun launchByName(context: Context, topicName: String) {
            val intent = Intent(context, TopicListActivity::class.java)
            // Every occurrence of the topic prefix string is removed, so for a prefix P the name
            // "Pcats" is stored as "cats". The header and title add the prefix back when they show
            // the name.
            intent.putExtra(
                "intent_extra_topic_name",
                topicName.replace(StringUtils.getString(R.string.base_topic_prefix), "")
            )
            context.startActivity(intent)
        }
    }

    /**
     * This is the name sent with every topic and list request. It is set from the intent and then
     * replaced by the loaded topic's name when that name is non-empty.
     */
    private var topicName: String? = null
    /**
     * Starts as the serializable topic from the intent and is then replaced by each non-null topic
     * the view model posts.
     */
    private var topic: TopicBean? = null
    /**
     * Koin's viewModel() delegate resolves these lazily, and they are scoped to this activity.
     */
    private val mainViewModel: MainVariousViewModel by viewModel()
    private val likeDislikeViewModel: GeneralLikeDislikeViewModel by viewModel()
    private val detailsViewModel: ZitiaoDetailsViewModel by viewModel()
    /**
     * Created in initView. The observers, the load-more listener and the EventBus handlers all use
     * it.
     */
    private lateinit var adapter: BaseSrpAdapter
    /**
     * Watches which rows appear on screen so exposure events can be sent. loadTopic resets it
     * before each full reload.
     */
    private var visibleListener: RvVisibleListener? = null

    /**
     * Reports this screen to the base class as "topic_page", with null as the second value.
     */
    override fun getPageInfo(): PageInfo? {
        return PageInfo("topic_page", null)
    }

    override fun initListener() {
        // Runs for each topic value the view model posts. Null values are skipped, so the header
        // keeps what it already shows.
        mainViewModel.topic.observe(this, Observer {
            it ?: return@Observer
            topic = it
            // An empty name from the server leaves the intent's name in place, so later requests
            // and the header still have a name.
            if (!StringUtils.isEmpty(it.topicName)) {
                topicName = it.topicName
                binding.tvTopic.text = "${StringUtils.getString(R.string.base_topic_prefix)}${it.topicName}"
            }
            // Uses a default description string when topicDes is null or empty.
            binding.tvTopicDes.text = if (!TextUtils.isEmpty(it.topicDes))
                it.topicDes else StringUtils.getString(R.string.topic_desc)
            binding.tvUserCounts.text = StringUtils.getString(R.string.topic_join_user_counts, it.count)
            ImageLoader.loadRoundImage(this, it.topicThumbnail, SizeUtils.dp2px(10.0f),
                binding.ivTopicThumbnail)

            // The adapter gets the topic id only here, because the id is not known until the topic
            // loads. The constructor was given "204" and a null id.
            adapter.from = "204"
            adapter.fromId = it.id.toString()
            // This flag limits the show event to once per activity instance, even though each
            // refresh posts the topic again.
            if (!hasReportedShow) {
                AnalyticsFacade.trackEvent("topic_show", EventSpec.Rule(
                    "topic_id", it.id.toString()
                ))
                hasReportedShow = true
            }
            // initView hides the share button until a topic has loaded, because the share handler
            // reads mainViewModel.topic.
            binding.topActionBar.setImageRightVisibility(View.VISIBLE)
        })
        // Each emission is a map of list states keyed by type, and only the "type_topic" entry is
        // read. Each non-null field of that state runs its own branch below. Several branches can
        // run on one emission, in the order they are written.
        mainViewModel.uiStates.observe(this, Observer { uiStates ->
            uiStates["type_topic"]?.let {
                // items carries a complete first page and replaces the adapter's data.
                val conversationListData = it.items
                conversationListData?.let { data ->
                    binding.smartRefreshLayout.finishRefresh()
                    adapter.setNewInstance(data as MutableList<ConversationBean>)
                    // The first three publishers' avatars are shown in the header
                    when {
                        // Slot n is filled only when the list has more than n items. For example,
                        // with two items ivUser0 and ivUser1 are loaded and ivUser2 is set to
                        // GONE. If an item exists but has no avatar URL, that slot keeps its
                        // current visibility.
                        data.size > 0 -> {
                            data[0].publisher?.avatar?.let { iconUrl ->
                                binding.ivUser0.visibility = View.VISIBLE
                                ImageLoader.loadAvatar(
                                    this,
                                    iconUrl,
                                    binding.ivUser0
                                )
                            }
                        }
                        else -> {
                            binding.ivUser0.visibility = View.GONE
                        }
                    }
                    when {
                        data.size > 1 -> {
                            data[1].publisher?.avatar?.let { iconUrl ->
                                binding.ivUser1.visibility = View.VISIBLE
                                ImageLoader.loadAvatar(
                                    this,
                                    iconUrl,
                                    binding.ivUser1
                                )
                            }
                        }
                        else -> {
                            binding.ivUser1.visibility = View.GONE
                        }
                    }
                    when {
                        data.size > 2 -> {
                            data[2].publisher?.avatar?.let { iconUrl ->
                                binding.ivUser2.visibility = View.VISIBLE
                                ImageLoader.loadAvatar(
                                    this,
                                    iconUrl,
                                    binding.ivUser2
                                )
                            }
                        }
                        else -> {
                            binding.ivUser2.visibility = View.GONE
                        }
                    }
                }
                // A non-null hasMore clears the list and shows the empty view with an icon at
                // ratio 0.15. This runs after the items branch, so if both are set in one state,
                // the list ends up empty.
                val emptyData = it.hasMore
                emptyData?.let {
                    binding.smartRefreshLayout.finishRefresh()
                    adapter.setNewInstance(null)
                    adapter.setEmptyView(
                        EmptyViewHelper.createEmptyView(
                            this, binding.recyclerview, showIcon = true, ratio = 0.15f
                        )
                    )
                }

                // A non-null errorMsg clears the list and shows an error view. Its retry button
                // calls loadTopic, which does a full reload.
                val error = it.errorMsg
                error?.let {
                    binding.smartRefreshLayout.finishRefresh()
                    adapter.setNewInstance(null)
                    adapter.setEmptyView(
                        EmptyViewHelper.createErrorView(
                            this,
                            binding.recyclerview,
                            retryListener = EmptyViewHelper.RetryListener { loadTopic() },
                            0.2f
                        )
                    )
                }

                // extraItems is a following page. It is appended to the list, and load-more is
                // marked complete so the next scroll to the bottom can request another page.
                val loadMoreData = it.extraItems
                loadMoreData?.let { data ->
                    adapter.addData(data)
                    adapter.loadMoreModule.loadMoreComplete()
                }
                // A non-null isRefresh ends load-more so no further pages are requested. A
                // non-null message marks the current load as failed.
                val finished = it.isRefresh
                finished?.let { adapter.loadMoreModule.loadMoreEnd() }
                val exception = it.message
                exception?.let { adapter.loadMoreModule.loadMoreFail() }
            }
        })
    }

    /**
     * Does a full reload: it requests the topic header and the first page (flag true; load-more
     * passes false). If neither topicName nor topic has a non-empty name, nothing is requested and
     * the current list view stays as it is.
     */
    fun loadTopic() {
        // Clears the visibility tracking before the list is replaced.
        visibleListener?.reset()
        // topicName is used first, and the loaded or intent topic's name is the fallback.
        val name = if (!StringUtils.isEmpty(topicName)) {
            topicName
        } else if (topic != null && !StringUtils.isEmpty(topic?.topicName)) {
            topic?.topicName
        } else {
            null
        }
        name?.let {
            mainViewModel.getTopic(it)
            mainViewModel.getList("type_topic", it, true)
        }
    }

    /**
     * The first load happens here. Later loads come from pull-to-refresh, the error retry and the
     * EventBus handlers.
     */
    override fun initData() {
        loadTopic()
    }

    override fun initView() {
        // Either extra may be missing. A non-null name in the bean wins over the plain name extra.
        topicName = intent.getStringExtra("intent_extra_topic_name")
        topic = intent.getSerializableExtra("intent_extra_topic") as TopicBean?
        topic?.let {
            if (it.topicName != null) {
                topicName = it.topicName
            }
        }
        binding.topActionBar.setTitleText("${StringUtils.getString(R.string.base_topic_prefix)}${topicName}")
        binding.topActionBar.setImageRightVisibility(View.GONE)
        // Back and share use the same listener class, told apart by index 0 and index 1.
        binding.topActionBar.setOnClickListenerBack(ActionClickListener(0, this))
        binding.topActionBar.setOnClickListenerRight(ActionClickListener(1, this))
        // Pull-to-refresh reloads only when PermissionChecker.isGranted is true. Otherwise the
        // spinner is closed after 1000 ms and nothing is requested.
        binding.smartRefreshLayout.setOnRefreshListener {
            if (PermissionChecker.isGranted()) {
                loadTopic()
            } else {
                it.finishRefresh(1000)
            }
        }
        binding.materialHeader.setColorSchemeResources(R.color.basic_violet)
        binding.materialHeader.setProgressBackgroundColorSchemeResource(R.color.white100)
        // The create button's work runs inside isLogined, which ConfigConstants.checkLogin calls
        // for this activity.
        binding.ivCameraTopic.setOnClickListener {
            ConfigConstants.checkLogin(
                this,
                object : ConfigConstants.LoginCallback() {
                    override fun isLogined() {
                        // The topic passed to the picker gets id -1 when no topic is known, plus
                        // the current name.
                        val hotTopic = TopicBean(
                            id = topic?.id ?: -1L,
                            topicName = topicName,
                        )

                        // Clears the "module_draft" disk cache and posts a null draft status
                        // before the picker opens, so the picker starts with that cache empty.
                        CacheDiskUtils.getInstance("module_draft").clear()
                        EventBus.getDefault()
                            .post(EventXtoolDraftStatus(null))
                        ZitiaoSelectActivity.launch(this@TopicListActivity, hotTopic)

                        // Records the create tap with fixed content and source values, plus the
                        // topic id, which is -1 when the topic is unknown.
                        AnalyticsFacade.trackEvent(
                            "btn_create_guide", EventSpec.Rule(
                                "content_type", "1"
                            ), EventSpec.Rule(
                                "create_from", "1"
                            ), EventSpec.Rule(
                                "create_from_id", hotTopic.id.toString()
                            )
                        )
                    }
                }
            )
        }
        // The header shows the intent's name right away. The topic observer overwrites it once the
        // topic loads.
        binding.tvTopic.text = "${StringUtils.getString(R.string.base_topic_prefix)}${topicName}"
        // The header and footer enums choose the topic-list item layout. "204" is the same from
        // value that the topic observer sets again.
        adapter = BaseSrpAdapter(
            detailsViewModel,
            likeDislikeViewModel,
            "204",
            null,
            header = BaseSrpAdapter.CustomHeaderEnum.show_in_topic_list,
            footer = BaseSrpAdapter.CustomFooterEnum.show_create_time
        )
        adapter.loadMoreModule.loadMoreView = LoadMoreView()
        // Requests the next page using the same name rule as loadTopic, but with false and without
        // resetting the visibility tracking.
        adapter.loadMoreModule.setOnLoadMoreListener {
            val name = if (!StringUtils.isEmpty(topicName)) {
                topicName
            } else if (topic != null && !StringUtils.isEmpty(topic?.topicName)) {
                topic?.topicName
            } else {
                null
            }
            name?.let { mainViewModel.getList("type_topic", it, false) }
        }
        binding.recyclerview.layoutManager = LinearLayoutManager(this)
        binding.recyclerview.adapter = adapter
        // The loading view stays in place until the first list state replaces it.
        adapter.setEmptyView(EmptyViewHelper.createLoadingView(this, binding.recyclerview))
        visibleListener = RvVisibleListener()
        // onItemVisible receives adapter positions, and those positions include header rows.
        visibleListener?.attach(binding.recyclerview, object : RvVisibleListener.VisibleCallback {
            override fun onItemVisible(position: Int) {
                // Turns the adapter position into a data index by subtracting the header count,
                // then checks the bounds. With one header, position 1 maps to data[0] and is
                // reported as rank "1".
                if (position - adapter.headerLayoutCount >= 0 &&
                    adapter.data.size > 0 &&
                    position - adapter.headerLayoutCount < adapter.data.size
                ) {
                    val item = adapter.data[position - adapter.headerLayoutCount]
                    // Only rows with itemType 0 send exposure events and count views.
                    if (item != null && item.itemType == 0) {
                        // needAutoExpand is "1" only for screenshot-first OCR items whose
                        // originalScreenshots list is not empty. Every other case gives "2".
                        val needAutoExpand = if (item.ocrStatus == ConversationBean.OCR_STATUS_SCREENSHOT_FIRST) {
                            if (CollectionUtils.isEmpty(item.originalScreenshots)) "2" else "1"
                        } else {
                            "2"
                        }
                        // The topic id comes from the view model and is null until the topic has
                        // loaded.
                        Analytics.trackExposure(
                            "1",
                            item.id.toString(),
                            needAutoExpand,
                            "204",
                            mainViewModel.topic.value?.id?.toString(),
                            (position - adapter.headerLayoutCount + 1).toString(),
                            item.k2Str,
                        )

                        // The view count goes up on every visible callback for the row.
                        adapter.increaseViewCount(item)
                    }
                }
            }

            // Nothing happens when a row leaves the screen.
            override fun onItemInvisible(position: Int) {
            }
        })

        // verticalOffset is 0 when the bar is fully expanded and becomes more negative as it
        // collapses. offsetDelta is the offset's absolute value divided by half the bar's height,
        // capped at 1. For a 400 px bar, an offset of -100 gives 0.5 and an offset of -250 gives
        // 1.0.
        binding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val expandHeaderHeight = appBarLayout.height * 0.5f
            val offsetDelta = if (Math.abs(verticalOffset) > expandHeaderHeight) {
                1.0f
            } else {
                Math.abs(verticalOffset) / expandHeaderHeight
            }
            // The title and right-side text color move from white to black in proportion to
            // offsetDelta.
            val colorFg = ColorUtils.getColor(R.color.white100)
            val targetFg = ColorUtils.getColor(R.color.black100)
            val finalFgColor: Int =
                ArgbEvaluatorHolder.eval(offsetDelta, colorFg, targetFg)
            // Past 0.3 the base class's setupWindow styles the window. At 0.3 or below, the status
            // bar is switched to the dark style over the header image.
            if (offsetDelta > 0.3) {
                setupWindow()
            } else {
                StatusBarUtils.setDarkStatusBar(window)
            }
            binding.topActionBar.apply {
                setBackTint(if (offsetDelta > 0.3) R.color.black100 else R.color.white100)
                setImageRightTint(if (offsetDelta > 0.3) R.color.black100 else R.color.white100)
                setTitleVisibility(if (offsetDelta < 0.3) View.INVISIBLE else View.VISIBLE)
                setTextRightColor(finalFgColor)
                setTitleTextColor(finalFgColor)
                // The bar's background and bottom line fade in with offsetDelta and are fully
                // opaque once the offset passes half the bar's height.
                setBackgroundAlpha(offsetDelta)
                setBottomLineAlpha(offsetDelta)
            }
        })
        // Tapping the description opens the detail dialog through index 2.
        binding.tvTopicDes.setOnClickListener(
            ActionClickListener(
                2,
                this
            )
        )
    }

    /**
     * A nested class that holds the activity as Any, and each branch casts it back to
     * TopicListActivity. Index 0 finishes the activity, 1 opens the share sheet and 2 shows the
     * description dialog. Any other index throws.
     */
    private class ActionClickListener(val index: Int, val target: Any) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (index) {
                0 -> {
                    (target as TopicListActivity).finish()
                    return
                }
                1 -> {
                    (target as TopicListActivity).mainViewModel.topic.value?.let {
                        it.topicName?.let { topicName ->
                            val srcUrl = SPUtils.getInstance().getString("sp_key_share_url")
                            val curUserId = UserManager.uid
                            val curGroupId = UserManager.getGid()
                            // The link is the stored base URL plus uid, gid, topic id and the
                            // URI-encoded name, followed by a "#/topic" fragment. A name of "a b"
                            // is sent as "a%20b".
                            val topicSrcUrl =
                                "$srcUrl?uid=$curUserId&gid=$curGroupId&topicId=${it.id}&topicName=${Uri.encode(topicName)}#/topic"
                            val shareTopicTitle =
                                StringUtils.getString(R.string.share_topic_title_prefix) +
                                        topicName
                            // A null or empty description falls back to a default share text, so
                            // the !! below is reached only when topicDes is non-empty.
                            val shareContent = if (TextUtils.isEmpty(
                                    it.topicDes
                                )
                            ) {
                                StringUtils.getString(R.string.share_topic_default_content)
                            } else {
                                it.topicDes!!
                            }
                            val thumbnail = it.topicThumbnail
                            // The numbers in these items are the friendId values that
                            // ShareClickListener switches on.
                            val customExtraItems = ArrayList<ShareDialog.ItemData>()
                            customExtraItems.add(
                                ShareDialog.ItemData(
                                    R.drawable.ic_bottom_share_action_copy_link,
                                    StringUtils.getString(R.string.share_copy_link),
                                    2
                                )
                            )
                            customExtraItems.add(
                                ShareDialog.ItemData(
                                    R.drawable.ic_bottom_share_action_report,
                                    StringUtils.getString(R.string.base_report),
                                    3
                                )
                            )
                            customExtraItems.add(
                                ShareDialog.ItemData(
                                    R.drawable.ic_bottom_share_action_more,
                                    StringUtils.getString(R.string.base_more),
                                    6
                                )
                            )
                            // The result callback gets the link and a text made of the title and
                            // the description joined by a newline.
                            ShareManager.share(
                                target.supportFragmentManager,
                                customExtraItems,
                                ShareClickListener(topicSrcUrl, it, target),
                                WebViewActivity.ShareResultCallback(target, topicSrcUrl, shareTopicTitle + "\n" + shareContent))
                        }
                    }
                    return
                }
                2 -> {
                    (target as TopicListActivity).mainViewModel.topic.value?.let {
                        val detailTitle = StringUtils.getString(R.string.topic_detail)
                        // Uses the same fallback as the header: the default description when
                        // topicDes is null or empty.
                        val detailText = if (TextUtils.isEmpty(it.topicDes))
                            StringUtils.getString(R.string.topic_desc) else it.topicDes
                        val bundle = Bundle()
                        bundle.putString("intent_title", detailTitle)
                        bundle.putString("intent_content", detailText)
                        val detailContentDialog = DetailContentDialog()
                        detailContentDialog.arguments = bundle
                        // The dialog reads its title and content from the arguments bundle and is
                        // shown with an empty tag.
                        detailContentDialog.show(target.supportFragmentManager, "")
                    }
                    return
                }
                else -> throw NullPointerException()
            }
        }
    }

    /** The second row of the share sheet: 2 copies the topic link, 3 reports the topic, 6 shares the link. */
    private class ShareClickListener(val url: String, val topic: TopicBean, val target: TopicListActivity) :
        ShareDialog.ShareTargetListener {
        /**
         * Any friendId other than the three handled ids does nothing.
         */
        override fun onShareTargetSelected(friendName: String, friendId: Int) {
            when (friendId) {
                2 -> {
                    ClipboardUtils.copyText(url)
                    ToastUtils.showShort(R.string.base_copied)
                }
                // Opens the stored report URL in a web page titled with the report string, passing
                // the topic id in the map.
                3 -> WebViewActivity.start(
                    target, StringUtils.getString(R.string.base_report),
                    SPUtils.getInstance().getString("sp_key_report_url"), hashMapOf("topicId" to topic.id.toString())
                )
                // Builds a fresh result callback with an empty text and calls its onWeixinShare.
                6 -> WebViewActivity.ShareResultCallback(target, url, "").onWeixinShare()
            }
        }
    }

    /**
     * Belongs to this instance only, so a recreated activity can send the show event again.
     */
    private var hasReportedShow = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers after super.onCreate and unregisters in onDestroy, so the bus stops holding a
        // reference to a destroyed activity.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Every handler runs on the main thread because each one changes the adapter or its views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventConversationRefresh) {
        loadTopic()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventConversationDelete(event: EventConversationDelete) {
        // The adapter is updated in place. The topic is reloaded only when CollectionUtils.isEmpty accepts the
        // remaining data.
        ConversationUpdater.delete(adapter, event)
        // The check runs after ConversationUpdater.delete has changed the adapter's data.
        if (CollectionUtils.isEmpty(adapter.data)) {
            loadTopic()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventConversationLike(event: EventConversationLike) {
        // Only the like state in the adapter is changed, without a reload.
        ConversationUpdater.updateLike(adapter, event)
    }

    override fun onResume() {
        super.onResume()
        // When the screen comes back to the foreground, the visible listener re-checks the rows
        // currently on screen.
        visibleListener?.notifyVisibleItems()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventFeedRefresh) {
        loadTopic()
    }
}
