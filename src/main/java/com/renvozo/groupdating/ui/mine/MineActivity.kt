/*
 * Shows the signed-in user's own page: an avatar, nickname, id, gender and age badge and verify
 * icon, plus a hangout section and rows that open other screens. User fields arrive through two
 * LiveData streams of UserViewModel, each feeding bindUserInfo, so whichever emits last decides
 * what is shown. Team and activity state comes from HangoutViewModel.getUserSelf, which is queried
 * again on each onStart and on each tap of the mask. Those queries run in coroutines and check the
 * lifecycle before touching views or starting activities.
 */
package com.renvozo.groupdating.ui.mine

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.renvozo.groupdating.R
import com.renvozo.groupdating.databinding.ActivityMineBinding
import com.renvozo.groupdating.libcore.base.BaseVMActivity
import com.renvozo.groupdating.model.bean.UserBean
import com.renvozo.groupdating.ui.hangout.HangoutViewModel
import com.renvozo.groupdating.ui.hangout.preview.HangoutOwnerPreviewActivity
import com.renvozo.groupdating.ui.hangout.template.HangoutTemplateActivity
import com.renvozo.groupdating.ui.profile.ProfileActivity
import com.renvozo.groupdating.ui.profile.UserViewModel
import com.renvozo.groupdating.ui.profile.VerifyImageDialog
import com.renvozo.groupdating.ui.profile.edit.ProfileEditActivity
import com.renvozo.groupdating.ui.setting.FeedBackActivity
import com.renvozo.groupdating.ui.setting.SettingActivity
import com.renvozo.groupdating.ui.team.TeamInfoActivity
import com.renvozo.groupdating.ui.web.WebViewActivity
import com.renvozo.groupdating.widget.dialog.CommonTipDialog
import app.clipboard.ToastUtils
import app.download.permission.AvatarImageLoader
import app.download.permission.UserInfo
import com.renvozo.groupdating.libcore.ext.clickWithTrigger
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.StringUtils
import java.util.Date
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Layout inflation and binding come from BaseVMActivity, which calls initView and initListener.
 */
class MineActivity : BaseVMActivity<ActivityMineBinding>(R.layout.activity_mine) {

    /**
     * Both view models are resolved through Koin on first access. The feedback and photo-verify
     * handlers read this one's currentUser synchronously.
     */
    val userViewModel: UserViewModel by viewModel()
    private val hangoutViewModel: HangoutViewModel by viewModel()
    override fun initData() {
    }

    override fun initView() {
        setHeightAndPadding(binding.clClose)
        setHeightAndPadding(binding.clEditProfile)

        //有约会时预览，否则进入个人主页
        binding.viewMask.clickWithTrigger {
            // The lookup suspends, so it runs in a coroutine tied to this activity.
            // launchWhenStarted pauses it while the activity is below STARTED.
            lifecycleScope.launchWhenStarted {
                val userSelf = hangoutViewModel.getUserSelf()

                val activity = userSelf?.activityVO
                val teamId = userSelf?.teamId
                val uid = userSelf?.uid

                // The owner preview opens only when the user has an activity, a team id and a uid
                // all at once. Any missing value falls back to the profile page.
                if (activity != null && teamId != null && uid != null) {
                    val teamInfo = hangoutViewModel.getTeamInfo(teamId, uid)!!
                    // The state is checked again after the suspending calls. This way no new
                    // screen is started once the user has already left this one.
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                        HangoutOwnerPreviewActivity.start(this@MineActivity, uid, teamInfo, activity)
                    }
                } else {
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                        ProfileActivity.start(this@MineActivity,null)
                    }
                }
            }
        }

        //关闭
        binding.clClose.clickWithTrigger {
            finish()
        }

        //编辑个人信息
        binding.clEditProfile.clickWithTrigger {
            ProfileEditActivity.start(this@MineActivity)
        }

        //拷贝id
        binding.tvUserId.clickWithTrigger {
            // The id copied comes from UserInfo, not from the bound UserBean, so the two can
            // differ if they are out of sync.
            ClipboardUtils.copyText(UserInfo.getUserId().toString())
            ToastUtils.show(R.string.profile_bufang_id_copied, 0)
        }

        //团队管理
        binding.rlTeam.clickWithTrigger {
            TeamInfoActivity.start(this@MineActivity)
        }

        //问题帮助
        binding.rlHelp.clickWithTrigger {
            WebViewActivity.start(this@MineActivity, "https://support.qq.com/products/YOUR_PRODUCT_ID/faqs/YOUR_FAQ_ID");
        }

        //意见反馈
        binding.rlFeedback.clickWithTrigger {
            val currentUser = userViewModel.currentUser
            var nick: String? = null
            var uid: String? = null
            var avatar: String? = null
            // With no cached user, all three values stay null and the feedback screen still opens.
            if (currentUser != null) {
                uid = currentUser.uid.toString()
                nick = currentUser.nickname
                // Only the first picture is used as the avatar. An empty or null list leaves
                // avatar null.
                if (!CollectionUtils.isEmpty(currentUser.pic)) {
                    val pic = currentUser.pic
                    avatar = pic?.get(0)
                }
            }
            FeedBackActivity.start(this@MineActivity, uid, avatar, nick)
        }

        //设置
        binding.rlSetting.clickWithTrigger {
            SettingActivity.start(this@MineActivity)
        }

        //照片认证
        binding.tvNickname.clickWithTrigger {
            val currentUser = userViewModel.currentUser
            if (currentUser != null) {
                // Status 0 or 3 opens the verify dialog and status 1 shows the review tip. Any
                // other status, or a null user, does nothing on tap.
                if (currentUser.identityStatus == 0 || currentUser.identityStatus == 3) {
                    //显示认证弹窗
                    VerifyImageDialog().showIn(supportFragmentManager)
                } else if (currentUser.identityStatus == 1) {
                    //审核中
                    CommonTipDialog.create(
                        StringUtils.getString(R.string.base_tip),
                        "我们将会在24小时内审核通过你的照片",
                        confirmText = StringUtils.getString(R.string.base_confirm)
                    ).show(supportFragmentManager, "")
                }
            }
        }
    }

    override fun initListener() {
        // Both the stored user and the fetched user redraw the same views. Null emissions are
        // ignored, so the last non-null value stays on screen.
        userViewModel.dbUserLiveData.observe(this) { user -> user?.let { bindUserInfo(it) } }
        userViewModel.userLiveData.observe(this) { user -> user?.let { bindUserInfo(it) } }
    }

    override fun onStart() {
        super.onStart()
        // The background and mask are reset on every start. A later start with no activity picture
        // then leaves no leftover image or dimming.
        binding.ivBackground.setImageResource(R.drawable.img_mine_bg)
        binding.viewMask.alpha = 0.0f
        lifecycleScope.launchWhenStarted {
            val userSelf = hangoutViewModel.getUserSelf()
            // The state is checked after getUserSelf returns so that views are only changed while
            // the activity is visible.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                if (userSelf != null && userSelf.teamId != null) {
                    val activity = userSelf.activityVO
                    if (activity != null) {
                        //展示创建的活动
                        updateHangoutVisibility(true, true)
                        // startTime is formatted with the date format from HangoutViewModel and
                        // placed into the hangout_date string.
                        val string = getString(
                            R.string.hangout_date,
                            HangoutViewModel.createDateFormat().format(Date(activity.startTime!!))
                        )
                        binding.tvHangoutDate.text = string
                        // Only the first activity picture replaces the background. The mask
                        // reaches 0.6 alpha only in that case, so text over the photo stays
                        // readable.
                        activity.pic?.run {
                            if (isNotEmpty()) {
                                AvatarImageLoader.loadAvatarDefault(this@MineActivity,first(), binding.ivBackground)
                                binding.viewMask.alpha = 0.6f
                            }
                        }
                    } else {
                        //展示创建按钮
                        updateHangoutVisibility(true, false)
                        // A new click handler is set on each start in which the user has a team
                        // but no activity.
                        binding.btnCreateHangout.clickWithTrigger {
                            HangoutTemplateActivity.start(this@MineActivity, userSelf)
                        }
                    }
                } else {
                    //暂无团队
                    updateHangoutVisibility(false, false)
                }
            }
        }
    }

    /**
     * With no team the whole hangout block is hidden and the inner views keep their previous
     * visibility. With a team, exactly one of the create button and the date is visible, chosen by
     * hasActivity.
     */
    fun updateHangoutVisibility(hasTeam: Boolean, hasActivity: Boolean) {
        if (hasTeam) {
            binding.layoutHangout.visibility = View.VISIBLE
            binding.btnCreateHangout.visibility = if (hasActivity) View.GONE else View.VISIBLE
            binding.tvHangoutDate.visibility = if (hasActivity) View.VISIBLE else View.GONE
        } else {
            binding.layoutHangout.visibility = View.GONE
        }
    }

    /**
     * 页面信息绑定用户信息
     */
    fun bindUserInfo(dbUser: UserBean) {
        dbUser.apply {
            // The list always holds exactly one entry, and it is an empty string when CollectionUtils.isEmpty(pic)
            // holds, so the loader always gets a value.
            val list = ArrayList<String>()
            if (CollectionUtils.isEmpty(pic)) {
                list.add("")
            } else {
                list.add(pic!![0])
            }
            val s = list[0]
            AvatarImageLoader.loadAvatar(this@MineActivity,s, binding.ivAvatar)
            binding.tvNickname.text = nickname

            binding.tvUserId.text = StringUtils.getString(R.string.profile_bufang_id, uid)

            // A result of -1 from the gender lookup means no icon, so the icon view is hidden.
            if (getUserGenderResourceId() != -1) {
                binding.ivGender.setBackgroundResource(getUserGenderResourceId())
                binding.ivGender.visibility = View.VISIBLE
            } else {
                binding.ivGender.visibility = View.GONE
            }

            // A non-negative age is shown as formatted text. Otherwise the text falls back to
            // getUserGender.
            binding.tvAge.text = if (getAge() >= 0) StringUtils.getString(R.string.profile_detail_age, getAge()) else getUserGender()

            // The badge row stays visible if either a gender icon or an age exists. It hides only
            // when both are absent, for example an id of -1 together with an age of -1.
            binding.layoutGenderAge.visibility = if (getUserGenderResourceId() != -1 || getAge() >= 0) View.VISIBLE else View.GONE

            // The verify-state icon is drawn at the end of the nickname, the same view whose tap
            // opens the verify flow.
            binding.tvNickname.setCompoundDrawablesWithIntrinsicBounds(null,null, ResourceUtils.getDrawable(getUserVerifyStateIcon()),null)

        }
    }

    companion object
}
