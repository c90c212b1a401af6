/*
 * Shows a user's profile page: header details, cover banner, follow state and a single-tab pager
 * of the user's works. The user arrives as a serialized UserBean in the launch intent; initData
 * puts it into viewModel.userInfo, and the userInfo observer in initListener redraws the header on
 * every emission. The first emission also builds the pager and its tab indicator, and a flag stops
 * them from being built again. EventBus subscribers change the shown user only when it is the
 * signed-in user, then write it back to userInfo so the same observer redraws. Registration
 * happens in initView and is undone in onDestroy.
 */
package com.renvozo.manhattan.ui.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.renvozo.manhattan.libcore.base.PageInfo
import app.statusbar.StatusBarUtils
import app.module.feature.ui.profile.listener.AppBarOffsetListener
import app.module.feature.ui.profile.listener.RightClickListener
import app.module.feature.ui.profile.listener.TitleNavigatorAdapter
import app.locale.DensityUtils
import app.utils.ResUtils as ResourceUtils
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.ActivityUserHomePagerBinding
import com.renvozo.manhattan.model.event.EventConversationDelete
import com.renvozo.manhattan.model.event.EventLocationGeoSelect
import com.renvozo.manhattan.model.event.EventAccountUserRefresh
import com.renvozo.manhattan.model.event.EventUserFollow
import com.renvozo.manhattan.model.event.EventUserUnFollow
import com.renvozo.manhattan.model.bean.UserBean
import com.renvozo.manhattan.widget.indicator.ViewPager2Helper
import com.renvozo.manhattan.libcore.base.BaseVMActivity
import com.renvozo.manhattan.libcore.teemo.bean.TeemoProfileEnterBean
import com.renvozo.manhattan.adapter.BaseViewPagerAdapter
import com.renvozo.manhattan.ui.user.profile.ProfileMorePopup
import com.renvozo.manhattan.ui.user.profile.ProfileWorksFragment
import com.renvozo.manhattan.ui.user.vm.UserHomePagerViewModel
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel
import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder

class UserHomePagerActivity : BaseVMActivity<ActivityUserHomePagerBinding>(R.layout.activity_user_home_pager) {

    val viewModel: UserHomePagerViewModel by viewModel()

    /**
     * Filled from viewModel.profileTexts each time that LiveData emits.
     */
    var tabTitles: List<String>? = null

    /**
     * Stays null until the first userInfo emission builds the pager, so title refreshes before
     * then only store tabTitles.
     */
    var navigator: CommonNavigator? = null

    var morePopupWindow: ProfileMorePopup? = null

    var tabIndex = 0

    // Raised when the works pager is built, so it is built once per activity.
    var pagerCreated = false

    // Cover images are requested square, a screen width on each side.
    val coverSize: Int by lazy { DensityUtils.getScreenWidth(this) }

    override fun getPageInfo(): PageInfo? {
        return PageInfo("personal_page", null)
    }

    override fun initView() {
        // Must stay paired with the unregister in onDestroy, or events would reach a destroyed
        // activity.
        EventBus.getDefault().register(this)
        setPadding(binding.layout.appbar)
        binding.layout.appbar.addOnOffsetChangedListener(AppBarOffsetListener(this))
        binding.layout.tvFollow.setOnClickListener { FollowToggleClick(this).invoke(it as android.widget.TextView) }
        // The four ClickRouter listeners share this activity and differ only by their index, 0 to
        // 3.
        binding.layout.clFollow.setOnClickListener(ClickRouter(0, this))
        binding.layout.clFans.setOnClickListener(ClickRouter(1, this))
        binding.layout.topActionBar.setOnClickListenerBack(ClickRouter(2, this))
        binding.layout.topActionBar.setOnClickListenerRight(RightClickListener(this))
        binding.layout.clBePraised.setOnClickListener(ClickRouter(3, this))
    }

    companion object {
        private const val EXTRA_USER = "intent_extra_user"
        private const val EXTRA_PROFILE_ENTER_BEAN = "intent_extra_profile_enter_bean"

        /**
         * Both extras are put in as given, so either may be null; initData replaces a missing
         * enter bean with an all-null one.
         */
        fun start(context: Context, userModel: UserBean?, profileBean: TeemoProfileEnterBean?) {
            val itIntent = Intent(context, UserHomePagerActivity::class.java)
            itIntent.putExtra(EXTRA_USER, userModel)
            itIntent.putExtra(EXTRA_PROFILE_ENTER_BEAN, profileBean)
            context.startActivity(itIntent)
        }

        /**
         * The built user carries only uid and nickname and is marked isLocalGenerate, so the
         * userInfo observer fills in name, description and id but returns before the banner,
         * counts and follow button.
         */
        fun startWithLocalUser(context: Context, uid: Long, nickname: String?, profileBean: TeemoProfileEnterBean?) {
            val itIntent = Intent(context, UserHomePagerActivity::class.java)
            val userModel = UserBean()
            userModel.uid = uid
            userModel.nickname = nickname
            userModel.isLocalGenerate = true
            itIntent.putExtra(EXTRA_USER, userModel)
            itIntent.putExtra(EXTRA_PROFILE_ENTER_BEAN, profileBean)
            context.startActivity(itIntent)
        }

        @JvmStatic
        fun verifyActivity(activity: UserHomePagerActivity) {
            // No-op.
        }

        @JvmStatic
        fun viewModelOf(activity: UserHomePagerActivity): UserHomePagerViewModel {
            return activity.viewModel
        }

        @JvmStatic
        fun requireActivity(activity: UserHomePagerActivity) {
            // No-op.
        }

        @JvmStatic
        fun showPraisedCountsDialog(activity: UserHomePagerActivity) {
            // Content is the nickname followed by the formatted praised-count text; it is null
            // when the view model has no user yet.
            val dialog = UserPraisedCountsDialog()
            val viewModel = viewModelOf(activity)
            dialog.content = viewModel.getUserInfo()?.run { nickname + ResourceUtils.getString(R.string.profile_be_praised_count, likedCount) }
            dialog.show(activity.supportFragmentManager, "")
        }

        @JvmStatic
        fun updateTitleBarAlpha(activity: UserHomePagerActivity, alpha: Float) {
            // The colour blends from white at alpha 0 to black at alpha 1, so 0.5 gives a mid grey
            // for the right text and title.
            val colorFrom = activity.resources.getColor(R.color.white100)
            val colorTo = activity.resources.getColor(R.color.black100)
            val colorHex = ArgbEvaluatorHolder.eval(alpha, colorFrom, colorTo)
            // At alpha 0.4 the status bar turns light and the back arrow black. At exactly 0.3 the
            // bar stays dark and the arrow white, yet the title shows, because it hides only below
            // 0.3.
            if (alpha.toDouble() > 0.3) {
                StatusBarUtils.setLightStatusBar(activity.window)
            } else {
                StatusBarUtils.setDarkStatusBar(activity.window)
            }
            activity.binding.layout.topActionBar.let {
                it.setBackTint(if (alpha > 0.3) R.color.black100 else R.color.white100)
                it.setTitleVisibility(if (alpha < 0.3) View.INVISIBLE else View.VISIBLE)
                it.setTextRightColor(colorHex)
                it.setTitleTextColor(colorHex)
                it.setBackgroundAlpha(alpha)
                it.setBottomLineAlpha(alpha)
            }
        }

        // Creates the works pager only once; returns null when it already exists.
        @JvmStatic
        fun createPager(activity: UserHomePagerActivity, userId: Long): ViewPager2? {
            // The observer relies on the null return here, so its indicator setup runs on the
            // first userInfo emission only.
            if (activity.pagerCreated)
                return null
            activity.pagerCreated = true
            val vp = ViewPager2(activity).apply {
                id = R.id.vp_profile
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                overScrollMode = RecyclerView.OVER_SCROLL_NEVER
            }
            val fragments = ArrayList<Fragment>()
            // The only page is a works fragment for this user id, always with is_guest set to
            // true.
            fragments.add(ProfileWorksFragment().apply {
                arguments = Bundle().apply {
                    putLong("user_id", userId)
                    putBoolean("is_guest", true)
                }
            })
            vp.adapter = BaseViewPagerAdapter(activity, fragments)
            // ViewPager2 keeps its pages in a RecyclerView child, whose own overscroll glow is
            // turned off here as well.
            vp.getChildAt(0)?.run {
                if (vp.getChildAt(0) is RecyclerView) {
                    (vp.getChildAt(0) as RecyclerView).overScrollMode = RecyclerView.OVER_SCROLL_NEVER
                }
            }
            activity.binding.layout.flScrollContainer.addView(vp)
            return vp
        }
    }

    override fun initData() {
        // A missing extra is replaced below with an all-null bean, so profileEnterBean is non-null
        // from here on.
        viewModel.profileEnterBean = intent.getSerializableExtra(EXTRA_PROFILE_ENTER_BEAN) as TeemoProfileEnterBean?
        if (viewModel.profileEnterBean == null) {
            viewModel.profileEnterBean = TeemoProfileEnterBean(null, null, null, null, null)
        }

        // Starts the tab texts with zero counts; real counts are not passed in here.
        viewModel.buildProfileTexts(0, 0, 0)
        (intent.getSerializableExtra(EXTRA_USER) as UserBean?)?.run {
            friendshipStatus = "0"
            viewModel.requestUserInfo(uid, !isSelf())
            viewModel.userInfo.value = this
        }
    }

    override fun initListener() {
        viewModel.userInfo.observe(this, Observer<UserBean> { userModel ->
            userModel?.let {
                // Indicator is 52dp high with 7dp left and 37dp right margins and is bound to the
                // same pager as its navigator.
                createPager(this, userModel.uid)?.let { vp ->
                    val indicator = MagicIndicator(this)
                    indicator.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, DensityUtils.dpToPx(52f)).apply {
                        leftMargin = DensityUtils.dpToPx(7f)
                        rightMargin = DensityUtils.dpToPx(37f)
                    }
                    binding.layout.flPinContainer.addView(indicator)

                    navigator = CommonNavigator(this).apply { setAdjustMode(false) }
                    navigator!!.setAdapter(TitleNavigatorAdapter(this, vp))
                    indicator.navigator = navigator
                    ViewPager2Helper.bind(indicator, vp)
                }

                updateUserInfo(userModel)
                // Locally built users stop here, after the pager and the name, description and id
                // text.
                if (userModel.isLocalGenerate) return@Observer
                // When no background list exists the banner shows a one-item list holding the
                // avatar.
                val covers = userModel.backgrounds ?: mutableListOf(userModel.avatar ?: "")
                binding.layout.banner.setAdapter(CoverBannerAdapter(covers, this, covers))
                this.updateUserInfo(userModel)
                binding.layout.tvBePraisedNum.text = userModel.likedCount.toString()
                binding.layout.tvFansNum.text = userModel.fanCount.toString()
                binding.layout.tvFollowNum.text = userModel.followCount.toString()
                val locationStr = userModel.getLocationString()
                binding.layout.tvUserRegion.let {
                    it.text = locationStr
                    it.visibility = if (TextUtils.isEmpty(locationStr)) View.GONE else View.VISIBLE
                }
                val genderResId = userModel.getUserGenderResourceId()
                // A resource id of -1 means no gender icon, which hides the icon instead of
                // setting a background.
                if (genderResId != -1)
                    binding.layout.ivUserGender.setBackgroundResource(userModel.getUserGenderResourceId())
                binding.layout.ivUserGender.visibility = if (genderResId == -1) View.GONE else View.VISIBLE
                val age = userModel.getAgeByBirthday()
                // A negative age shows the gender text in place of the formatted age.
                binding.layout.tvUserAge.text = if (age < 0) userModel.getUserGender() else ResourceUtils.getString(R.string.profile_detail_age, age)
                // The gender and age row hides only when there is no icon and the age is negative.
                binding.layout.llUserGenderAge.visibility = if (genderResId == -1 && age < 0) View.GONE else View.VISIBLE
                binding.layout.tvUserAddInfo.visibility = View.GONE
                // "0" and "3" show not followed, "1" and "2" show followed; any other value leaves
                // the button as it was. Own profiles never reach this.
                if (!userModel.isSelf() && !TextUtils.isEmpty(userModel.friendshipStatus)) {
                    when (userModel.friendshipStatus) {
                        "0" -> setFollowed(false)
                        "1" -> setFollowed(true)
                        "2" -> setFollowed(true)
                        "3" -> setFollowed(false)
                    }
                }
                // On one's own profile the right action reads as settings and is hidden, and the
                // follow button hides too; for others it reads as more and shows.
                val isSelf = userModel.isSelf()
                binding.layout.topActionBar.run {
                    setTextRight(ResourceUtils.getString(if (isSelf) R.string.base_setting else R.string.base_more))
                    setTextRightSelected(isSelf)
                    setTextRightVisibility(if (isSelf) View.GONE else View.VISIBLE)
                    this@UserHomePagerActivity.binding.layout.banner.isSelected = isSelf
                    this@UserHomePagerActivity.binding.layout.tvFollow.visibility = if (isSelf) View.GONE else View.VISIBLE
                }
                // The follow button is hidden for this uid whatever the friendship status.
                if (userModel.uid == 100000L) {
                    binding.layout.tvFollow.visibility = View.GONE
                }
            }
        })
        // Before the pager exists the navigator is null, so only the titles are stored.
        viewModel.profileTexts.observe(this, Observer<List<String>> {
            tabTitles = it
            navigator?.notifyDataSetChanged()
        })
    }

    /**
     * A null nickname becomes an empty string. Names under 14 characters use 20sp and longer ones
     * 18sp, so 13 characters gives 20sp and 14 gives 18sp.
     */
    private fun updateUserInfo(userModel: UserBean) {
        var userNickname = userModel.nickname?: ""
        if (TextUtils.isEmpty(userNickname)) {
            userNickname = ""
        }
        binding.layout.tvUserName.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, if (userNickname.length < 14) 20f else 18f)
            text = userNickname
        }
        binding.layout.topActionBar.setTitleText(userNickname)
        binding.layout.tvUserDesc.text = if (TextUtils.isEmpty(userModel.des)) ResourceUtils.getString(R.string.profile_default_summary) else userModel.des
        binding.layout.topActionBar.setTitleText(userNickname)
        // The id line is formatted from the uid.
        binding.layout.tvUserId.text = ResourceUtils.getString(R.string.base_bufang_id, userModel.uid)
    }

    fun setFollowed(follow: Boolean) {
        binding.layout.tvFollow.text = ResourceUtils.getString(if (follow) R.string.base_followed else R.string.base_follow)
        binding.layout.tvFollow.isSelected = follow
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onEventDeleteConversation(event: EventConversationDelete?) {
        // Only the signed-in user's own profile reacts. feedCount drops by one without a floor and
        // the tab texts are rebuilt with the new count.
        var userModel = viewModel.getUserInfo()
        if (userModel != null && userModel.isSelf()) {
            userModel.feedCount = userModel.feedCount - 1
            viewModel.buildProfileTexts(userModel.feedCount.toInt(), userModel.likeCount.toInt(), 0)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onEventAvatarUpdate(event: EventAccountUserRefresh) {
        var userModel = viewModel.getUserInfo()
        userModel?.run {
            if (!isSelf()) return
            avatar = event.user.avatar
            viewModel.userInfo.value = userModel
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onEventProfileNickUpdate(event: EventAccountUserRefresh) {
        var userModel = viewModel.getUserInfo()
        userModel?.run {
            if (!isSelf()) return
            nickname = event.user.nickname
            viewModel.userInfo.value = userModel
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onEventProfileBirthdayUpdate(event: EventAccountUserRefresh) {
        var userModel = viewModel.getUserInfo()
        userModel?.run {
            if (!isSelf()) return
            birthday = event.user.birthday
            viewModel.userInfo.value = userModel
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onEventProfileGenderUpdate(event: EventAccountUserRefresh) {
        var userModel = viewModel.getUserInfo()
        userModel?.run {
            if (!isSelf()) return
            gender = event.user.gender
            viewModel.userInfo.value = userModel
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onEventProfileDesUpdate(event: EventAccountUserRefresh) {
        var userModel = viewModel.getUserInfo()
        userModel?.run {
            if (!isSelf()) return
            des = event.user.des
            viewModel.userInfo.value = userModel
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onEventLocationGeoChoice(event: EventLocationGeoSelect) {
        var userModel = viewModel.getUserInfo()
        userModel?.run {
            if (!isSelf()) return
            // Requires the event's geo and its country, province and city to be non-null; the
            // names go into the user before the redraw.
            val geo = event.geo!!
            country = geo.country!!.name
            province = geo.province!!.name
            city = geo.city!!.name
            viewModel.userInfo.value = userModel
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onEventUserFollow(event: EventUserFollow?) {
        var userModel = viewModel.getUserInfo()
        userModel?.run {
            if (!isSelf()) return
            // Only the signed-in user's own follow count rises, and the user is re-posted so the
            // count text redraws.
            followCount = followCount + 1
            viewModel.userInfo.value = userModel
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onEventUserUnFollow(event: EventUserUnFollow?) {
        var userModel = viewModel.getUserInfo()
        userModel?.run {
            if (!isSelf()) return
            // The count is held at zero, so 0 steps to -1 and is stored as 0.
            val count = followCount - 1
            followCount = if (count < 0) 0 else count
            viewModel.userInfo.value = userModel
        }
    }

}
