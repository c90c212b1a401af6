/*
 * Runs the app's home screen, a bottom navigation bar over one container that holds four tab
 * fragments. The navigation listener maps item ids to tab numbers 0, 1, 3 and 4, asks for login
 * before tabs 3 and 4, and passes the number to switchTab, which shows one fragment and hides the
 * others. Account events from EventBus close the screen that raised them and call handleLogin or
 * handleLogout, which update the push binding, the IM session and the fragments. onCreate
 * registers this activity with EventBus and registers a local broadcast receiver, and onDestroy
 * undoes both. A LiveData from the view model drives the update dialog, and tapping the current
 * tab again scrolls its page to the top.
 */
package com.renvozo.manhattan.ui.home

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.renvozo.library.account.bean.AccountSdkLoginConnectBean
import account.params.ActivityNameHolder
import account.params.ActivityPhoneHolder
import account.params.ActivitySubtitle
import account.params.ActivityTitle
import app.account.event.AccountSdkFacade
import app.account.flow.AccountLoginHelper
import com.renvozo.library.account.helper.AccountTokenRefresher
import com.renvozo.manhattan.utils.AccountHelper
import com.renvozo.library.account.util.AccountSdkLog
import app.analytics.AnalyticsFacade
import analytics.observer.event.EventSpec
import com.renvozo.manhattan.R
import com.blankj.utilcode.util.LogUtils
import app.clipboard.ToastUtils
import com.renvozo.manhattan.databinding.ActivityMainBinding
import com.renvozo.manhattan.impl.IScrollToTop
import com.renvozo.manhattan.libcore.base.BaseVMActivity
import com.renvozo.manhattan.libcore.base.data.event.EventAccessTokenInvalid
import com.renvozo.manhattan.model.bean.ConversationBean
import com.renvozo.manhattan.model.bean.VersionInfoBean
import com.renvozo.manhattan.model.event.EventAccountUserRefresh
import com.renvozo.manhattan.model.event.EventXtoolPublishExit
import com.renvozo.manhattan.ui.billboard.BillboardFragment
import com.renvozo.manhattan.ui.community.CommunityFragment
import com.renvozo.manhattan.ui.notification.NotificationFragment
import com.renvozo.manhattan.ui.user.profile.ProfileFragment
import com.renvozo.manhattan.ui.xtool.ZitiaoPublishActivity
import com.renvozo.manhattan.utils.ConfigConstants
import com.renvozo.manhattan.utils.UserManager
import com.renvozo.manhattan.utils.VersionUtils
import com.renvozo.manhattan.utils.debug.config.DebugSwitch
import app.devops.settings.ui.ShakeDetector
import com.renvozo.manhattan.utils.thirdparty.im.TIMUtils
import com.renvozo.manhattan.utils.thirdparty.teemo.GidStatusBroadcastReceiver
import com.renvozo.manhattan.widget.dialog.GeneralOptionsCenterDialog
import com.renvozo.bradeza.sdk.MeituPush
import com.renvozo.bradeza.sdk.info.PushChannel
import com.yanzhenjie.permission.AndPermission
import kotlin.math.abs
import kotlin.system.exitProcess
import com.blankj.utilcode.util.CacheDiskUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel
import q.rorbin.badgeview.Badge
import q.rorbin.badgeview.QBadgeView

/**
 * The layout id goes to the base class, and the view model is injected lazily through Koin's
 * viewModel() delegate.
 */
class MainActivity : BaseVMActivity<ActivityMainBinding>(R.layout.activity_main) {

    private val viewModel: MainViewModel by viewModel()

    /**
     * -1 means no tab has been shown yet, so the first switchTab call never takes the same-tab
     * early return; the navigation listener compares against it to detect a re-tap.
     */
    private var currentTab: Int = -1
    /**
     * Time of the last re-tap that scrolled a page; re-taps closer than clickIntervalMillis to it
     * are ignored.
     */
    private var lastTabClickTime: Long = 0

    /**
     * All four fragments stay null until the first switchTab call, which creates and adds every
     * one of them; other methods use ?. on them, so they do nothing before then.
     */
    private var billboardFragment: BillboardFragment? = null
    private var communityFragment: CommunityFragment? = null
    private var notificationFragment: NotificationFragment? = null
    private var profileFragment: ProfileFragment? = null

    /**
     * Assigned in initView; calling updateBadge before initView runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var badge: Badge
    /**
     * Kept so onDestroy can unregister the same instance it registered.
     */
    private var gidStatusReceiver: GidStatusBroadcastReceiver? = null
    private var lastBackPressTime = 0L
    /**
     * Milliseconds; used only by the re-tap scroll throttle, while onBackPressed uses its own
     * literal 2000.
     */
    private val clickIntervalMillis = 2000


    companion object {

        /**
         * Requested at runtime through AndPermission in onCreate.
         */
        val permissions = arrayOf(
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )

        /**
         * With a tab number, the intent gets FLAG_ACTIVITY_NEW_TASK and a key_which_tab extra,
         * which onNewIntent turns into a tab selection; with null, the activity starts with no
         * extras.
         */
        fun start(context: Context, whichTab: Int?) {
            val intent = Intent(context, MainActivity::class.java)
            if (whichTab != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("key_which_tab", whichTab)
            }
            context.startActivity(intent)
        }

        /**
         * Returns at once if the tab is already current. Otherwise it builds a single transaction
         * that adds any missing fragment, hides all four and shows the requested one.
         */
        private fun switchTab(activity: MainActivity, tab: Int) {
            if (activity.currentTab == tab) {
                return
            }
            activity.currentTab = tab

            val transaction = activity.supportFragmentManager.beginTransaction()

            if (activity.billboardFragment == null) {
                activity.billboardFragment = BillboardFragment()
                transaction.add(R.id.fl_container, activity.billboardFragment!!)
            }

            if (activity.communityFragment == null) {
                activity.communityFragment = CommunityFragment()
                transaction.add(R.id.fl_container, activity.communityFragment!!)
            }

            if (activity.notificationFragment == null) {
                activity.notificationFragment = NotificationFragment()
                transaction.add(R.id.fl_container, activity.notificationFragment!!)
            }

            if (activity.profileFragment == null) {
                activity.profileFragment = ProfileFragment()
                transaction.add(R.id.fl_container, activity.profileFragment!!)
            }

            activity.billboardFragment?.let { transaction.hide(it) }
            activity.communityFragment?.let { transaction.hide(it) }
            activity.notificationFragment?.let { transaction.hide(it) }
            activity.profileFragment?.let { transaction.hide(it) }

            // Numbers follow the listener's mapping: 0 community, 1 billboard, 3 notification, 4
            // profile. Any other value leaves all four hidden but is still stored in currentTab.
            when (tab) {
                0 -> {
                    transaction.show(activity.communityFragment!!).also {
                        activity.communityFragment!!.hideKeyboard()
                    }
                }
                1 -> {
                    transaction.show(activity.billboardFragment!!).also {
                        activity.billboardFragment!!.hideKeyboard()
                    }
                }
                3 -> {
                    transaction.show(activity.notificationFragment!!).also {
                        activity.notificationFragment!!.hideKeyboard()
                    }
                }
                // The profile page reloads its content for its own userId each time it is shown,
                // while the other pages only hide the keyboard.
                4 -> {
                    transaction.show(activity.profileFragment!!).also {
                        activity.profileFragment!!.refreshContent(activity.profileFragment!!.userId)
                    }
                }
            }
            // commitAllowingStateLoss lets this run after the state has been saved, for example
            // from a login callback or the delayed handler post, at the risk of losing the change
            // if the activity is restored.
            transaction.commitAllowingStateLoss()
        }
    }

    override fun initListener() {
        // An update dialog appears only when VersionUtils reports the pushed versionCode as new; a
        // non-empty content string replaces the default message.
        viewModel.versionInfoLiveData.observe(this, Observer<VersionInfoBean> {
            if (VersionUtils.isNewVersion(it.versionCode)) {
                var title = StringUtils.getString(R.string.version_default_update_info)
                // A forced update makes the dialog non-cancelable and passes no cancel listener.
                val isCancelable = !it.isForceUpdate
                if (!TextUtils.isEmpty(it.content))
                    title = it.content

                GeneralOptionsCenterDialog.create(
                    "",
                    title,
                    UpdateConfirmListener(this@MainActivity),
                    if (isCancelable) UpdateCancelListener else null,
                    StringUtils.getString(R.string.other_go_to_update),
                    StringUtils.getString(R.string.base_cancel),
                    cancelable = isCancelable
                ).show(supportFragmentManager, null)
            }
        })
    }

    override fun initData() {
        if (DebugSwitch.isTestEnv()) {
            ShakeDetector(this).setOnShakeListener(DebugShakeListener(this))
        }

        viewModel.getOnlineConfig()
    }

    override fun initView() {

        // Animations are turned off, and item 2 gets a 30x30 icon and an extra top margin so it
        // stands out from the tab items.
        binding.bottomNavigation.enableItemShiftingMode(false)
        binding.bottomNavigation.enableShiftingMode(false)
        binding.bottomNavigation.enableAnimation(false)
        binding.bottomNavigation.setIconSizeAt(2, 30f, 30f)
        binding.bottomNavigation.setIconMarginTop(2, SizeUtils.dp2px(13f))
        // Returning true lets the bar select the tapped item, and returning false keeps the
        // previous selection.
        binding.bottomNavigation.setOnNavigationItemSelectedListener {
            var tab = currentTab
            when (it.itemId) {
                R.id.community -> tab = 0
                R.id.billboard -> tab = 1
                R.id.notification -> tab = 3
                R.id.profile -> tab = 4
                // The add item never becomes selected. After login it opens the saved OCR draft if
                // one exists, and otherwise shows the create selector.
                R.id.add -> {
                    AnalyticsFacade.trackEvent("bottom_btn_click", EventSpec.Rule("btnname", "发布"))
                    ConfigConstants.checkLogin(this@MainActivity) {

                        // The draft comes from the "module_draft" disk cache; the stored value is
                        // cast to ConversationBean when passed on.
                        val ocrConversation =
                            CacheDiskUtils.getInstance("module_draft")
                                .getSerializable("key_conversation_draft_ocr_result", null)

                        if (ocrConversation == null) {
                            CreateSelectorDialog().apply {
                                listener = CreateSelectorListener(this@MainActivity)
                            }.show(supportFragmentManager, "")
                        } else {
                            ZitiaoPublishActivity.startWithConversation(this@MainActivity, ocrConversation as ConversationBean, false)
                        }
                    }
                    return@setOnNavigationItemSelectedListener false
                }
            }

            var statisticsId = ""
            // A re-tap of the current tab never calls switchTab; it may only scroll the page to
            // the top, and then returns true.
            if (tab == currentTab) {
                val currTabClickTime = System.currentTimeMillis()
                // abs also covers a clock set backwards. Example: last scroll at 10,000 ms and a
                // tap at 11,500 gives 1,500, which is not above 2000, so it is ignored; a tap at
                // 12,500 scrolls and becomes the new timestamp.
                if (abs(currTabClickTime - lastTabClickTime) > clickIntervalMillis) {
                    //超出最小点击间隔后，重置点击底栏时间
                    lastTabClickTime = currTabClickTime
                    //已选择当前tab后，再次选中当前tab，执行相关页面的滚动至顶部操作
                    when (it.itemId) {
                        R.id.community -> {
                            // Only the page currently shown in the community viewpager is
                            // scrolled, and only if it implements IScrollToTop.
                            communityFragment?.let { fragment ->
                                if (fragment.fragments[fragment.binding.viewpager.currentItem] is IScrollToTop) {
                                    (fragment.fragments[fragment.binding.viewpager.currentItem] as IScrollToTop)
                                        .scrollToTop(true)
                                }
                            }
                        }
                        R.id.billboard -> {
                            billboardFragment?.scrollToTop(true)
                        }
                        R.id.notification -> {
                            notificationFragment?.scrollToTop(true)
                        }
                        R.id.profile -> {
                            profileFragment?.scrollToTop(true)
                        }
                    }
                }
                return@setOnNavigationItemSelectedListener true
            }
            // The add item has returned by this point, so an empty statisticsId skips tracking
            // only for ids that match no branch.
            when (it.itemId) {
                R.id.community -> statisticsId = "社区"
                R.id.billboard -> statisticsId = "日榜"
                R.id.notification -> statisticsId = "消息"
                R.id.profile -> statisticsId = "我的"
            }
            if (statisticsId.isNotEmpty()) {
                AnalyticsFacade.trackEvent("bottom_btn_click", EventSpec.Rule("btnname", statisticsId))
            }

            //消息和我的页面需要先登录
            if (tab == 3 || tab == 4) {
                if (!AccountHelper.isLogin()) {
                    ConfigConstants.checkLogin(this@MainActivity) {
                        switchTab(this@MainActivity, tab)
                    }
                    return@setOnNavigationItemSelectedListener false
                }
            }
            switchTab(this@MainActivity, tab)

            true
        }
        // Runs after the listener is set, so selecting item 0 goes through the listener into
        // switchTab(0), which creates every fragment.
        binding.bottomNavigation.selectTab(0)

        //消息模块数字角标
        badge = QBadgeView(this).setBadgeNumber(-1)
            .setBadgeBackgroundColor(ColorUtils.getColor(R.color.badge_bg_color))
            .stroke(ColorUtils.getColor(R.color.white100), 1f, true)
            .setBadgeTextSize(9f, true)
            .setBadgePadding(3.5f, true)
            .setBadgeGravity(Gravity.END or Gravity.TOP)
            .setShowShadow(false)
            .setGravityOffset(18f, 4f, true)
            .bindTarget(binding.bottomNavigation.getBottomNavigationItemView(3))

        // With show false the number passed is ignored and 0 is set, replacing the -1 given to the
        // builder above.
        updateBadge(false, -1)
    }

    override fun onBackPressed() {
        // The first press, or any press more than 2000 ms after the last recorded one, only shows
        // the toast and records the time; a second press within 2000 ms ends the whole process
        // with exitProcess(0).
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtils.show(R.string.base_click_more_onece_exit)
            lastBackPressTime = System.currentTimeMillis()
            return
        }
        exitProcess(0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The outcome is handled by the action objects given here; this method does not wait for
        // it.
        AndPermission
            .with(this)
            .runtime()
            .permission(*permissions)
            .onDenied(PermissionDeniedAction(this))
            .rationale(PermissionRationale)
            .onGranted(PermissionGrantedAction(this))
            .start()

        // Registers for the "GID_INFO_CHANGED_EVENT" action through LocalBroadcastManager, so only
        // broadcasts sent in this app process reach it.
        gidStatusReceiver = GidStatusBroadcastReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction("GID_INFO_CHANGED_EVENT")
        LocalBroadcastManager.getInstance(this@MainActivity)
            .registerReceiver(gidStatusReceiver!!, intentFilter)
        // Needed for every @Subscribe method below; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        gidStatusReceiver?.let {
            LocalBroadcastManager.getInstance(this@MainActivity).unregisterReceiver(it)
        }
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ActivitySubtitle) {
        LogUtils.d("AccountSdkRegisterEvent")
        // The event carries the screen that raised it, which is closed unless it is this activity;
        // a null activity skips the finish.
        val activity = event.activity
        if (activity != null && activity !is MainActivity) {
            activity.finish()
        }
        handleLogin()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventAccountUserRefresh(event: EventAccountUserRefresh) {
        TIMUtils.setSelfInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventXtoolPublishExit(event: EventXtoolPublishExit) {
        // Tab 1 is selected only when the event asks for it, and the selection goes through the
        // navigation listener.
        if (event.isSwitchToNewest) {
            binding.bottomNavigation.selectTab(1)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The -1 default is filtered out, so intents without the extra leave the current tab as it
        // is.
        intent.getIntExtra("key_which_tab", -1).takeIf { it >= 0 }?.apply {
            binding.bottomNavigation.selectTab(this)
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Runs the push SDK's deferred setup for the given channel once creation has finished.
        MeituPush.releaseLazyInit4TurnOn(PushChannel.HUA_WEI)
    }

    override fun onResume() {
        super.onResume()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ActivityNameHolder) {
        LogUtils.d("AccountSdkLoginSuccessEvent")
        val activity = event.activity
        if (activity != null && activity !is MainActivity) {
            activity.finish()
        }
        handleLogin()
    }

    /**
     * Shared by the login and register events. The fragment updates are skipped when the fragments
     * do not exist yet, while the push uid binding and IM login always run.
     */
    fun handleLogin() {
        Log.d(className, "handleLogin")
        communityFragment?.updateFollowTab(true)
        profileFragment?.updateLoginState(true)
        // Binds push to whatever id UserManager holds at this moment.
        MeituPush.bindUid(UserManager.getUserId())
        TIMUtils.login()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ActivityPhoneHolder) {
        LogUtils.d("AccountSdkLogoutEvent")
        val activity = event.activity
        if (activity != null && activity !is MainActivity) {
            activity.finish()
        }
        handleLogout()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ActivityTitle) {
        //5004 以外的账号通知按登出处理
        if ("5004" == event.title) return
        // As in the other account handlers, a missing activity is skipped here.
        LogUtils.d("AccountSdkNoticeEvent ： CODE_ACCOUNT_REMOVE")
        // Reached for every notice title other than "5004"; it follows the same close-then-act
        // pattern as the other handlers.
        val activity = event.activity
        if (activity != null && activity !is MainActivity) {
            activity.finish()
        }
        handleLogout()
    }

    /**
     * Order matters here: the push uid is unbound before UserManager clears the user, then the IM
     * session ends.
     */
    fun handleLogout() {
        Log.d(className, "handleLogout")
        MeituPush.unbindUid()
        UserManager.clearUser()
        TIMUtils.logout()
        communityFragment?.updateFollowTab(false)
        // After 200 ms on the base class handler, tab 1 is selected through the listener. Tab 1
        // needs no login, so this moves the screen off the login-only tabs 3 and 4.
        handler.postDelayed({
            binding.bottomNavigation.selectTab(1)
        }, 200)
    }

    //access token 失效时刷新 token
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onEvent(event: EventAccessTokenInvalid) {
        val refreshTokenCallback = RefreshTokenCallback
        val clientId = AccountSdkFacade.getClientId()
        if (TextUtils.isEmpty(clientId)) {
            AccountSdkLog.d("clientId is null, refresh token fail")
            refreshTokenCallback.onFailure(
                10002,
                "clientId is null"
            )
            return
        }
        val bean: AccountSdkLoginConnectBean? = AccountLoginHelper.getLoginConnectBean(clientId)
        if (!AccountLoginHelper.hasAccessToken(bean)) {
            AccountSdkLog.d("access_token is null")
            refreshTokenCallback.onFailure(
                10003,
                "access_token is null"
            )
            return
        }
        AccountTokenRefresher.refreshToken(bean, refreshTokenCallback)
    }

    /**
     * Called with show true, num is set on the badge as given; called with show false, the badge
     * gets 0.
     */
    fun updateBadge(show: Boolean, num: Int) {
        if (show)
            badge.setBadgeNumber(num)
        else
            badge.setBadgeNumber(0)
    }

    /**
     * Both early failures and the refresher's failures reach only this logger, so a failed refresh
     * has no effect beyond the log.
     */
    private object RefreshTokenCallback : AccountTokenRefresher.Callback {
        override fun onFailure(code: Int, message: String?) {
            LogUtils.d("refreshToken : $code $message")
        }
    }

}
