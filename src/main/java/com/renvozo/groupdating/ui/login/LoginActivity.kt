/*
 * Login screen. On start it closes all other activities and requests phone-state permission, and
 * tapping the image opens the login flow. Two EventBus event types both lead to onLoginSuccess,
 * which binds the push UID, logs into IM, reloads the user profile and reports the login. EventBus
 * registration lasts from onCreate to onDestroy.
 */
package com.renvozo.groupdating.ui.login

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.renvozo.groupdating.R
import com.renvozo.groupdating.databinding.ActivityLoginBinding
import com.renvozo.groupdating.libcore.base.BaseVMActivity
import com.renvozo.groupdating.libcore.teemo.TeemoUtil
import com.renvozo.groupdating.ui.profile.UserViewModel
import com.renvozo.groupdating.utils.thirdparty.im.TIMUtils
import com.renvozo.bradeza.sdk.MeituPush
import com.yanzhenjie.permission.AndPermission
import account.params.ActivityNameHolder
import account.params.ActivitySubtitle
import app.download.permission.ClickHolder
import app.download.permission.UserInfo
import app.devops.settings.ui.DevOpsShaker
import ui.login.listeners.LoginRefreshAction
import ui.login.listeners.LoginResultObserver
import ui.login.listeners.LoginSyncAction
import com.renvozo.groupdating.libcore.ext.clickWithTrigger as clicks
import com.blankj.utilcode.util.ActivityUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 登录页面
 */
class LoginActivity : BaseVMActivity<ActivityLoginBinding>(R.layout.activity_login) {
    /**
     * Provided by Koin and scoped to this activity. Its userLiveData is observed in initListener
     * and refreshed by getUserSelf in onLoginSuccess.
     */
    private val userViewModel: UserViewModel by viewModel()

    companion object {

        private val requiredPermissions = arrayOf(
            Manifest.permission.READ_PHONE_STATE
        )


        fun start(context: Context) {
            context.startActivity(Intent(context, LoginActivity::class.java))
        }
    }

    override fun initListener() {
        // The observer receives the activity itself so it can act on the screen. Using this as
        // owner stops delivery once the activity is destroyed.
        userViewModel.userLiveData.observe(this, LoginResultObserver(this))
    }

    fun onLoginSuccess() {
        // Repeats the cleanup from initData so only this activity remains when login completes.
        ActivityUtils.finishOtherActivities(LoginActivity::class.java)
        // 登录成功后绑定UID
        MeituPush.bindUid(UserInfo.getUserId())
        //登录IM
        TIMUtils.login()
        //获取用户信息
        userViewModel.getUserSelf()
        TeemoUtil.loginSuccess()
    }

    override fun initData() {
        ActivityUtils.finishOtherActivities(LoginActivity::class.java)
        // Grant and denial are handled by separate singleton actions, and start() shows the
        // runtime request.
        AndPermission.with(this).runtime().permission(requiredPermissions)
            .onGranted(LoginRefreshAction.INSTANCE)
            .onDenied(LoginSyncAction.INSTANCE)
            .start()
    }

    override fun initView() {
        DevOpsShaker.attachShakeListener(this)
        binding.imageView.clicks {
            ClickHolder.showLogin(this)
            TeemoUtil.loginClick()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here and unregistering in onDestroy keeps both subscribers active for the
        // whole life of the activity. EventBus rejects registering the same subscriber twice.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    /**
     * Delivered on the main thread because onLoginSuccess finishes activities and drives the view
     * model.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ActivitySubtitle) {
        onLoginSuccess()
    }

    /**
     * The second event type takes the same success path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ActivityNameHolder) {
        onLoginSuccess()
    }
}
