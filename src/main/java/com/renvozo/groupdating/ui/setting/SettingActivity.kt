/*
 * Builds the settings screen: it shows the app label and version, starts loading the stored user
 * through UserViewModel, and connects each row to an action. The account row opens the account web
 * page, and the FAQ, user agreement and privacy rows open pages in WebViewActivity. The cache row
 * clears Glide's disk cache on an IO thread and shows a toast on the main thread. The logout row
 * first asks for confirmation in a dialog. Every row click is attached through clickWithTrigger,
 * imported as clickWithThrottle.
 */
package com.renvozo.groupdating.ui.setting

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import com.blankj.utilcode.util.ToastUtils
import com.renvozo.groupdating.R
import com.renvozo.groupdating.databinding.ActivitySettingBinding
import com.renvozo.groupdating.libcore.base.BaseVMActivity
import com.renvozo.groupdating.ui.profile.UserViewModel
import com.renvozo.groupdating.ui.web.WebViewActivity
import com.renvozo.groupdating.widget.CommonTitleBar
import com.renvozo.groupdating.widget.dialog.CommonCenterDialog
import com.renvozo.library.account.activity.AccountSdkWebViewActivity
import app.account.event.AccountSdkFacade
import app.dialog.listener.ConfirmCallback
import com.renvozo.groupdating.libcore.ext.clickWithTrigger as clickWithThrottle
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.bumptech.glide.util.Util
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.koin.androidx.viewmodel.ext.android.getViewModel
import kotlin.LazyThreadSafetyMode

/**
 * 设置界面
 */
class SettingActivity : BaseVMActivity<ActivitySettingBinding>(R.layout.activity_setting) {

    /**
     * LazyThreadSafetyMode.NONE skips locking, so the view model must first be read from a single
     * thread; here only initData reads it.
     */
    private val userViewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel<UserViewModel>() }

    override fun initData() {
        val packageName = Utils.getApp().packageName
        // A blank package name or a NameNotFoundException both give an empty label, and a null
        // PackageInfo gives a null label.
        val appName: String? = if (!StringUtils.isSpace(packageName)) {
            try {
                val packageManager = Utils.getApp().packageManager
                val packageInfo: PackageInfo? = packageManager.getPackageInfo(packageName, 0)
                if (packageInfo == null) null else packageInfo.applicationInfo.loadLabel(packageManager).toString()
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                ""
            }
        } else {
            ""
        }
        // For example, the label "App" gives "App V" followed by the AppUtils.getAppVersionName() value.
        binding.tvVersion.text = StringBuilder().append(appName).append(" V").append(AppUtils.getAppVersionName()).toString()
        // Starts loading the stored user into the shared UserViewModel.
        userViewModel.loadUserFromDatabase()
    }

    override fun initView() {
        binding.titleBar.setOnTitleBarListener(object : CommonTitleBar.TitleBarListener() {
            override fun onLeftClick() {
                finish()
            }
        })

        // Opens the account page by joining the account SDK's configured base URL with the
        // fragment path "index.html#/account".
        binding.rlAccountDetail.clickWithThrottle {
            AccountSdkWebViewActivity.launchWebView(
                    this,
                    AccountSdkFacade.config.getBaseUrl(),
                    "index.html#/account",
                    null)
        }

        binding.rlFaq.clickWithThrottle {
            WebViewActivity.start(this, "https://support.qq.com/products/YOUR_PRODUCT_ID/faqs-more?")
        }

        binding.rlUserProtocol.clickWithThrottle {
            WebViewActivity.start(this, "https://app.example/terms/user_agreement.html")
        }

        binding.rlPrivacyPolicy.clickWithThrottle {
            WebViewActivity.start(this, "https://app.example/terms/\u4e2a\u4eba\u4fe1\u606f\u4fdd\u62a4\u653f\u7b56.html")
        }

        binding.rlClearCache.clickWithThrottle {
            // Glide's clearDiskCache has to run off the main thread, so
            // subscribeOn(Schedulers.io()) runs this block on an IO thread and observeOn moves the
            // reply back to the main thread for the toast.
            Observable.create<Boolean> { emitter ->
                val glide = Glide.get(this)
                // This guard stops the stream with an error instead of emitting when the block is
                // not on a background thread, so no toast is shown in that case.
                if (!Util.isOnBackgroundThread()) {
                    throw IllegalArgumentException("You must call this method on a background thread")
                }
                glide.clearDiskCache()
                emitter.onNext(true)
            }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // The toast runs only after the single true emission, so it only appears
                        // once the disk cache has been cleared.
                        ToastUtils.showShort(R.string.setting_cleared_cache)
                    }
        }

        binding.rlLogout.clickWithThrottle {
            val dialog = CommonCenterDialog.create("提示",
                    StringUtils.getString(R.string.setting_exit_current_account),
                    StringUtils.getString(R.string.base_confirm),
                    StringUtils.getString(R.string.base_cancel))
            // Logout happens only through the dialog's confirm callback, not on the row click
            // itself.
            dialog.listener = ConfirmCallback { AccountSdkFacade.logout() }
            dialog.show(supportFragmentManager, null)
        }
    }

    override fun initListener() {
    }

    companion object {
        
        /**
         * Starts the screen with a bare intent, since this screen reads no extras.
         */
        fun start(context: Context) {
            val intent = Intent(context, SettingActivity::class.java)
            context.startActivity(intent)
        }
    }

}
