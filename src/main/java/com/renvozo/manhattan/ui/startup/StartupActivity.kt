/*
 * Splash flow that gates entry on a stored consent flag. initData reads the boolean
 * "sp_user_law_allowed" and, after a posted delay, either requests runtime permissions or opens
 * StartupUserAllowLawActivity for a result with request code 100. When that screen returns,
 * onActivityResult starts the same permission request. A grant opens MainActivity and finishes,
 * while a denial only finishes. onCreate and onNewIntent both finish the activity whenever the
 * push handler's handleIntent returns true for the delivered intent.
 */
package com.renvozo.manhattan.ui.startup

import android.Manifest
import android.content.Intent
import android.os.Bundle
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.ActivityStartupBinding
import com.renvozo.manhattan.libcore.base.BaseVMActivity
import com.renvozo.bradeza.sdk.MeituPush
import com.blankj.utilcode.util.SPUtils
import com.renvozo.manhattan.ui.home.MainActivity
import com.yanzhenjie.permission.AndPermission

/**
 * 启动（Splash）页面：首次启动时显示用户隐私法规页面，并申请所需权限
 */
class StartupActivity : BaseVMActivity<ActivityStartupBinding>(R.layout.activity_startup) {

    companion object {
        /**
         * Spread as varargs into the single AndPermission request built in requestPermissions.
         */
        private val PERMISSIONS = arrayOf<String>(
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )

        /**
         * Both delays are milliseconds for handler.postDelayed: 3000 ms when consent was already
         * stored, and 2000 ms before showing the consent screen.
         */
        private var launchDelay = 3000L
        private var fallbackLaunchDelay = 2000L
    }

    override fun initView() {
    }

    override fun initListener() {
    }

    override fun initData() {
        // 如果没有显示过用户隐私法规，跳转至显示用户隐私法规页面
        val userLawAllowed: Boolean = SPUtils.getInstance().getBoolean("sp_user_law_allowed", false)
        if (userLawAllowed) {
            handler.postDelayed({
                requestPermissions()
            }, launchDelay.toLong())
        } else {
            // A delay of zero or less skips posting and opens the consent screen at once; with the
            // current value of 2000 the posted branch runs.
            if (fallbackLaunchDelay > 0) {
                handler.postDelayed({
                    startActivityForResult(
                        Intent(
                            this,
                            StartupUserAllowLawActivity::class.java
                        ), 100
                    )
                }, fallbackLaunchDelay.toLong())
            } else {
                startActivityForResult(
                    Intent(
                        this,
                        StartupUserAllowLawActivity::class.java
                    ), 100
                )
            }
        }
    }

    private fun requestPermissions() {
        // 授权成功与被拒绝时的回调
        AndPermission.with(this).runtime().permission(*PERMISSIONS)
            .onGranted { MainActivity.start(this, null); finish() }
            .onDenied { finish() }
            .start()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code is not checked, so any return from the consent screen under request code
        // 100 leads to the permission request.
        if (requestCode == 100) {
            requestPermissions();
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (MeituPush.handleIntent(applicationContext, intent)) {
            finish()
        }
    }

    /**
     * Intents delivered to an already running instance get the same check as the launching intent
     * in onCreate.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (MeituPush.handleIntent(applicationContext, intent)) {
            finish()
        }
    }
}
