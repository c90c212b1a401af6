package com.renvozo.groupdating.ui.home

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import account.params.ActivityPhoneHolder
import app.team.callback.HomeRefreshAction
import app.team.callback.HomeSyncAction
import app.team.callback.LocationClickListener
import app.team.callback.MainStateObserver
import app.team.callback.MatchBalanceBadgeObserver
import app.team.callback.MatchBalanceListener
import app.team.callback.TeamJoinObserver
import app.team.callback.UnreadCountObserver
import app.team.callback.UserProfileObserver
import com.renvozo.groupdating.R
import com.renvozo.groupdating.databinding.ActivityMainBinding
import com.renvozo.groupdating.libcore.base.BaseVMActivity
import com.renvozo.groupdating.model.bean.GeoBean
import com.renvozo.groupdating.model.bean.UserBean
import com.renvozo.groupdating.model.bean.UserParamsBean
import com.renvozo.groupdating.ui.chat.GroupViewModel
import com.renvozo.groupdating.ui.conversation.ConversationListActivity
import com.renvozo.groupdating.ui.conversation.ConversationViewModel
import com.renvozo.groupdating.ui.match.MatchBalancePopup
import com.renvozo.groupdating.ui.match.MatchFragment
import com.renvozo.groupdating.ui.login.LoginActivity
import com.renvozo.groupdating.ui.match.MatchViewModel
import com.renvozo.groupdating.ui.match.balance.MatchBalanceActivity
import com.renvozo.groupdating.ui.mine.MineActivity
import com.renvozo.groupdating.ui.profile.UserViewModel
import com.renvozo.groupdating.ui.team.TeamViewModel
import com.renvozo.groupdating.utils.thirdparty.im.TIMUtils
import com.renvozo.bradeza.sdk.MeituPush
import com.tencent.imsdk.v2.V2TIMManager
import com.yanzhenjie.permission.AndPermission
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Home of groupdating: a title bar (own avatar to the mine page, the city as title to the place
 * picker, match balance and messages with their badges) over the match fragment. The callbacks
 * of app/team/callback hold its handlers.
 */
class MainActivity : BaseVMActivity<ActivityMainBinding>(R.layout.activity_main) {

    @JvmField
    val matchViewModel = viewModel<MatchViewModel>()

    @JvmField
    val groupViewModel = viewModel<GroupViewModel>()

    val userViewModel: UserViewModel by viewModel()
    private val mainViewModel: MainViewModel by viewModel()
    private val teamViewModel: TeamViewModel by viewModel()
    private val conversationViewModel: ConversationViewModel by viewModel()

    // Set when a place was picked; the next save result then reloads the matches.
    @JvmField
    var cityChanged = false

    // The first profile update sets the title.
    @JvmField
    var firstLaunch = true

    override fun initView() {
        binding.topBar.visibility = View.VISIBLE
        binding.bottomNavigation.visibility = View.GONE
        setHeightAndPadding(binding.topBar)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_container, MatchFragment())
            .commitNowAllowingStateLoss()
        binding.tvTitle.setOnClickListener(LocationClickListener(this))
        binding.ivUserAvatar.setOnClickListener {
            startActivity(Intent(this, MineActivity::class.java))
        }
        binding.ivMessage.setOnClickListener {
            startActivity(Intent(this, ConversationListActivity::class.java))
        }
        binding.ivMatchBalance.setOnClickListener {
            val popup = MatchBalancePopup(this, mainViewModel.matchBalance.value ?: 0)
            popup.listener = MatchBalanceListener(this)
            popup.showPopupWindow(binding.ivMatchBalance)
        }
    }

    override fun initListener() {
        userViewModel.userLiveData.observe(this, UserProfileObserver(this))
        userViewModel.toastLiveData.observe(this, MainStateObserver(this))
        mainViewModel.matchBalance.observe(this, MatchBalanceBadgeObserver(this))
        teamViewModel.joinTeamResult.observe(this, TeamJoinObserver(this))
        conversationViewModel.unreadCountLiveData.observe(this, UnreadCountObserver(this))
        // "view more" on the match preview: the whole list of teams
        mainViewModel.matchTabClick.observe(this) { matchViewModel.value.getRecommendTeam(true, false) }
    }

    override fun initData() {
        // a kept login reaches home without the login screen, which logs IM in after a login
        TIMUtils.login()
        userViewModel.getUserSelf()
        conversationViewModel.refreshUnreadCount()
        AndPermission.with(this).runtime().permission(Manifest.permission.ACCESS_FINE_LOCATION)
            .onGranted(HomeRefreshAction.INSTANCE)
            .onDenied(HomeSyncAction.INSTANCE)
            .start()
    }

    /**
     * A user with no team of two or more can still join one.
     */
    fun canJoinTeam(): Boolean {
        val user = userViewModel.currentUser ?: return true
        user.teamId ?: return true
        return (user.memberCount ?: 0) < 2
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    /** The balance is read on every start: a task done on the balance screen changes it while home is hidden. */
    override fun onStart() {
        super.onStart()
        mainViewModel.getMatchBalance()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /** The account was logged out (Settings): push, local user and IM go with it, and login opens. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ActivityPhoneHolder) {
        MeituPush.unbindUid()
        userViewModel.deleteAllUser()
        V2TIMManager.getInstance().logout(null)
        LoginActivity.start(this)
    }

    fun setTitleText(text: String?) {
        binding.tvTitle.text = text
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1001: the place picker opened by LocationClickListener.
        if (requestCode != 1001 || resultCode != Activity.RESULT_OK || data == null) {
            return
        }
        val geo = data.getSerializableExtra("geo_select_result") as GeoBean? ?: return
        // The most precise level that was chosen: city, then province, then country.
        val name = geo.city?.name ?: geo.province?.name ?: geo.country?.name
        val code = geo.city?.code ?: geo.province?.code ?: geo.country?.code
        val params = UserParamsBean()
        params.virPlace = name
        params.virCityCode = code
        geo.latitude?.let { params.virLatitudes = it }
        geo.longitude?.let { params.virLongitude = it }
        val user = userViewModel.currentUser ?: UserBean()
        user.virPlace = name
        user.virCityCode = code
        cityChanged = true
        setTitleText(name)
        userViewModel.updateUserInfo(params, user)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MainActivity::class.java))
        }

        fun openBalance(activity: MainActivity) {
            activity.startActivity(Intent(activity, MatchBalanceActivity::class.java))
        }
    }
}
