/*
 * Builds the settings screen. initView wires each row to a click handler, and most rows go through
 * handleClickEvent with a ClickEvent code. Before opening a screen, dialog or web page, most of
 * those rows log a "settingpage_btn_click" analytics event carrying the row's name. initData fills
 * the version line from the package label, the version name, the BUILD_TIME meta-data and a build
 * number read through Eva. The clear-cache and logout rows are handled inline in initView, and
 * activity results are handed on to ShareHandlers after the base class sees them.
 */
package com.renvozo.manhattan.ui.setting

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.renvozo.manhattan.AppApplication
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.ActivitySettingBinding
import com.renvozo.manhattan.libcore.base.BaseVMActivity
import com.renvozo.manhattan.ui.account.AccountEditActivity
import com.renvozo.manhattan.ui.invitation.InvitationUserActivity
import com.renvozo.manhattan.ui.web.WebViewActivity
import com.renvozo.manhattan.widget.dialog.GeneralOptionsBottomDialog
import com.renvozo.manhattan.widget.dialog.GeneralOptionsCenterDialog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.analytics.AnalyticsFacade
import com.renvozo.manhattan.utils.AccountHelper
import analytics.observer.event.EventSpec
import n.a.a.f.BuildInfoKeys
import n.a.a.f.Eva
import n.a.a.f.MapBuildInfo
import com.renvozo.manhattan.utils.UserManager
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import share.core.ShareHandlers

/**
 * 设置页面
 */
class SettingActivity :
    BaseVMActivity<ActivitySettingBinding>(R.layout.activity_setting) {

    /**
     * Maps a ClickEvent code to its action. A code with no branch falls through the when and does
     * nothing. The back arrow and the notice-manager row are the only branches that log no
     * analytics event.
     */
    private fun handleClickEvent(action: Int) {
        when (action) {
            ClickEvent.ACTION_LEFT -> finish()
            ClickEvent.ACTION_NOTICE_MANAGER -> startActivity(
                Intent(
                    this,
                    InvitationUserActivity::class.java
                )
            )
            ClickEvent.ACTION_EDIT_INFO -> {
                // 资料编辑埋点
                AnalyticsFacade.trackEvent(
                    "settingpage_btn_click",
                    EventSpec.Rule("btnname", "资料编辑")
                )
                startActivity(
                    Intent(
                        this,
                        AccountEditActivity::class.java
                    )
                )
            }
            ClickEvent.ACTION_FEED_BACK -> {
                AnalyticsFacade.trackEvent(
                    "settingpage_btn_click",
                    EventSpec.Rule("btnname", "意见反馈")
                )
                // Each user field is read from UserManager.currentUser() on its own and becomes
                // null when there is no current user. When all three are missing,
                // SettingFeedBackActivity treats the visit as anonymous and loads the page without
                // a body.
                SettingFeedBackActivity.start(
                    this@SettingActivity,
                    UserManager.currentUser()?.let { it.uid.toString() },
                    UserManager.currentUser()?.avatar,
                    UserManager.currentUser()?.nickname
                )
            }
            ClickEvent.ACTION_ACCOUNT_MANAGER -> {
                // 埋点
                AnalyticsFacade.trackEvent(
                    "settingpage_btn_click",
                    EventSpec.Rule("btnname", "账号管理")
                )
                // The account-manager row opens the account SDK's account page through AccountHelper.
                AccountHelper.logoutAccount(this@SettingActivity)
            }
            ClickEvent.ACTION_RECOMMEND -> {
                // 推荐给朋友 埋点
                AnalyticsFacade.trackEvent(
                    "settingpage_btn_click",
                    EventSpec.Rule("btnname", "推荐给朋友")
                )
                // The three labels are shown in this order, so the item positions
                // RecommendShareListener receives follow it. The sheet is shown with an empty tag.
                GeneralOptionsBottomDialog().run {
                    setTextList(
                        StringUtils.getString(R.string.share_to_wechat),
                        StringUtils.getString(R.string.share_to_wechat_moments),
                        StringUtils.getString(R.string.share_to_qq)
                    )
                    itemClickListener = RecommendShareListener(this@SettingActivity)
                    show(supportFragmentManager, "")
                }
            }
            //  用户协议
            ClickEvent.ACTION_AGREEMENT -> {
                // 用户协议 埋点
                AnalyticsFacade.trackEvent(
                    "settingpage_btn_click",
                    EventSpec.Rule("btnname", "用户协议")
                )
                // Both legal rows call WebViewActivity.start with null for the second and fourth
                // arguments and differ only in the page address.
                WebViewActivity.start(
                    this, null,
                    "https://app.example/terms/user_agreement.html", null
                )
            }
            //  隐私政策
            ClickEvent.ACTION_PRIVACY -> {
                // 隐私政策 埋点
                AnalyticsFacade.trackEvent(
                    "settingpage_btn_click",
                    EventSpec.Rule("btnname", "隐私政策")
                )
                WebViewActivity.start(
                    this, null,
                    "https://app.example/terms/personal_information_protection_policy.html", null
                )
            }
        }
    }

    override fun initData() {
        // channelName ends up holding the app's label as the package manager reports it. It stays
        // empty if the package name is blank or the lookup throws NameNotFoundException.
        var pkgName = Utils.getApp().packageName
        var channelName = ""
        if (!StringUtils.isSpace(pkgName)) {
            try {
                val pm: PackageManager = Utils.getApp().packageManager
                val packageInfo = pm.getPackageInfo(pkgName, 0)
                channelName = packageInfo?.applicationInfo?.loadLabel(pm).toString()
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
        }
        var appVersion = AppUtils.getAppVersionName()
        // BUILD_TIME is read from the application's manifest meta-data. A NameNotFoundException
        // gives an empty string, and any other failure, such as a null meta-data bundle, is caught
        // by the Throwable branch and also gives an empty string.
        var buildTime = try {
            val appInfo: ApplicationInfo = application.packageManager.getApplicationInfo(
                Utils.getApp().packageName, PackageManager.GET_META_DATA
            )
            appInfo.metaData.getString("BUILD_TIME").toString()
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            ""
        } catch (e: Throwable) {
            ""
        }

        // The build info is cast to MapBuildInfo and its values map is read with the
        // "string"/"eva_build_number" key, so this line needs Eva to return that type.
        val buildInfo = Eva.getBuildInfo(AppApplication.instance())
        // The version line is joined as label, then " V" and the version, then build time and
        // build number each in parentheses. For example, label App, version 1.2, build time b and
        // build number 7 give "App V1.2 (b) (7)".
        var buildNumber: String? =
            (buildInfo as MapBuildInfo).values[BuildInfoKeys.of("string", "eva_build_number")] as String?
        binding.tvVersion.setText(channelName + " V" + appVersion + " (" + buildTime + ")" + " (" + buildNumber + ")")
    }

    override fun initView() {
        binding.run {
            topActionBar.run {
                setTitleText(StringUtils.getString(R.string.base_setting))
                // The back arrow goes through handleClickEvent like the rows, so it only finishes
                // the activity.
                setOnClickListenerBack {
                    handleClickEvent(ClickEvent.ACTION_LEFT)
                }
            }
            // Each row here is paired with one ClickEvent code. Adding a row needs a new distinct
            // code and a branch in handleClickEvent.
            layoutEditInfo.setOnClickListener {
                handleClickEvent(ClickEvent.ACTION_EDIT_INFO)
            }
            layoutFeedback.setOnClickListener {
                handleClickEvent(ClickEvent.ACTION_FEED_BACK)
            }
            layoutAccountManager.setOnClickListener {
                handleClickEvent(ClickEvent.ACTION_ACCOUNT_MANAGER)
            }
            layoutRecommend.setOnClickListener {
                handleClickEvent(ClickEvent.ACTION_RECOMMEND)
            }
            layoutPrivacy.setOnClickListener {
                handleClickEvent(ClickEvent.ACTION_PRIVACY)
            }
            layoutAgreement.setOnClickListener {
                handleClickEvent(ClickEvent.ACTION_AGREEMENT)
            }
            layoutNoticeManager.setOnClickListener {
                handleClickEvent(ClickEvent.ACTION_NOTICE_MANAGER)
            }
            layoutClearCache.setOnClickListener {
                // 点击"清除缓存"埋点
                AnalyticsFacade.trackEvent(
                    "settingpage_btn_click",
                    EventSpec.Rule("btnname", "清除缓存")
                )
                // Glide's disk cache must be cleared off the main thread, so the clearing runs on
                // the io scheduler and only the toast is posted back to the main thread. The
                // observable emits once, so the toast shows only after clearDiskCache returns.
                run {
                    Observable.create<Any> {
                        Glide.get(this@SettingActivity).clearDiskCache()
                        it.onNext(true)
                    }
                }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        ToastUtils.showShort(R.string.setting_cleared_cache)
                    }
            }
            layoutLogout.setOnClickListener {
                // 点击"退出登录"埋点
                AnalyticsFacade.trackEvent(
                    "settingpage_btn_click",
                    EventSpec.Rule("btnname", "退出登录")
                )
                // The confirm action logs out through AccountHelper and then finishes this screen.
                // The cancel action is an empty lambda, and the two button labels follow the two
                // actions in the same order.
                GeneralOptionsCenterDialog.create(
                    null, StringUtils.getString(R.string.setting_exit_current_account),
                    {
                        AccountHelper.logout()
                        finish()
                    }, {},
                    StringUtils.getString(R.string.base_confirm), StringUtils.getString(R.string.base_cancel)
                ).show(supportFragmentManager, null)
            }
        }
    }

    /**
     * Left empty because every listener is attached in initView.
     */
    override fun initListener() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // super runs first so the base class sees each result before it is handed on.
        super.onActivityResult(requestCode, resultCode, data)
        // the share targets' replies reach the recommend sheet's listener through the share SDK
        ShareHandlers.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The codes only need to be distinct for the when in handleClickEvent. Their numbers carry no
     * order and are only compared there.
     */
    private object ClickEvent {
        const val ACTION_EDIT_INFO = 2
        const val ACTION_FEED_BACK = 4
        const val ACTION_ACCOUNT_MANAGER = 3
        const val ACTION_NOTICE_MANAGER = 1
        const val ACTION_RECOMMEND = 5
        const val ACTION_PRIVACY = 7
        const val ACTION_AGREEMENT = 6
        const val ACTION_LEFT = 0
    }

    companion object
}
