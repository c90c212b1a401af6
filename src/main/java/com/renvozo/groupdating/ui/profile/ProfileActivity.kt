/*
 * Shows a user profile page: the signed-in user's own, or another user's, chosen by comparing the
 * uid extra set in start() with UserInfo.getUserId(). That comparison is repeated in initView,
 * initData, initListener and onResume. On the user's own page the view model is fed from the local
 * database and reloaded on every resume. For another user the data is fetched by id. Observers on
 * userViewModel and teamViewModel receive the data, and bindUser fills the banner, name, bio, id,
 * place, gender, age, verify icon, school, company and job views from a UserBean.
 */
package com.renvozo.groupdating.ui.profile

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.renvozo.groupdating.R
import com.renvozo.groupdating.databinding.ActivityProfileBinding
import com.renvozo.groupdating.libcore.base.BaseVMActivity
import com.renvozo.groupdating.model.bean.UserBean
import com.renvozo.groupdating.ui.profile.edit.ProfileEditActivity
import com.renvozo.groupdating.ui.setting.SettingActivity
import com.renvozo.groupdating.ui.team.TeamViewModel
import com.renvozo.groupdating.ui.web.WebViewActivity
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import app.ui.profile.dialog.ProfileBannerClickListener
import app.ui.profile.dialog.ProfileCopyIdClickListener
import app.ui.profile.dialog.ProfileTeamObserver
import app.ui.profile.dialog.ProfileUserObserver
import app.ui.profile.dialog.TeamInfoObserver
import app.dating.main.ui.report.ReportWebUrl
import app.download.permission.AvatarImageLoader
import app.download.permission.UserInfo
import com.renvozo.groupdating.libcore.ext.clickWithTrigger as throttleClick
import com.blankj.utilcode.util.CollectionUtils
import app.utils.ResUtils as ResourceUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.StringUtils
import org.koin.androidx.viewmodel.ext.android.viewModel

class ProfileActivity : BaseVMActivity<ActivityProfileBinding>(R.layout.activity_profile) {

    val userViewModel by viewModel<UserViewModel>() // 个人数据

    val teamViewModel by viewModel<TeamViewModel>()    //团队数据

    override fun initView() {
        setHeightAndPadding(binding.backButton)
        setHeightAndPadding(binding.settingButton)

        // 返回
        binding.backButton.throttleClick { finish() }
        // 设置
        binding.settingButton.throttleClick {
            // When the extra is absent, getLongExtra returns UserInfo.getUserId(), so the page
            // counts as the user's own; every later check uses the same fallback.
            if (intent.getLongExtra(INTENT_PROFILE_UID, UserInfo.getUserId()) == UserInfo.getUserId()) {
                SettingActivity.start(this)  // 个人主页 跳转到 设置
            } else {
                // On another user's page this button opens a report page instead, and nothing
                // happens while currentUser is still null.
                userViewModel.currentUser?.run {
                    //跳转到举报用户的h5
                    val params = hashMapOf<String, String>()
                    // The reporter's uid is sent only when its id string is non-empty; contentId
                    // carries the viewed user's uid.
                    if (!StringUtils.isEmpty(UserInfo.getUserIdStr())) {
                        params["uid"] = UserInfo.getUserIdStr()
                    }
                    params["contentId"] = this.uid.toString()
                    params["contentType"] = "21"
                    val server = ReportWebUrl.reportWebUrl()
                    WebViewActivity.start(this@ProfileActivity, server, params)
                }
            }
        }
        // 点击编辑设置
        binding.editProfileButton.throttleClick {
            ProfileEditActivity.start(this)
        }
        binding.idText.setOnClickListener(ProfileCopyIdClickListener(this))
    }

    override fun initData() {

        // 自己
        if (intent.getLongExtra(INTENT_PROFILE_UID, UserInfo.getUserId()) == UserInfo.getUserId()) {
            // INVISIBLE, unlike GONE, keeps the button's space in the layout.
            binding.editButton.visibility = View.INVISIBLE
            binding.bottomBar.visibility = View.VISIBLE
        } else { //其他用户
            //获取其他用户信息
            userViewModel.getUserById(intent.getLongExtra(INTENT_PROFILE_UID, UserInfo.getUserId()))
            binding.reportButton.setBackgroundResource(R.drawable.icon_profile_report)
        }
    }

    override fun initListener() {
        //当前用户信息
        if (intent.getLongExtra(INTENT_PROFILE_UID, UserInfo.getUserId()) == UserInfo.getUserId()) {
            // Only the user's own page listens to the database copy; userLiveData and
            // teamInfoLiveData below are observed on every page.
            userViewModel.dbUserLiveData.observe(this, ProfileUserObserver(this))
        }
        userViewModel.userLiveData.observe(this, ProfileTeamObserver(this))
        //团队信息
        teamViewModel.teamInfoLiveData.observe(this, TeamInfoObserver(this))
    }

    override fun onResume() {
        super.onResume()
        // 回到前台重新获取一次数据库
        if (intent.getLongExtra(INTENT_PROFILE_UID, UserInfo.getUserId()) == UserInfo.getUserId()) {
            // Reloads on each return to the foreground so the dbUserLiveData observer gets the
            // currently stored user.
            userViewModel.loadUserFromDatabase()
        }
    }

    /**
     * 绑定用户数据
     */
    public fun bindUser(bean: UserBean) {
        val pic = bean.pic

        val imageUrlList = ArrayList<String>()
        // With no pictures, one empty entry is added so the banner still has a single page to
        // bind; otherwise each url gets its own page.
        if (CollectionUtils.isEmpty(pic)) {
            imageUrlList.add("")
        } else {
            imageUrlList.addAll(pic!!)
        }
        // Width and height are read once and captured by the adapter, so every page loads at
        // screen width by the dp_504 dimension.
        val width = ScreenUtils.getScreenWidth()
        val height = resources.getDimensionPixelSize(R.dimen.dp_504)
        binding.banner.setIndicator(binding.indicator, false).setIntercept(false).setAdapter(object : BannerImageAdapter<String>(imageUrlList) {

            override fun onBindView(holder: BannerImageHolder, data: String?, position: Int, size: Int) {
                AvatarImageLoader.loadSized(this@ProfileActivity, data, width, height, holder.imageView, R.drawable.icon_default_avatar)
            }

        }).setOnBannerListener(ProfileBannerClickListener(this, imageUrlList))
        binding.nicknameText.text = bean.nickname  // 用户昵称
        binding.descText.text = if (TextUtils.isEmpty(bean.des)) {
            StringUtils.getString(R.string.profile_default_summary)  // 如果个人简介为空使用默认
        } else {
            bean.des //否则使用自己的
        }
        binding.idText.text = StringUtils.getString(R.string.profile_bufang_id, bean.uid)
        val place = bean.place
        binding.placeText.text = place
        binding.placeText.visibility = if (TextUtils.isEmpty(place)) {
            View.GONE
        } else {
            View.VISIBLE
        }
        // 性别图标
        val genderResource = bean.getUserGenderResourceId()
        // A value of -1 means the bean has no gender icon, so the icon is hidden.
        if (genderResource != -1) {
            binding.genderIcon.setBackgroundResource(bean.getUserGenderResourceId())
            binding.genderIcon.visibility = View.VISIBLE
        } else {
            binding.genderIcon.visibility = View.GONE
        }
        val age = bean.getAge()
        // A negative age shows the gender text instead: age -1 shows getUserGender(), while age 25
        // shows profile_detail_age formatted with 25.
        binding.ageText.text = if (age < 0) {
            bean.getUserGender()
        } else {
            StringUtils.getString(R.string.profile_detail_age, age)
        }
        // The gender row hides only when both the icon and the age are missing, for example
        // genderResource -1 and age -1.
        binding.genderLayout.visibility = if ((genderResource != -1) || (age >= 0)) {
            View.VISIBLE
        } else {
            View.GONE
        }
        val verifyIcon = bean.getUserVerifyStateIcon()
        binding.nicknameText.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourceUtils.getDrawable(verifyIcon), null)
        binding.schoolText.text = bean.school
        // School, company and job are each hidden when empty, so blank fields take no space.
        binding.schoolText.visibility = if (TextUtils.isEmpty(bean.school)) {
            View.GONE
        } else {
            View.VISIBLE
        }
        binding.companyText.text = bean.company
        binding.companyText.visibility = if (TextUtils.isEmpty(bean.company)) {
            View.GONE
        } else {
            View.VISIBLE
        }
        binding.jobText.text = bean.job
        binding.jobText.visibility = if (TextUtils.isEmpty(bean.job)) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }


    companion object {

        private const val INTENT_PROFILE_UID = "intent_profile_uid"

        /**
         * A null uid is stored as a null extra, which getLongExtra reads back as its default, so
         * the page opens as the user's own profile.
         */
        fun start(context: Context, uid: Long?) {
            val intent = Intent(context, ProfileActivity::class.java)
            intent.putExtra(INTENT_PROFILE_UID, uid)
            context.startActivity(intent)
        }

    }

}
