/*
 * Shows the notification screen as two lists: a fixed list of notification entries and a paged
 * list of chat conversations with a header view. Data arrives through the NotificationViewModel
 * LiveData observers set up in initData. User actions, resume and EventBus events call back into
 * the view model to reload or patch that data. The conversation observer uses
 * notificationTimHeader, which initView assigns, so initView must have run before the first
 * conversation emission reaches it. The EventBus subscription spans onCreate to onDestroy. The
 * handlers touch only the adapters and the view model, never binding, so they can run while no
 * view exists.
 */
package com.renvozo.manhattan.ui.notification

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.core.app.NotificationManagerCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvozo.manhattan.R
import com.renvozo.manhattan.adapter.BaseUserTimConversationListAdapter
import com.renvozo.manhattan.adapter.notification.NotificationListAdapter
import com.renvozo.manhattan.databinding.FragmentNotificationBinding
import com.renvozo.manhattan.libcore.base.BaseVMFragment
import com.renvozo.manhattan.model.bean.TIMChatCoversationBean
import com.renvozo.manhattan.model.bean.UserBean
import com.renvozo.manhattan.model.event.EventTIMConversationDelete
import com.renvozo.manhattan.model.event.EventTIMConversationUpdate
import com.renvozo.manhattan.model.event.EventTIMLoginStatus
import com.renvozo.manhattan.model.event.EventTIMMessageRefresh
import com.renvozo.manhattan.ui.home.MainActivity
import com.renvozo.manhattan.ui.im.ChatActivity
import com.renvozo.manhattan.ui.setting.SettingFeedBackActivity
import com.renvozo.manhattan.ui.user.UserHomePagerActivity
import com.renvozo.manhattan.widget.recyclerview.decoration.RvSpacesItemDecoration
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import app.analytics.AnalyticsFacade
import analytics.observer.event.EventSpec
import com.renvozo.manhattan.impl.IScrollToTop
import com.renvozo.manhattan.libcore.base.PageInfo
import com.renvozo.manhattan.utils.UserManager
import com.renvozo.manhattan.media.picker.permission.PermissionChecker
import app.hangout.view.TeamLoadMoreView as LoadMoreView
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.Utils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel
import razerdp.basepopup.BasePopupWindow

class NotificationFragment :
    BaseVMFragment<FragmentNotificationBinding>(R.layout.fragment_notification),
    IScrollToTop {
    private val viewModel: NotificationViewModel by viewModel()

    /**
     * Created on first access and held by the fragment instance, so the same adapter and its data
     * are reused whenever a new view binds to it.
     */
    private val notificationAdapter: NotificationListAdapter by lazy {
        NotificationListAdapter()
    }
    private val notificationTimAdapter: BaseUserTimConversationListAdapter by lazy {
        BaseUserTimConversationListAdapter()
    }

    override fun initListener() {
        // Passes true to request the first conversation page rather than the next one, then checks
        // the login state.
        viewModel.loadNotificationTimList(true)
        viewModel.checkLoginAndTryLogin()
    }

    override fun initData() {
        // Acts only when showSuccess is non-null. A refresh first empties the list so the new
        // entries replace the old ones instead of piling up. The pull indicator is stopped only on
        // this success path.
        viewModel.uiState.observe(viewLifecycleOwner) { notificationEntity ->
            notificationEntity.showSuccess?.let {
                if (notificationEntity.isRefresh) {
                    notificationAdapter.data.clear()
                    notificationAdapter.notifyDataSetChanged()
                }
                notificationAdapter.addData(it)
                notificationAdapter.notifyDataSetChanged()
                binding.smartRefreshView.finishRefresh()
            }
        }

        // Each field of the emitted state is checked on its own, so one emission can run several
        // of these branches in the order written.
        viewModel.timConversations.observe(viewLifecycleOwner) {

            // handle success state
            it.items?.let { conversations ->
                notificationTimHeader.isGone = false
                // setNewInstance replaces the whole list. This emission also reveals the header
                // that initView hid.
                notificationTimAdapter.setNewInstance(conversations as MutableList<TIMChatCoversationBean>)
            }

            it.hasMore?.let { hasMore ->
                notificationTimHeader.isGone = true
                notificationTimAdapter.setNewInstance(null)
            }

            // fetch data error
            it.errorMsg?.let { errorMsg ->
                notificationTimHeader.isGone = true
                notificationTimAdapter.setNewInstance(null)
            }

            // Appends a later page to the list. loadMoreComplete lets the load-more module ask for
            // the next page when the user scrolls near the end again.
            it.extraItems?.let { conversations ->
                // load more.
                notificationTimAdapter.addData(conversations as MutableList<TIMChatCoversationBean>)
                notificationTimAdapter.loadMoreModule.loadMoreComplete()
            }

            it.isRefresh?.let { isRefresh ->
                // no more data
                notificationTimAdapter.loadMoreModule.loadMoreEnd()
            }

            // load more failed
            it.message?.let { message ->
                notificationTimAdapter.loadMoreModule.loadMoreFail()
            }
        }

        // Resets the counts before observing, so the first delivery always clears any badge left
        // on MainActivity.
        viewModel.unreadCounts.value = Pair(0, 0)
        viewModel.unreadCounts.observe(viewLifecycleOwner) {
            it?.let {
                // The two counts are summed for one badge. For example, (3, 2) gives 5 and shows
                // the badge with 5. (0, 0) hides the badge by passing false with -1.
                val unreadCount = it.first + it.second
                // The badge is only updated when the host is MainActivity. Under any other host
                // the counts are ignored.
                if (activity != null && activity is MainActivity) {
                    val mainActivity = activity as MainActivity
                    if (unreadCount > 0) {
                        mainActivity.updateBadge(true, unreadCount)
                    } else {
                        mainActivity.updateBadge(false, -1)
                    }
                }
            }
        }
    }

    /**
     * Once set by dismissing the tip, onResume stops re-evaluating the tip. The flag lives only in
     * this fragment instance and is not saved anywhere.
     */
    private var permissionTipClosed = false
    override fun initView() {
        binding.topActionBar.setTitleText(StringUtils.getString(R.string.notification_my_notification))
        //通知页的顶部操作栏隐藏返回键
        binding.topActionBar.setBackVisibility(View.GONE)
        // Reloads only when PermissionChecker reports a grant. Otherwise the spinner is closed
        // after a 1000 ms delay, so the gesture still ends visibly.
        binding.smartRefreshView.setOnRefreshListener {
            if (PermissionChecker.isGranted()) {
                viewModel.loadNotificationList(true)
                viewModel.loadNotificationTimList(true)
                viewModel.checkLoginAndTryLogin()
            } else {
                (it as SmartRefreshLayout).finishRefresh(1000)
            }
        }
        binding.materialHeader.setColorSchemeResources(R.color.basic_violet)
        binding.materialHeader.setProgressBackgroundColorSchemeResource(R.color.white100)
        // Dismisses the permission tip and applies the same 12dp top padding that the list gets
        // when notifications are already enabled.
        binding.headerLayout.setOnClickListener {
            permissionTipClosed = true
            binding.clNotificationPermissionTip.isGone = true
            binding.recyclerview.setPadding(0, SizeUtils.dp2px(12f), 0, 0)
        }
        // Opens this app's system notification settings. API 26 and up identify the app by the
        // package extra only, while older releases also read package and uid extras. If starting
        // that screen throws, such as on a device without it, the catch opens the app-details
        // settings screen instead.
        binding.titleView.setOnClickListener {
            val localIntent = Intent()
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    localIntent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                    localIntent.putExtra(
                        "android.provider.extra.APP_PACKAGE",
                        requireContext().packageName
                    )
                } else {
                    localIntent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                    localIntent.putExtra("app_package", requireContext().packageName)
                    localIntent.putExtra("app_uid", requireContext().applicationInfo.uid)
                }
                localIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(localIntent)
            } catch (e: Exception) {
                e.printStackTrace()
                val intent = Intent()
                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                intent.putExtra("package", requireContext().packageName)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            }
        }

        // The entry list is a fixed set, so paging is switched off.
        notificationAdapter.loadMoreModule.isEnableLoadMore = false
        // Entries are identified by position, so this mapping relies on the view model emitting
        // them in that order. Each branch records a message_list_click event with its own btnname
        // label before navigating. Positions past 4 do nothing.
        notificationAdapter.setOnItemClickListener { _, _, position ->
            if (position == 0) {
                AnalyticsFacade.trackEvent(
                    "message_list_click",
                    EventSpec.Rule("btnname", "不方小助手")
                )
                UserHomePagerActivity.startWithLocalUser(
                    requireContext(),
                    UserManager.getUserId(),
                    StringUtils.getString(R.string.base_bufang_assistant),
                    null
                )
            } else if (position == 1) {
                AnalyticsFacade.trackEvent(
                    "message_list_click",
                    EventSpec.Rule("btnname", "评论")
                )
                // Positions 1 to 3 open the detail screen with types 0, 1 and 2, that is, the
                // position minus one.
                NotificationDetailActivity.start(requireContext(), 0)
            } else if (position == 2) {
                AnalyticsFacade.trackEvent(
                    "message_list_click",
                    EventSpec.Rule("btnname", "喜欢")
                )
                NotificationDetailActivity.start(requireContext(), 1)
            } else if (position == 3) {
                AnalyticsFacade.trackEvent(
                    "message_list_click",
                    EventSpec.Rule("btnname", "标记我")
                )
                NotificationDetailActivity.start(requireContext(), 2)
            } else if (position == 4) {
                AnalyticsFacade.trackEvent(
                    "message_list_click",
                    EventSpec.Rule("btnname", "意见反馈")
                )
                // A signed-in user's uid, avatar and nickname are passed to the feedback screen.
                // Without a user all three are null.
                val user = UserManager.currentUser()
                if (user != null) {
                    SettingFeedBackActivity.start(
                        requireContext(),
                        user.uid.toString(),
                        user.avatar,
                        user.nickname
                    )
                } else {
                    SettingFeedBackActivity.start(
                        requireContext(),
                        null,
                        null,
                        null
                    )
                }
            }
        }
        binding.recyclerview.let {
            with(it) {
                layoutManager = LinearLayoutManager(requireContext())
                adapter = notificationAdapter
                // The top padding is 12dp when notifications are enabled, which is when onResume
                // hides the tip, and 0 while the tip is shown. It is computed only here, not again
                // on resume.
                setPadding(
                    0,
                    if (NotificationManagerCompat.from(Utils.getApp())
                            .areNotificationsEnabled()
                    ) SizeUtils.dp2px(12f) else 0,
                    0,
                    0
                )
            }
        }

        // Inflated with no parent, so the header takes no layout params from a container. It stays
        // hidden until a conversation list arrives.
        notificationTimHeader = LayoutInflater.from(requireContext())
            .inflate(R.layout.view_notification_tim_header, null, false)
        notificationTimHeader.isVisible = false
        notificationTimAdapter.addHeaderView(notificationTimHeader)
        // load more
        notificationTimAdapter.loadMoreModule.apply {
            isEnableLoadMore = true
            isAutoLoadMore = true
            loadMoreView = LoadMoreView()
            setOnLoadMoreListener {
                viewModel.loadNotificationTimList(false)
            }
        }
        // Opens a chat only when the conversation has a non-empty userID. That ID is parsed with
        // toLong, which throws if it is not numeric. Other rows are logged and ignored.
        notificationTimAdapter.setOnItemClickListener { _, _, position ->
            val bean = notificationTimAdapter.data[position] as TIMChatCoversationBean?
            if (bean != null && bean.conversation != null && !StringUtils.isEmpty(bean.conversation.userID)) {
                val model = UserBean()
                model.uid = bean.conversation.userID.toLong()
                model.nickname = bean.conversation.showName
                model.avatar = bean.avatar()
                ChatActivity.start(requireContext(), model)
                AnalyticsFacade.trackEvent(
                    "message_list_click",
                    EventSpec.Rule("btnname", "私信")
                )
            } else {
                Log.w(className, "entry conversation but data error.")
            }
        }

        // item long click
        notificationTimAdapter.setOnItemLongClickListener { _, view, position ->
            val value = view.findViewById<View>(R.id.tv_last_time)
            val data = notificationTimAdapter.data[position]
            NotificationTimConversationSelectPopup(this).apply {
                setPopupGravity(BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR, Gravity.TOP)
                setOnItemClickListener(ConversationSelectListener(this@NotificationFragment, data))
                showPopupWindow(value)
            }
            true
        }
        binding.recyclerviewTim.let {
            with(it) {
                layoutManager = LinearLayoutManager(requireContext())
                adapter = notificationTimAdapter
                addItemDecoration(
                    RvSpacesItemDecoration(SizeUtils.dp2px(22f), 0, SizeUtils.dp2px(22f), 0)
                )
            }
        }
    }

    /**
     * Assigned in initView and read by the conversation observer, so it must not be read before
     * initView runs.
     */
    private lateinit var notificationTimHeader: View

    companion object {
        private val TAG: String = NotificationFragment::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here rather than per view keeps conversation updates flowing into the
        // adapter and view model while the fragment is in the back stack.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventTIMConversationDelete(event: EventTIMConversationDelete) {
        // Removes the conversation from both the shown list and the view model's copy so the two
        // stay in step.
        notificationTimAdapter.removeConversation(event.conversationId)
        viewModel.removeConversation(event.conversationId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventTIMConversationUpdate(event: EventTIMConversationUpdate) {
        // Null entries in the batch are skipped. Each remaining conversation updates both the
        // adapter and the view model.
        event.conversations.forEach {
            if (it != null) {
                notificationTimAdapter.updateConversation(it)
                viewModel.updateConversation(it)
                Log.d(
                    className,
                    "onEventTimConversationRefresh : conversationId:${it.conversationID} / userID:${it.userID} / showName:${it.showName} / draftTimestamp:${it.draftTimestamp} / lastMessage.timestamp:${it.lastMessage.timestamp} / unreadCount:${it.unreadCount}"
                )
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventTIMLoginStatus(event: EventTIMLoginStatus) {
        Log.d(className, "onEventTIMLoginStatus status:${event.status}")
        // Only a successful login reloads the first conversation page. Other statuses are just
        // logged.
        if (event.status == EventTIMLoginStatus.STATUS_LOGIN) {
            viewModel.loadNotificationTimList(true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventTIMMessageRefresh(event: EventTIMMessageRefresh) {
        // This event is only logged. The conversation lists are not changed here.
        event.message?.let {
            Log.d(
                className,
                "onEventTIMMessageRefresh : msgID:${it.msgID} / userID:${it.userID} / nickName:${it.nickName} / timestamp:${it.timestamp} / elemType:${it.elemType} / isRead:${it.isRead}"
            )
        }
    }

    override fun onResume() {
        Log.d(className, "onResume")
        super.onResume()

        // Re-checked on each resume, so returning from system settings shows or hides the tip to
        // match the current permission. This stops once the user has dismissed the tip.
        if (!permissionTipClosed) {
            binding.clNotificationPermissionTip.isGone =
                NotificationManagerCompat.from(Utils.getApp())
                    .areNotificationsEnabled()
        }

        // The entry list is reloaded with true on every resume, so the observer replaces it
        // instead of appending duplicates.
        viewModel.loadNotificationList(true)
        viewModel.checkLoginAndTryLogin()
    }

    override fun scrollToTop(needRefresh: Boolean) {
        // Skipped while a refresh is running. autoRefresh fires the refresh listener set in
        // initView, which reloads both lists once permission is granted.
        if (binding.smartRefreshView != null && !binding.smartRefreshView.isRefreshing) {
            binding.appBarLayout.setExpanded(true, true)
            binding.smartRefreshView.autoRefresh()
        }
    }

    override fun getPageInfo(): PageInfo? {
        // Reports this screen to the base class under the page name notification_page with no
        // extra data.
        return PageInfo("notification_page", null)
    }
}
