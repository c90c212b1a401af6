/*
 * Runs the launch screen: on first launch it opens the agreement page after a delay, and once that
 * page returns it requests runtime permissions before trying again. Otherwise it routes to the
 * home screen or to the invitation code screen. Routing waits for two things: a 200 ms timer, and
 * the invitation status from the cached preference or the view model. The flags gidStatusReceived
 * and routeDue let whichever of the two comes second perform the route, and it happens once.
 */
package com.renvozo.manhattan.kt.ui.startup

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.StringUtils
import com.renvozo.manhattan.R
import com.renvozo.manhattan.kt.ui.home.MainActivity
import com.renvozo.manhattan.libcore.base.BaseVMActivity
import com.yanzhenjie.permission.AndPermission
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 启动页
 */
class StartupActivity : BaseVMActivity() {
    companion object {
        private val TAG = StartupActivity::class.java.simpleName
        private val PERMISSIONS = arrayOf(
            "android.permission.READ_PHONE_STATE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"
        )
        private var delayMillis: Long = 3000L
    }

    private val viewModel: StartupViewModel by viewModel()
    private val handler = Handler(Looper.getMainLooper())

    override fun observeViewModel() {
        // Records every status value, but routes here only when the timer has already fired and
        // left routeDue set. It clears the flag first so later values do not route again.
        viewModel.gidStatus.observe(this, Observer<String> { string ->
            Log.d(TAG, "onGidStatus : $string")
            gidStatus = string
            gidStatusReceived = true
            if (routeDue) {
                routeDue = false
                routeByGidStatus()
            }
        })

    }


    override fun initView() {
        setContentView(R.layout.activity_startup)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 100 is the agreement page. Whatever its result, permissions are requested
        // next. A grant reruns initData, which opens the agreement page again if the allowed flag
        // is still unset.
        if (requestCode == 100) {
            AndPermission.with(this)
                .runtime()
                .permission(*PERMISSIONS)
                .onGranted { initData() }
                .onDenied { finish() }
                .start()
        }
    }

    private var gidStatus: String? = null
    private var gidStatusReceived = false
    private var routeDue = false

    override fun initData() {
        if (!SPStaticUtils.getBoolean("sp_user_law_allowed", false)) {
            // 没有允许过
            val delay: Long? = 2000L
            if (delay != null && delay > 0) {
                // 延迟后打开用户协议页
                handler.postDelayed({
                    startActivityForResult(
                        Intent(this, StartupUserAllowLawActivity::class.java),
                        100
                    )
                }, delay)
            } else {
                startActivityForResult(
                    Intent(this, StartupUserAllowLawActivity::class.java),
                    100
                )
            }

        } else {
            // 按邀请状态进入首页或邀请码页
            handler.postDelayed({
                // Runs 200 ms after being scheduled. If no status has arrived by then, routing
                // waits for the status to arrive.
                if (gidStatusReceived) {
                    routeByGidStatus()
                } else {
                    routeDue = true
                }
            }, 200)

            val s = SPStaticUtils.getString(
                "key_invitation_status",
                null as String?
            )
            // An empty cached status triggers an online request. A cached one is written into the
            // same LiveData, so both sources reach the observer above.
            if (StringUtils.isEmpty(s)) {
                viewModel.requestGidStatusOnline()
            } else {
                viewModel.gidStatus.value = s
            }
        }


    }

    private fun routeByGidStatus() {
        // A null value, or any value other than "true" with case ignored, leads to the code page;
        // for example, "TRUE" opens the home screen.
        if (gidStatus.equals("true", ignoreCase = true)) {
            startActivity(Intent(this, MainActivity::class.java))
        } else {
            startActivity(Intent(this, StartupCodeActivity::class.java))
        }
        finish()
    }

    override fun onDestroy() {
        // Drops pending delayed posts so that no screen is started after this one is gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

}
