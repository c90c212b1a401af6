package com.renvozo.manhattan.kt.ui.home

import android.Manifest
import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import app.statusbar.StatusBarUtils
import app.clipboard.ToastUtils as ToastUtils
import app.ui.home.DebugShakeListener
import app.ui.home.PermissionDeniedAction
import app.ui.home.PermissionGrantedAction
import app.ui.home.PermissionRationale
import app.ui.home.PublishLoginCallback
import app.ui.web.WebConfig
import app.utils.AccountUtils
import app.utils.DebugUtils
import app.utils.UserManager
import app.utils.shake.ShakeDetector
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomnavigation.LabelVisibilityMode
import com.renvozo.manhattan.R
import com.renvozo.manhattan.kt.ui.rank.RankingFragment
import com.renvozo.manhattan.kt.ui.recommend.RecommendFragment
import com.renvozo.manhattan.kt.ui.user.ProfileFragment
import com.renvozo.manhattan.kt.ui.web.WebViewFragment
import com.renvozo.manhattan.libcore.base.BaseVMActivity
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel
import q.rorbin.badgeview.QBadgeView
import sdk.account.event.AccountSdkLoginSuccessEvent
import sdk.account.event.AccountSdkLogoutEvent
import sdk.account.event.AccountSdkNoticeEvent
import sdk.account.event.AccountSdkRegisterEvent
import sdk.analytics.EventTracker
import sdk.analytics.param.EventParams

class MainActivity : BaseVMActivity() {

    companion object {

        private val TAG = MainActivity::class.java.simpleName

        private val PERMISSIONS = arrayOf(
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )


        /**
         * Every fragment is created and added in the first call, and a switch only hides and shows
         * them. Fragments stay alive across tab changes and keep their state.
         */
        private fun switchTab(activity: MainActivity, tab: Int) {
            // Reselecting the current tab does nothing, so it never rebuilds the transaction or
            // re-shows the same fragment.
            if (activity.currentTab == tab) {
                return
            }
            activity.currentTab = tab
            // Opening the profile tab turns the badge off.
            if (tab == 4) {
                activity.updateBadge(false)
            }
            val transaction = activity.supportFragmentManager.beginTransaction()
            if (activity.rankingFragment == null) {
                activity.rankingFragment = RankingFragment().apply {
                    transaction.add(R.id.fl_container, this)
                }
            }
            if (activity.recommendFragment == null) {
                activity.recommendFragment = RecommendFragment().apply {
                    transaction.add(R.id.fl_container, this)
                }
            }
            if (activity.webViewFragment == null) {
                val url = WebConfig.getLiveUrl()
                activity.webViewFragment = WebViewFragment.newInstance(url, null).apply {
                    transaction.add(R.id.fl_container, this)
                }
            }
            if (activity.profileFragment == null) {
                activity.profileFragment = ProfileFragment().apply {
                    transaction.add(R.id.fl_container, this)
                }
            }

            // All four are hidden before one is shown, so only the selected fragment is visible.
            activity.rankingFragment?.run { transaction.hide(this) }
            activity.recommendFragment?.run { transaction.hide(this) }
            activity.webViewFragment?.run { transaction.hide(this) }
            activity.profileFragment?.run { transaction.hide(this) }
            when (tab) {
                // The !! calls cannot fail here because the null checks above filled every field
                // in this same call.
                0 -> activity.run {
                    transaction.show(recommendFragment!!)
                    recommendFragment!!.setDefaultDoubleClickListener()
                }
                1 -> activity.run {
                    transaction.show(rankingFragment!!)
                    rankingFragment!!.setDefaultDoubleClickListener()
                }
                3 -> activity.run {
                    transaction.show(webViewFragment!!)
                    webViewFragment?.activity?.let {
                        StatusBarUtils.setLightStatusBar(it.window)
                    }
                }
                4 -> activity.run {
                    transaction.show(profileFragment!!)
                    profileFragment!!.updateScrollOffset(profileFragment!!.scrollOffset)
                }
                else -> {
                }
            }
            // This commits even after the activity state has been saved, so a late login callback
            // does not throw.
            transaction.commitAllowingStateLoss()
        }
    }

    private var rankingFragment: RankingFragment? = null
    private var recommendFragment: RecommendFragment? = null
    private var webViewFragment: WebViewFragment? = null
    private var profileFragment: ProfileFragment? = null

    private val viewModel by viewModel<MainViewModel>()

    private lateinit var badge: v.a.a.a

    private var lastBackPressTime = 0L

    /**
     * -1 means no tab has been shown yet, so the first switchTab call always goes through. Valid
     * tabs are 0, 1, 3 and 4; index 2 is the middle publish item, which never becomes a tab.
     */
    private var currentTab = -1

    /**
     * Each styling step below is wrapped so that a failing call is ignored and setup continues
     * with the bar's default look.
     */
    override fun initViews() {
        setContentView(R.layout.activity_main)
        try {
            bottom_navigation.setItemHorizontalTranslationEnabled(false)
        } catch (e: Exception) {
        }

        try {
            bottom_navigation.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED)
        } catch (e: Exception) {
        }
        bottom_navigation.a(false)
        bottom_navigation.a(2, 30F, 30F)
        // Top margin of the middle item's icon, set through reflection
        val iconMarginTop = f.j.a.a.v.a(13F)
        try {
            bottom_navigation.a(
                BottomNavigationItemView::class.java,
                bottom_navigation.a(2),
                "defaultMargin",
                iconMarginTop
            )
            bottom_navigation.i.updateMenuView()
        } catch (e: Exception) {
        }
        bottom_navigation.setOnNavigationItemSelectedListener(object :
            BottomNavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(item: MenuItem): Boolean {
                // Starting from currentTab means an unknown item id leaves target unchanged, so
                // nothing switches.
                var target: Int = currentTab
                when (item.itemId) {
                    R.id.recommend -> {
                        target = 0
                    }
                    R.id.index -> {
                        target = 1
                    }
                    R.id.live -> {
                        target = 3
                    }
                    R.id.profile -> {
                        target = 4
                    }
                    R.id.add -> {
                        EventTracker.track("bottom_btn_click", EventParams.EventParam("btnname", "发布"))
                        AccountUtils.login(this@MainActivity, PublishLoginCallback(this@MainActivity))
                        // Returning false keeps the publish item from ever being shown as
                        // selected.
                        return false
                    }
                    else -> {
                    }
                }

                // Analytics are sent only when the tab actually changes, not on reselect.
                if (target != currentTab) {
                    when (item.itemId) {
                        R.id.recommend -> {
                            EventTracker.track("bottom_btn_click", EventParams.EventParam("btnname", "推荐"))
                        }
                        R.id.index -> {
                            EventTracker.track("bottom_btn_click", EventParams.EventParam("btnname", "今日"))
                        }
                        R.id.live -> {
                            EventTracker.track("bottom_btn_click", EventParams.EventParam("btnname", "直播"))
                        }
                        R.id.profile -> {
                            EventTracker.track("bottom_btn_click", EventParams.EventParam("btnname", "我的"))
                        }
                        R.id.add -> {
                        }
                        else -> {
                        }
                    }

                    // The profile tab needs a logged-in account. Otherwise the selection is
                    // refused (false below), and switchTab runs only from onSuccess.
                    if (target != 4 || AccountUtils.isLogin()) {
                        switchTab(this@MainActivity, target)
                    } else {
                        AccountUtils.login(
                            this@MainActivity,
                            object : AccountUtils.LoginCallback {
                                override fun onCancel() {
                                    bottom_navigation.c(currentTab)
                                }

                                override fun onFailure() {
                                    bottom_navigation.c(currentTab)
                                }

                                override fun onSuccess() {
                                    switchTab(this@MainActivity, target)
                                }
                            })
                        return false
                    }
                }
                // Returning true lets the bar mark the tapped item as selected.
                return true
            }
        })
        bottom_navigation.c(0)

        // The badge is anchored to the profile item, index 4, to match the profile tab.
        badge = QBadgeView(this).apply {
            a(Color.WHITE)
            a(2f, true)
            b(Gravity.END or Gravity.TOP)
            c(false)
            // The badge is bound to the icon of the profile item
            var imageView: ImageView? = null
            try {
                imageView = bottom_navigation.a(
                    BottomNavigationItemView::class.java,
                    bottom_navigation.a(4),
                    "icon"
                ) as ImageView?
            } catch (e: Exception) {
            }
            a(imageView)
        }
        // Logged-out users start with the badge off.
        if (!AccountUtils.isLogin()) {
            updateBadge(false)
        }
    }

    override fun onBackPressed() {
        // A second back press within 2 seconds exits. For example, presses at t and t+1500 ms
        // exit, while presses at t and t+2500 ms only show the toast again. lastBackPressTime
        // starts at 0, so the first press always shows the toast.
        if (System.currentTimeMillis() - lastBackPressTime > TimeUnit.SECONDS.toMillis(2)) {
            ToastUtils.show(R.string.base_click_more_onece_exit)
            lastBackPressTime = System.currentTimeMillis()
        } else {
            // This ends the whole process, not just this activity.
            System.exit(0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The permissions in PERMISSIONS are requested on every onCreate, including recreation.
        val request = ((f.b0.a.b.a(this) as f.b0.a.c).a() as f.b0.a.k.h)
            .b(*PERMISSIONS) as f.b0.a.k.a
        request.b = PermissionRationale(this)
        request.c = PermissionGrantedAction.INSTANCE
        request.d = PermissionDeniedAction(this)
        request.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        t.c.a.c.b().c(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AccountSdkRegisterEvent) {
        Log.d(TAG, "AccountSdkRegisterEvent")
        val activity: Activity? = event.activity
        if (activity != null) {
            // When the account flow runs in another activity, that activity is finished so this
            // one is left on top. This activity itself is never finished here.
            if (activity !is MainActivity) {
                activity.finish()
            }
        }
        handleLogin()
    }

    override fun onResume() {
        super.onResume()
        // The unread count is fetched again on every resume, so the badge reflects changes made
        // elsewhere.
        viewModel.getNotificationUnreadCount()
    }

    override fun registerListeners() {
        if (DebugUtils.isDebug()) {
            ShakeDetector(this).setOnShakeListener(DebugShakeListener(this))
        }
        t.c.a.c.b().b(this)
    }

    override fun observeViewModel() {
        viewModel.uiState.observe(this, Observer {
            with(it) {
                if (showSuccess > 0) {
                    profileFragment!!.binding.layout.viewBadge.visibility =
                        View.VISIBLE
                    updateBadge(true)
                } else {
                    profileFragment!!.binding.layout.viewBadge.visibility =
                        View.GONE
                    updateBadge(false)
                }
                // While the profile tab is open, the badge stays off even when there are unread
                // items.
                if (currentTab == 4) {
                    updateBadge(false)
                }
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AccountSdkLoginSuccessEvent) {
        Log.d(TAG, "AccountSdkLoginSuccessEvent")
        val activity: Activity? = event.activity
        if (activity != null) {
            if (activity !is MainActivity) {
                activity.finish()
            }
        }
        handleLogin()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AccountSdkLogoutEvent) {
        Log.d(TAG, "AccountSdkLogoutEvent")
        val activity: Activity? = event.activity
        if (activity != null) {
            if (activity !is MainActivity) {
                activity.finish()
            }
        }
        handleLogout()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AccountSdkNoticeEvent) {
        // Every notice except code 5004 is handled as a logout.
        if ("5004" != event.code) {
            Log.d(TAG, "AccountSdkNoticeEvent ： CODE_ACCOUNT_REMOVE")
            val activity: Activity? = event.activity
            if (activity != null) {
                if (activity !is MainActivity) {
                    activity.finish()
                }
            }
            handleLogout()
        }
    }

    private fun handleLogin() {
        Log.d(TAG, "handleLogin")
        // Both fragments may still be null if no tab switch has happened yet, so these calls are
        // skipped then.
        recommendFragment?.loadChannels()
        profileFragment?.refreshFromLogin(true)
    }

    private fun handleLogout() {
        Log.d(TAG, "handleLogout")
        UserManager.clearUser()
        // Handler() binds to the current looper, which is the main thread because these events are
        // delivered with ThreadMode.MAIN.
        Handler().postDelayed({
            bottom_navigation.c(0)
        }, 200)
        recommendFragment?.loadChannels()
    }

    private fun updateBadge(show: Boolean) {
        if (show) {
            badge.a(Color.WHITE)
        } else {
            badge.a(false)
        }
    }

}
