/*
 * Builds the settings screen, where each row's click records a settingpage_btn_click analytics
 * event with a btnname label and then opens a screen, web page or dialog. Most rows share
 * MenuClickListener, whose integer index selects the action, so the numbers passed in initViews
 * must match its when branches. The clear-cache row runs its work inside an Observable that emits
 * once, subscribing on one scheduler and observing on another. Logout first asks for confirmation
 * in a dialog. initListeners fills the version label, and onActivityResult passes every result to
 * ActivityResultHandler.
 */
package com.renvozo.manhattan.kt.ui.setting

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import com.blankj.utilcode.util.ThreadUtils
import com.renvozo.library.account.activity.AccountSdkWebViewActivity
import com.renvozo.manhattan.R
import com.renvozo.manhattan.kt.ui.account.AccountEditActivity
import com.renvozo.manhattan.kt.ui.notification.NotificationActivity
import com.renvozo.manhattan.kt.ui.web.WebViewActivity
import com.renvozo.manhattan.libcore.base.BaseActivity
import com.renvozo.manhattan.ui.widget.dialog.BaseBottomDialog
import com.renvozo.manhattan.ui.widget.dialog.BasicGeneralDialogFragment
import common.app.feature.main.ui.share.ShareDialogCallback
import common.app.feature.main.ui.web.WebConfig
import common.app.feature.main.user.UserManager
import common.app.library.account.session.AccountHelper
import common.app.library.analytics.EventTracker
import common.app.library.analytics.sdk.storage.model.EventParam
import common.app.platform.result.ActivityResultHandler
import f.j.a.a.a0
import f.j.a.a.d
import f.j.a.a.f0
import f.j.a.a.i0
import f.j.a.a.x
import kotlinx.android.synthetic.main.activity_setting.*
import l.b.l_2
import l.b.o_2

class SettingActivity : BaseActivity() {


    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }

    override fun initViews() {
        top_action_bar.setTitleText(x.a(R.string.base_setting))
        // Index 0 makes the back button finish the activity.
        top_action_bar.setOnClickListenerBack(MenuClickListener(0, this))


        // Each index here is the case MenuClickListener.onClick matches, so changing a number
        // changes which action the row runs.
        layout_edit_info.setOnClickListener(MenuClickListener(1, this))


        layout_account_manager.setOnClickListener(MenuClickListener(2, this))


        layout_notice_manager.setOnClickListener(MenuClickListener(3, this))


        layout_feedback.setOnClickListener(MenuClickListener(4, this))


        layout_recommend.setOnClickListener(MenuClickListener(5, this))


        layout_agreement.setOnClickListener(MenuClickListener(6, this))


        layout_privacy.setOnClickListener(MenuClickListener(7, this))


        layout_clear_cache.setOnClickListener {
            EventTracker.track("settingpage_btn_click", EventParam.Param("btnname", "清除缓存"))
            // The emitter sends a single true after the cache is cleared and never completes, so
            // the subscribe block below runs once per click when the work succeeds.
            l_2.create(o_2<Any> {
                // Clears the image disk cache; this has to run off the main thread
                val glide = f.k.a.b.a(this@SettingActivity as Context)
                // The guard throws if f.k.a.q.j.b() returns false, which stops the emission before
                // anything is cleared.
                if (!f.k.a.q.j.b()) {
                    throw IllegalArgumentException("You must call this method on a background thread")
                }
                glide.c.f_3.a().clear()
                it.onNext(true)
            })
                .subscribeOn(l.b.h0.a.a_4)
                .observeOn(l.b.x.a.a.a())
                .subscribe {
                    // The message comes from the setting_cleared_cache resource, and both branches
                    // post it through ThreadUtils.runOnUiThread.
                    try {
                        val cleared = String
                            .format(f0.a().resources.getText(R.string.setting_cleared_cache).toString(), null)
                        ThreadUtils.runOnUiThread(a0(cleared, 0))
                    } catch (e: Exception) {
                        val cleared = R.string.setting_cleared_cache.toString()
                        ThreadUtils.runOnUiThread(a0(cleared, 0))
                    }
                }
        }

        layout_logout.setOnClickListener {
            EventTracker.track("settingpage_btn_click", EventParam.Param("btnname", "退出登录"))
            // The dialog gets no title, a confirmation message, the two click handlers and the
            // confirm and cancel labels, in that order.
            BasicGeneralDialogFragment.newInstance(
                null,
                x.a(R.string.setting_exit_current_account),
                View.OnClickListener {
                    // The account is logged out before the screen finishes, so closing happens
                    // only after logout has been called.
                    AccountHelper.logout()
                    finish()
                },
                View.OnClickListener {
                    //do nothing
                },
                x.a(R.string.base_confirm),
                x.a(R.string.base_cancel)
            )
                .show(supportFragmentManager, null)
        }
    }

    override fun initListeners() {
        // Despite its name, this holds the application label read through PackageManager; it stays
        // an empty string if the lookup is skipped or the package is not found, and becomes null
        // if getPackageInfo returns null.
        val versionName: String? = run {
            val packageName = f0.a().packageName
            var appName: String? = ""
            // The label lookup runs only when i0.a(packageName) is false.
            if (!i0.a(packageName)) {
                try {
                    val pm = f0.a().packageManager
                    val pi = pm.getPackageInfo(packageName, 0)
                    appName = if (pi == null) null else pi.applicationInfo.loadLabel(pm).toString()
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }

            }
            appName
        }

        val versionCode = d.c()
        // Kotlin string concatenation turns a null label into the text "null": a label "App" with
        // code 12 shows "App v12", while a null label shows "null v12".
        tv_version.text = versionName + " v" + versionCode

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every request code is forwarded, not only those of activities this screen started.
        ActivityResultHandler.handle(requestCode, resultCode, data)
    }

    /**
     * host is typed Any and cast to SettingActivity in each branch, so any other host type fails
     * with ClassCastException; indices 0 to 7 are handled and any other value throws.
     */
    private class MenuClickListener(private val index: Int, private val host: Any) : View.OnClickListener {

        override fun onClick(v: View) {
            when (index) {
                0 -> (host as SettingActivity).finish()
                1 -> {
                    EventTracker.track("settingpage_btn_click", EventParam.Param("btnname", "资料编辑"))
                    val context: Context = host as SettingActivity
                    context.startActivity(Intent(context, AccountEditActivity::class.java))
                }
                2 -> {
                    EventTracker.track("settingpage_btn_click", EventParam.Param("btnname", "账号管理"))
                    // Opens the account SDK web view at the "index.html#/account" route, passing
                    // the extras AccountHelper builds.
                    AccountSdkWebViewActivity.start(host as SettingActivity, AccountHelper.instance.webViewExtra(), "index.html#/account", null)
                }
                3 -> {
                    EventTracker.track("settingpage_btn_click", EventParam.Param("btnname", "消息通知"))
                    val context: Context = host as SettingActivity
                    context.startActivity(Intent(context, NotificationActivity::class.java))
                }
                4 -> {
                    EventTracker.track("settingpage_btn_click", EventParam.Param("btnname", "意见反馈"))
                    run {
                        // Each field is null when there is no current user; UserManager.user() is
                        // read separately for each of the three.
                        val uid = UserManager.user()?.uid?.toString()
                        val avatar = UserManager.user()?.avatar
                        val nickname = UserManager.user()?.nickname
                        SettingFeedBackActivity.FeedBackLauncher.start(host as SettingActivity, uid, avatar, nickname)
                    }
                }
                5 -> {
                    EventTracker.track("settingpage_btn_click", EventParam.Param("btnname", "推荐给朋友"))
                    showShareDialog(host as SettingActivity)
                }
                6 -> {
                    EventTracker.track("settingpage_btn_click", EventParam.Param("btnname", "用户协议"))
                    // The agreement and privacy rows both use WebViewActivity and differ only in
                    // the WebConfig URL.
                    WebViewActivity.start(host as SettingActivity, null, WebConfig.USER_AGREEMENT, null)
                }
                7 -> {
                    EventTracker.track("settingpage_btn_click", EventParam.Param("btnname", "隐私政策"))
                    WebViewActivity.start(host as SettingActivity, null, WebConfig.PRIVATE_POLICY, null)
                }
                else -> {
                    throw NullPointerException()
                }
            }
        }
    }

    companion object {

        private val TAG = SettingActivity::class.java.simpleName

        /**
         * Offers three share targets in the listed order, handled by a ShareDialogCallback built
         * around the activity, and shows the dialog under an empty tag.
         */
        fun showShareDialog(activity: SettingActivity) {
            val dialog = BaseBottomDialog()
            dialog.setItems(
                x.a(R.string.share_to_wechat),
                x.a(R.string.share_to_wechat_moments),
                x.a(R.string.share_to_qq)
            )
            dialog.callback = ShareDialogCallback(activity)
            dialog.show(activity.supportFragmentManager, "")
        }
    }
}
