/*
 * Shows the signed-in user's own profile page: a collapsing header with cover banner, name,
 * counts, gender/age, region and description, above a pinned three-tab indicator and a ViewPager2
 * of works, likes and marks lists. The activity-scoped ProfileViewModel holds the user and
 * tab-label LiveData, which initListener observes to redraw the header and the tabs. EventBus
 * handlers patch single fields of the cached user and post it back to the LiveData, so each edit
 * made elsewhere redraws through bindUserInfo. The countLabels observer dereferences
 * commonNavigator, so it relies on initView having built the navigator first. Pull-to-refresh and
 * the app-bar offset feed back into refreshContent and updateScrollOffset through the listener
 * objects set up in initView.
 */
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
import com.renvozo.manhattan.libcore.base.Analytics
import com.renvozo.manhattan.libcore.base.PageInfo
import app.statusbar.StatusBarUtils
import com.renvozo.manhattan.databinding.FragmentProfileBinding
import com.renvozo.manhattan.utils.UserManager
import com.renvozo.manhattan.utils.ConfigConstants
import com.renvozo.manhattan.model.event.EventAccountUserRefresh
import com.renvozo.manhattan.model.event.EventLocationGeoSelect
import com.renvozo.manhattan.model.event.EventUserFollow
import com.renvozo.manhattan.model.event.EventUserUnFollow
import com.renvozo.manhattan.model.bean.UserBean
import com.renvozo.manhattan.impl.IScrollToTop
import com.renvozo.manhattan.ui.account.AccountEditActivity
import com.renvozo.manhattan.ui.account.AccountEditDesActivity
import com.renvozo.manhattan.ui.account.AccountGeoActivity
import com.renvozo.manhattan.ui.setting.SettingActivity
import com.renvozo.manhattan.ui.user.CoverBannerAdapter
import com.renvozo.manhattan.ui.user.FollowFansActivity
import com.renvozo.manhattan.ui.user.UserChampionActivity
import com.renvozo.manhattan.ui.user.UserPraisedCountsDialog
import com.renvozo.manhattan.ui.user.vm.ProfileViewModel
import com.renvozo.manhattan.widget.indicator.ViewPager2Helper
import com.renvozo.manhattan.libcore.base.BaseVMFragment
import com.renvozo.manhattan.adapter.BaseViewPagerAdapter
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class ProfileFragment : BaseVMFragment<FragmentProfileBinding>(R.layout.fragment_profile), IScrollToTop {

    companion object {
        val TAG: String = ProfileFragment::class.java.simpleName
    }

    /**
     * Koin's sharedViewModel scopes this to the host activity, so other fragments of that activity
     * get the same instance and user state.
     */
    private val viewModel: ProfileViewModel by sharedViewModel()

    /**
     * Replaced as a whole on each countLabels emission, just before the navigator is told to
     * redraw.
     */
    var pageTitles: List<String> = ArrayList()
    /**
     * Null until initView creates it, so nothing may touch it earlier.
     */
    private var commonNavigator: CommonNavigator? = null
    var selectedTabPosition: Int = 0

    /**
     * Last fraction passed to updateScrollOffset, kept for later reads.
     */
    var scrollOffset = 0f

    /** The signed-in user whose page this is; taken again on each login. */
    var userId: Long = UserManager.getUserId()

    override fun getPageInfo(): PageInfo? {
        return PageInfo("mine_page", null)
    }

    /**
     * Unregistering here rather than in onDestroyView keeps the subscription for the whole
     * fragment life, so edits made while the view is gone still reach the view model.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventAvatarUpdate(event: EventAccountUserRefresh) {
        // Five handlers here take EventAccountUserRefresh, so one event copies avatar,
        // description, nickname, birthday and gender, each posting the user again. If the user has
        // not loaded yet, the event is dropped. Posting the same object still fires observers,
        // since LiveData dispatches on every setValue; MAIN thread mode keeps that call on the
        // main thread.
        viewModel.getUser()?.let {
            it.avatar = event.user.avatar
            viewModel.user.value = it
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventLocationGeoChoice(event: EventLocationGeoSelect) {
        // 处理个人信息里各个子项UI变化
        viewModel.getUser()?.let {
            // The non-null assertions require the event to carry a geo with country, province and
            // city all set; a missing one throws here.
            val geo = event.geo!!
            it.country = geo.country!!.name
            it.province = geo.province!!.name
            it.city = geo.city!!.name
            viewModel.user.value = it
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventProfileDesUpdate(event: EventAccountUserRefresh) {
        viewModel.getUser()?.let {
            it.des = event.user.des
            viewModel.user.value = it
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventProfileNickUpdate(event: EventAccountUserRefresh) {
        viewModel.getUser()?.let {
            it.nickname = event.user.nickname
            viewModel.user.value = it
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventProflieBirthdayUpdate(event: EventAccountUserRefresh) {
        viewModel.getUser()?.let {
            it.birthday = event.user.birthday
            viewModel.user.value = it
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventProflieGenderUpdate(event: EventAccountUserRefresh) {
        viewModel.getUser()?.let {
            it.gender = event.user.gender
            viewModel.user.value = it
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUserFollow(event: EventUserFollow) {
        viewModel.getUser()?.let {
            // Only the local count changes; no reload is made.
            it.followCount += 1
            viewModel.user.value = it
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUserUnFollow(event: EventUserUnFollow) {
        viewModel.getUser()?.let {
            // Decrements but clamps at zero: followCount 0 gives -1, takeIf rejects it, and 0 is
            // kept.
            it.followCount = (it.followCount - 1).takeIf { i -> i >= 0 } ?: 0
            viewModel.user.value = it
        }
    }

    override fun initData() {
        pageTitles = ArrayList()
        // Seeds the tab labels with three zero counts so the tabs have text before the first
        // response.
        viewModel.updateCountLabels(0, 0, 0)
        // The first argument is the fromLogin flag, as in refreshContent; the first load is not
        // treated as coming from login.
        viewModel.requestUserSelf(false, true)
    }

    override fun initListener() {
        // 用户信息
        viewModel.user.observe(viewLifecycleOwner, Observer {
            bindUserInfo(it)
        })

        // 顶部Tab选项文案
        viewModel.countLabels.observe(viewLifecycleOwner, Observer {
            pageTitles = it
            // Needs initView to have run, as the non-null assertion throws while commonNavigator
            // is still null.
            commonNavigator!!.notifyDataSetChanged()
        })

        // 刷新
        viewModel.countUpdated.observe(viewLifecycleOwner, Observer {
            // Only a true value ends the pull-to-refresh; false leaves the header spinning.
            if (it) {
                binding.viewProfile.smartRefreshView.finishRefresh()
            }
        })
    }

    /**
     * Shared by the avatar upload icon and the banner, so both open the same edit screen and log
     * the same click.
     */
    private fun ProfileFragment.openAccountEdit(): Unit {
        val context = requireActivity()
        context.startActivity(Intent(context, AccountEditActivity::class.java))
        Analytics.trackClick("编辑")
    }

    override fun initView() {
        // event bus
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)

        binding.viewProfile.topActionBar.setBackVisibility(View.GONE)
        binding.viewProfile.topActionBar.setBottomLineVisibility(View.VISIBLE)

        binding.viewProfile.appbar?.let { StatusBarUtils.addStatusBarPadding(context, it) }

        binding.viewProfile.smartRefreshView.setHeaderTriggerRate(1f)
        binding.viewProfile.smartRefreshView.setOnRefreshListener(ProfileRefreshListener(this))
        binding.viewProfile.topActionBar.setTextRight(StringUtils.getString(R.string.base_setting))

        // The pager is built in code and put into the scroll container, while the indicator goes
        // into the pinned container so it stays visible when the header collapses.
        val pager = ViewPager2(requireContext()).also {
            it.id = R.id.vp_profile
            it.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            it.overScrollMode = ViewPager2.OVER_SCROLL_NEVER
            val list = ArrayList<Fragment>()
            val uid = UserManager.getUserId()
            // Only the works tab gets arguments: the current uid and is_guest false. The likes and
            // marks tabs are built bare.
            list.add(ProfileWorksFragment().apply { arguments = Bundle().apply { putLong("user_id", uid);putBoolean("is_guest", false) } })
            list.add(ProfileLikesFragment())
            list.add(ProfileMarksFragment())

            it.adapter = BaseViewPagerAdapter(this, list)
            // ViewPager2 keeps its pages in an inner RecyclerView at child 0, so the over-scroll
            // glow has to be switched off there as well.
            if (it.getChildAt(0) != null && it.getChildAt(0) is RecyclerView) {
                (it.getChildAt(0) as RecyclerView).overScrollMode = RecyclerView.OVER_SCROLL_NEVER
            }
        }
        binding.viewProfile.flScrollContainer.addView(pager)

        // viewPage的indicator
        val indicator = MagicIndicator(context)
        // The indicator strip is 52dp tall with 37dp side margins.
        indicator.layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.MarginLayoutParams.MATCH_PARENT,
            SizeUtils.dp2px(52f)
        ).apply {
            setMargins(SizeUtils.dp2px(37f), 0, SizeUtils.dp2px(37f), 0)
        }
        binding.viewProfile.flPinContainer.addView(indicator)
        commonNavigator = CommonNavigator(context)
        // Adjust mode makes the tabs share the strip's width equally.
        commonNavigator!!.isAdjustMode = true
        commonNavigator!!.adapter = ProfileNavigatorAdapter(this, pager)
        indicator.navigator = commonNavigator
        ViewPager2Helper.bind(indicator, pager)

        // 监听滑动状态
        pager.registerOnPageChangeCallback(ProfileTabPageChangeCallback(this, indicator))

        // app bar offset
        binding.viewProfile.appbar.addOnOffsetChangedListener(ProfileAppBarListener(this))

        binding.viewProfile.topActionBar.setOnClickListenerRight {
            // With no one signed in, login opens instead of settings, and no click stat is
            // reported.
            ConfigConstants.checkLogin(requireContext()) {
                startActivity(Intent(requireContext(), SettingActivity::class.java))
                Analytics.trackClick("设置")
            }
        }
        binding.viewProfile.ivUpload.setOnClickListener {
            openAccountEdit()
        }
        binding.viewProfile.banner.setOnClickListener {
            openAccountEdit()
        }
        binding.viewProfile.tvUserRegion.setOnClickListener {
            startActivity(Intent(requireContext(), AccountGeoActivity::class.java))
        }
        binding.viewProfile.tvUserDesc.setOnClickListener {
            // Nothing opens before the user is loaded.
            viewModel.getUser()?.let {
                startActivity(Intent(requireContext(), AccountEditDesActivity::class.java).putExtra("intent_user_bean", it))
            }
        }
        binding.viewProfile.tvUserName.setOnClickListener {
        }
        // The dialog text is the nickname followed by the formatted praised count; with no user
        // loaded, the content is null.
        binding.viewProfile.clBePraised.setOnClickListener {
            UserPraisedCountsDialog().let {
                val content = if (viewModel.getUser() != null) {
                    "${viewModel.getUser()?.nickname}${StringUtils.getString(R.string.profile_be_praised_count, viewModel.getUser()?.likedCount)}"
                } else {
                    null
                }
                it.content = content
                it.show(this@ProfileFragment.childFragmentManager, "")
            }
        }
        binding.viewProfile.clChampion.setOnClickListener {
            viewModel.getUser()?.let { UserChampionActivity.start(requireContext(), it) }
        }
        // The user may be null here; the boolean picks the fans list (true) or the follow list
        // (false).
        binding.viewProfile.clFans.setOnClickListener {
            FollowFansActivity.start(requireContext(), viewModel.getUser(), true)
            Analytics.trackClick("粉丝")
        }
        binding.viewProfile.clFollow.setOnClickListener {
            FollowFansActivity.start(requireContext(), viewModel.getUser(), false)
            Analytics.trackClick("用户关注列表")
        }
        binding.viewProfile.smartRefreshView.setOnMultiListener(ProfileScrollListener(this))
    }

    /**
     * A null user leaves every view as it was.
     */
    private fun bindUserInfo(user: UserBean?) {
        if (user == null) {
            return
        }
        val profile = binding.viewProfile
        // The covers are shown in the banner; with none, the avatar stands in.
        val covers = user.backgrounds ?: mutableListOf(user.avatar ?: "")
        profile.banner.setAdapter(CoverBannerAdapter(covers, requireContext(), covers))
        profile.tvUserName.text = user.nickname
        profile.tvBePraisedNum.text = user.likedCount.toString()
        profile.tvFansNum.text = user.fanCount.toString()
        profile.tvFollowNum.text = user.followCount.toString()
        profile.topActionBar.setTitleText(user.nickname)
        profile.tvUserDesc.text = if (TextUtils.isEmpty(user.des)) StringUtils.getString(R.string.profile_default_summary) else user.des
        profile.tvUserId.text = StringUtils.getString(R.string.base_bufang_id, user.uid)
        val locationString = user.getLocationString()
        profile.tvUserRegion.text = locationString
        profile.tvUserRegion.visibility = if (TextUtils.isEmpty(locationString)) View.GONE else View.VISIBLE
        val userGenderResourceId = user.getUserGenderResourceId()
        // -1 means there is no gender icon, so the icon is hidden.
        if (userGenderResourceId != -1) {
            profile.ivUserGender.setBackgroundResource(user.getUserGenderResourceId())
        }
        profile.ivUserGender.visibility = if (userGenderResourceId == -1) View.GONE else View.VISIBLE
        val ageByBirthday = user.getAgeByBirthday()
        // A negative age means no usable birthday, so the label shows the gender text instead.
        profile.tvUserAge.text = if (ageByBirthday < 0) user.getUserGender()
        else StringUtils.getString(R.string.profile_detail_age, ageByBirthday)
        // The gender/age row hides only when both gender and age are missing.
        profile.llUserGenderAge.visibility =
            if (userGenderResourceId == -1 && ageByBirthday < 0) View.GONE else View.VISIBLE
        // 拼接尚未填写的资料项
        val builder = StringBuilder()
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
        // With nothing missing, the builder stays empty, the old text is kept and the view is
        // hidden.
        if (!TextUtils.isEmpty(builder)) {
            val missing = builder.substring(1)
            profile.tvUserAddInfo.text = StringUtils.getString(R.string.profile_click_add_tag, missing)
        }
        profile.tvUserAddInfo.visibility = if (TextUtils.isEmpty(builder)) View.GONE else View.VISIBLE
    }

    fun updateLoginState(isStatusChange: Boolean) {
        Log.d(TAG, "refresh fromLogin $isStatusChange")
        // Reloads the user and the works, likes and marks lists for the current uid after a
        // login state change.
        userId = UserManager.getUserId()
        refreshContent(userId, isStatusChange)
    }

    /**
     * Reloads the user and the three tab lists; the pull-to-refresh ends once all four are back. MainActivity calls
     * this in the transaction that first adds the fragment; until it is attached, initData makes the first load.
     */
    fun refreshContent(userId: Long, fromLogin: Boolean = false) {
        // Before the fragment is attached the call does nothing; the userId parameter, not the
        // field, picks whose lists load.
        if (!isAdded) return
        viewModel.requestUserSelf(fromLogin, true)
        viewModel.getLikesList(userId, true, true)
        viewModel.getWorksList(userId, true, true)
        viewModel.getMarksList(userId, true, true)
    }

    override fun scrollToTop(needRefresh: Boolean) {
        // The isAdded check keeps binding access to times when the fragment is attached.
        if (isAdded) {
            binding.viewProfile.appbar.setExpanded(true)
            if (needRefresh) {
                // autoRefresh runs the same refresh listener as a pull by hand, so the content
                // reloads through it.
                binding.viewProfile.smartRefreshView.autoRefresh()
            }
        }
    }

    /**
     * Expects a fraction where 0 gives white and 1 gives black; at 0.5 the text gets the color
     * halfway between them.
     */
    fun updateScrollOffset(offset: Float) {
        scrollOffset = offset
        val colorWhite = R.color.white100
        val colorBlack = R.color.black100
        val colorUpdate = ArgbEvaluatorHolder.eval(offset, resources.getColor(colorWhite), resources.getColor(colorBlack))
        // The cutoffs do not match at exactly 0.3: the status bar stays dark and the back icon
        // white, yet the title already shows because it hides only below 0.3.
        if (offset > 0.3) {
            activity?.let {
                StatusBarUtils.setLightStatusBar(it.window)
            }
        } else {
            activity?.let {
                StatusBarUtils.setDarkStatusBar(it.window)
            }
        }
        // 添加计算颜色
        binding.viewProfile.topActionBar?.run {
            // The back tint takes a color resource id, while the title and right text take the
            // blended color value.
            setBackTint(if (offset > 0.3) colorBlack else colorWhite)
            setTitleVisibility(if (offset < 0.3) View.INVISIBLE else View.VISIBLE)
            setTextRightColor(colorUpdate)
            setTitleTextColor(colorUpdate)
            // The bar background and its bottom line fade in with the same fraction as the text
            // color.
            setBackgroundAlpha(offset)
            setBottomLineAlpha(offset)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
