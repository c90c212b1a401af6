package com.renvozo.manhattan.ui.user.profile

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.renvozo.manhattan.R
import com.renvozo.manhattan.core.statistics.PageStatsReporter
import com.renvozo.manhattan.libcore.base.PageInfo
import app.statusbar.StatusBarUtils
import com.renvozo.manhattan.databinding.FragmentProfileBinding
import app.download.permission.ImageLoader
import com.renvozo.manhattan.utils.UserManager
import com.renvozo.manhattan.model.event.EventLocationGeoSelect
import com.renvozo.manhattan.kt.event.EventProfileDesUpdate
import com.renvozo.manhattan.kt.event.EventProfileNickUpdate
import com.renvozo.manhattan.kt.event.EventProflieAvatarUpdate
import com.renvozo.manhattan.kt.event.EventProflieBirthdayUpdate
import com.renvozo.manhattan.kt.event.EventProflieGenderUpdate
import com.renvozo.manhattan.model.event.EventUserFollow
import com.renvozo.manhattan.model.event.EventUserUnFollow
import com.renvozo.manhattan.model.bean.UserBean
import com.renvozo.manhattan.ui.account.AccountEditActivity
import com.renvozo.manhattan.ui.user.vm.ProfileViewModel
import com.renvozo.manhattan.kt.ui.widget.magicindicator.ViewPager2Helper
import com.renvozo.manhattan.libcore.base.BaseVMFragment
import com.renvozo.manhattan.ui.adapter.BasicPagerAdapter
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class ProfileFragment : BaseVMFragment<FragmentProfileBinding>(R.layout.fragment_profile) {

    companion object {
        val TAG: String = ProfileFragment::class.java.simpleName
    }

    /**
     * Koin's sharedViewModel scopes this to the host activity, so other fragments in that activity
     * see the same instance and LiveData.
     */
    private val viewModel: ProfileViewModel by sharedViewModel()

    lateinit var pageTitles: List<String>
    private var commonNavigator: CommonNavigator? = null
    private var pageIndex: Int = 0

    private var scrollOffset = 0f

    override val statisticsPage: PageInfo?
        get() = PageInfo("mine_page", null)

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView; subscriptions last until the fragment itself
        // is destroyed, not just its view.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventAvatarUpdate(event: EventProflieAvatarUpdate) {
        // Edits the user object held by the view model in place and sets it back on the LiveData
        // so observers rebind; when no user is loaded, the event is dropped.
        viewModel.user?.let {
            it.avatar = event.avatar
            viewModel.userLiveData.value = it
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventLocationGeoChoice(event: EventLocationGeoSelect) {
        // 处理个人信息里各个子项UI变化
        viewModel.user?.let {
            // Requires the event's geo and its country, province and city to be non-null; if any
            // is missing, this throws before the user is changed.
            val geo = event.geo!!
            it.country = geo.country!!.name
            it.province = geo.province!!.name
            it.city = geo.city!!.name
            viewModel.userLiveData.value = it
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventProfileDesUpdate(event: EventProfileDesUpdate) {
        viewModel.user?.let {
            it.des = event.des
            viewModel.userLiveData.value = it
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventProfileNickUpdate(event: EventProfileNickUpdate) {
        viewModel.user?.let {
            it.nickname = event.nick
            viewModel.userLiveData.value = it
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventProflieBirthdayUpdate(event: EventProflieBirthdayUpdate) {
        viewModel.user?.let {
            it.birthday = event.birthday
            viewModel.userLiveData.value = it
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventProflieGenderUpdate(event: EventProflieGenderUpdate) {
        viewModel.user?.let {
            it.gender = event.gender
            viewModel.userLiveData.value = it
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUserFollow(event: EventUserFollow) {
        viewModel.user?.let {
            it.followCount += 1
            viewModel.userLiveData.value = it
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUserUnFollow(event: EventUserUnFollow) {
        viewModel.user?.let {
            // Clamps at zero so an unfollow event never drives the count negative; for example 0
            // becomes -1, fails the check and falls back to 0.
            it.followCount = (it.followCount - 1).takeIf { i -> i >= 0 } ?: 0
            viewModel.userLiveData.value = it
        }
    }

    override fun loadData() {
        // Starts pageTitles as empty so it is initialized before the count texts arrive.
        pageTitles = ArrayList()
        viewModel.updateCounts(0, 0)
        viewModel.loadUserInfo(false, true)
    }

    override fun observeViewModel() {
        // 用户信息
        viewModel.userLiveData.observe(viewLifecycleOwner, Observer {
            bindUserInfo(it)
        })

        // 顶部Tab选项文案
        viewModel.countTexts.observe(viewLifecycleOwner, Observer {
            // Titles are replaced before the notify call so the tabs redraw with the new texts.
            pageTitles = it
            commonNavigator!!.notifyDataSetChanged()
        })

        // 刷新
        viewModel.refreshTrigger.observe(viewLifecycleOwner, Observer {
            // Only a true value ends the pull-to-refresh animation.
            if (it) {
                binding.viewProfile.refreshLayout.finishRefresh()
            }
        })
    }

    private fun ProfileFragment.openAccountEdit(): Unit {
        val context = requireActivity()
        context.startActivity(Intent(context, AccountEditActivity::class.java))
        PageStatsReporter.reportClick("编辑")
    }

    override fun initView() {
        // event bus
        EventBus.getDefault().register(this)

        binding.viewProfile.titleBar.setIvLeftVisibility(View.GONE)
        binding.viewProfile.titleBar.setBottomLineVisibility(View.VISIBLE)

        binding.viewProfile.bufangAppBar?.let { StatusBarUtils.addStatusBarPadding(context, it) }

        binding.viewProfile.refreshLayout.setHeaderTriggerRate(1f)
        binding.viewProfile.refreshHeader.setEnableLastTime(false)
        binding.viewProfile.refreshHeader.a(resources.getColor(R.color.white100))
        binding.viewProfile.refreshLayout.setOnRefreshListener(ProfileRefreshListener(this))
        binding.viewProfile.titleBar.setTvRight(StringUtils.getString(R.string.base_setting))

        val pager = ViewPager2(requireContext()).also {
            it.id = R.id.vp_profile
            it.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            it.overScrollMode = ViewPager2.OVER_SCROLL_NEVER
            val list = ArrayList<Fragment>()
            val uid = UserManager.getUid()
            // The works page gets the signed-in uid with is_guest set to false.
            list.add(ProfileWorksFragment().apply { arguments = Bundle().apply { putLong("user_id", uid);putBoolean("is_guest", false) } })
            list.add(ProfileLikesFragment())

            it.adapter = BasicPagerAdapter(this, list)
            // ViewPager2 keeps its pages in an internal RecyclerView as its first child, so
            // over-scroll must also be turned off there; the type check guards the cast.
            if (it.getChildAt(0) != null && it.getChildAt(0) is RecyclerView) {
                (it.getChildAt(0) as RecyclerView).overScrollMode = RecyclerView.OVER_SCROLL_NEVER
            }
        }
        binding.viewProfile.nestContent.addView(pager)

        // viewPage的indicator
        val indicator = MagicIndicator(context)
        // The indicator is 52dp tall with 37dp side margins.
        indicator.layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.MarginLayoutParams.MATCH_PARENT,
            SizeUtils.dp2px(52f)
        ).apply {
            setMargins(SizeUtils.dp2px(37f), 0, SizeUtils.dp2px(37f), 0)
        }
        binding.viewProfile.tab.addView(indicator)
        commonNavigator = CommonNavigator(context)
        commonNavigator!!.isAdjustMode = true
        commonNavigator!!.adapter = ProfileNavigatorAdapter(this, pager)
        indicator.navigator = commonNavigator
        ViewPager2Helper.bind(indicator, pager)

        // 监听滑动状态
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                indicator.navigator?.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                indicator.navigator?.onPageScrolled(
                    position,
                    positionOffset,
                    positionOffsetPixels
                )
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                indicator.navigator?.onPageSelected(position)
                // Reports one click stat for each selected tab index.
                when (position) {
                    0 -> PageStatsReporter.reportClick("作品")
                    1 -> PageStatsReporter.reportClick("喜欢")
                    2 -> PageStatsReporter.reportClick("改写")
                }
            }
        })

        // app bar offset
        binding.viewProfile.bufangAppBar.addOnOffsetChangedListener(ProfileAppBarListener(this))

        binding.viewProfile.titleBar.setOnClickListenerRight {
            var uid = UserManager.getUid()
            // A negative uid means no one is signed in, so login opens instead of settings, and no
            // click stat is reported.
            if (uid < 0) {
                val returnIntent = Intent(requireContext(), LoginActivity::class.java)
                startActivity(returnIntent)
            } else {
                startActivity(Intent(requireContext(), AccountSettingActivity::class.java))
                PageStatsReporter.reportClick("设置")
            }
        }
        binding.viewProfile.flChangeAvatar.setOnClickListener {
        }
        binding.viewProfile.ivAvatar.setOnClickListener {
            openAccountEdit()
        }
        binding.viewProfile.llLocation.setOnClickListener {
            LocationChoiceActivity.go(requireContext())
        }
        binding.viewProfile.tvUserDesc.setOnClickListener {
            EditProfileDesDialogFragment().apply {
                // Falls back to an empty string when no user is loaded.
                this.content = viewModel.userLiveData.value?.des ?: ""
                this.show(this@ProfileFragment.childFragmentManager, "")
            }
        }
        binding.viewProfile.tvUserName.setOnClickListener {
        }
        binding.viewProfile.llBePraised.setOnClickListener {
            UserPraisedCountsDialogFragment().let {
                // Content stays null when no user has been loaded yet.
                val content = if (viewModel.userLiveData.value != null) {
                    "${viewModel.userLiveData.value?.nickname}${StringUtils.getString(R.string.profile_be_praised_count, viewModel.userLiveData.value?.bePraisedNum)}"
                } else {
                    null
                }
                it.content = content
                it.show(this@ProfileFragment.childFragmentManager, "")
            }
        }
        binding.viewProfile.llFans.setOnClickListener {
            // Falls back to uid 0 when no user is loaded.
            UserFanFollowListActivity.go(requireContext(), viewModel.userLiveData.value?.uid ?: 0, true, false)
            PageStatsReporter.reportClick("粉丝")
        }
        binding.viewProfile.llFollow.setOnClickListener {
            UserFanFollowListActivity.go(requireContext(), viewModel.userLiveData.value?.uid ?: 0, false, false)
            PageStatsReporter.reportClick("用户关注列表")
        }
        binding.viewProfile.refreshLayout.setOnMultiPurposeListener(ProfileScrollListener(this))

        // 个人信息栏按钮
        binding.viewProfile.profileLoginNow.setOnClickListener {
            var uid = UserManager.getUid()
            if (uid < 0) {
                val returnIntent = Intent(requireContext(), LoginActivity::class.java)
                startActivity(returnIntent)
            }
        }
    }

    private fun bindUserInfo(user: UserBean?) {
        // A null user leaves the previous UI unchanged.
        if (user == null) {
            return
        }
        val profile = binding.viewProfile
        val avatar = user.avatar
        if (avatar != null) {
            context?.let { it1 ->
                ImageLoader.loadImage(it1, avatar, profile.ivAvatar)
            }
        }
        profile.tvUserName.text = user.nickname
        profile.tvBePraisedNum.text = user.bePraisedNum.toString()
        profile.tvFansNum.text = user.fanCount.toString()
        profile.tvFollowNum.text = user.followCount.toString()
        profile.titleBar.setTitleText(user.nickname)
        // Shows the default summary when the description is null or empty.
        profile.tvUserDesc.text = if (TextUtils.isEmpty(user.des)) StringUtils.getString(R.string.profile_default_summary) else user.des
        profile.tvUserId.text = StringUtils.getString(R.string.base_bufang_id, user.uid)
        val locationString = user.locationString
        profile.tvUserRegion.text = locationString
        // The region text is hidden when no location string is set.
        profile.tvUserRegion.visibility = if (TextUtils.isEmpty(locationString)) View.GONE else View.VISIBLE
        val userGenderResourceId = user.userGenderResourceId
        // -1 marks an unset gender, so no icon is set and the icon is hidden.
        if (userGenderResourceId != -1) {
            profile.ivUserGender.setBackgroundResource(user.userGenderResourceId)
        }
        profile.ivUserGender.visibility = if (userGenderResourceId == -1) View.GONE else View.VISIBLE
        val ageByBirthday = user.ageByBirthday
        // With no valid age, the gender text is shown in the age slot instead.
        profile.tvUserAge.text = if (ageByBirthday < 0) user.userGender
        else StringUtils.getString(R.string.profile_detail_age, ageByBirthday)
        // The gender and age row is hidden only when both gender and age are missing.
        profile.llUserGenderAge.visibility =
            if (userGenderResourceId == -1 && ageByBirthday < 0) View.GONE else View.VISIBLE
        // 拼接尚未填写的资料项
        val builder = StringBuilder()
        // Collects the profile fields that are still unset so the user can be prompted to add
        // them.
        if (userGenderResourceId == -1) {
            builder.append("、")
            builder.append(StringUtils.getString(R.string.base_gender))
        }
        if (ageByBirthday < 0) {
            builder.append("、")
            builder.append(StringUtils.getString(R.string.base_age))
        }
        if (TextUtils.isEmpty(locationString)) {
            builder.append("、")
            builder.append(StringUtils.getString(R.string.base_region))
        }
        if (!TextUtils.isEmpty(builder)) {
            // Every missing item is appended with a leading "、", so dropping the first character
            // leaves only the separators between items; for example "、A、B" becomes "A、B".
            val missing = builder.substring(1)
            profile.tvUserAddInfo.text = StringUtils.getString(R.string.profile_click_add_tag, missing)
        }
        // The prompt stays hidden when every field is filled, since the builder is then empty.
        profile.tvUserAddInfo.visibility = if (TextUtils.isEmpty(builder)) View.GONE else View.VISIBLE
    }

    fun refreshFromLogin(isStatusChange: Boolean) {
        Log.d(TAG, "refresh fromLogin $isStatusChange")
        // Reloads the user, the likes and works lists, and the remix count for the current uid
        // after a login state change.
        viewModel.loadUserInfo(isStatusChange, true)
        viewModel.getLikesList(true, true)
        viewModel.getWorksList(UserManager.getUid(), true, true)
        viewModel.getRemixesCount(UserManager.getUid())
    }

    private fun ProfileFragment.updateScrollOffset(offset: Float) {
        scrollOffset = offset
        val colorWhite = R.color.white100
        val colorBlack = R.color.black100
        // Blends white toward black by offset: 0 gives white, 1 gives black, and 0.5 gives a mid
        // grey halfway between them.
        val colorUpdate = ArgbEvaluatorHolder.eval(offset, resources.getColor(colorWhite), resources.getColor(colorBlack))
        // Above 0.3 the status bar switches to dark mode for contrast with the darker title
        // colors.
        if (offset > 0.3) {
            setStatusBarDarkMode()
        } else {
            activity?.let {
                StatusBarUtils.setDarkStatusBar(it.window)
            }
        }
        // 添加计算颜色
        binding.viewProfile.titleBar?.run {
            setIvLeftTint(if (offset > 0.3) colorBlack else colorWhite)
            setTitleVisibility(if (offset < 0.3) View.INVISIBLE else View.VISIBLE)
            setTvRightColor(colorUpdate)
            setTitleTextColor(colorUpdate)
            // The offset is passed straight through as an alpha, so the range 0 to 1 is assumed.
            setBackgroundAlpha(offset)
            setBottomLineAlpha(offset)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPauseFragment() {}
}
