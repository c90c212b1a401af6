/*
 * Hosts the one-tap bind dialog. onCreate reads an optional UI mode and bind data from the
 * launching intent, falling back to CANCEL_AND_BIND when no mode is given. It copies both into the
 * arguments of a QuickBindDialogFragment and shows that fragment in the R.id.ll_login container. A
 * receiver registered with EventBus in onCreate and unregistered in onDestroy closes the screen on
 * exit, skip and login-other events. It also closes the screen on ActivityFinisher events whose
 * enabled flag is true. The companion start method builds the matching intent and adds only the
 * extras that are non-null.
 */
package com.renvozo.library.account.activity.screen.bind

import com.renvozo.library.account.event.login.LoginOtherEvent

import org.greenrobot.eventbus.EventBus

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.renvozo.library.account.R
import com.renvozo.library.account.activity.DialogTheme
import com.renvozo.library.account.activity.screen.AccountSdkFragmentTransactionActivity
import com.renvozo.library.account.activity.screen.fragment.QuickBindDialogFragment
import com.renvozo.library.account.bean.AccountSdkBindDataBean
import com.renvozo.library.account.common.enums.BindUIMode

import account.params.ActivityFinisher
import account.params.ActivityConfig
import account.params.ActivityFlagHolder
import app.account.flow.KeyboardUtils

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode


/**
 * 一键绑定弹窗页面
 */
@DialogTheme
class AccountQuickBindDialogActivity : AccountSdkFragmentTransactionActivity() {

    /**
     * The same instance must be passed to register and unregister, so it is held for the
     * activity's whole lifetime.
     */
    private val eventReceiver = EventReceiver()

    override fun getContainerId(): Int {
        return R.id.ll_login
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //注册事件监听
        EventBus.getDefault().register(eventReceiver)
        setContentView(R.layout.accountsdk_login_screen_activity)

        // Both casts are to nullable types, so a missing extra yields null instead of throwing.
        val uiMode = intent.getSerializableExtra("EXTRA_BIND_UI_MODE") as BindUIMode?
        val bindData = intent.getSerializableExtra("bind_data") as AccountSdkBindDataBean?
        val quickBindDialogFragment = QuickBindDialogFragment()
        val bundle = Bundle()
        // The fragment always receives a mode; for example, a null mode becomes CANCEL_AND_BIND.
        bundle.putSerializable("EXTRA_BIND_UI_MODE", uiMode ?: BindUIMode.CANCEL_AND_BIND)
        if (bindData != null) {
            bundle.putSerializable("bind_data", bindData)
        }
        quickBindDialogFragment.arguments = bundle
        pushFragment(quickBindDialogFragment)

        // commitNowAllowingStateLoss runs the replace synchronously and does not throw if the
        // state has already been saved.
        supportFragmentManager.beginTransaction()
            .replace(R.id.ll_login, quickBindDialogFragment)
            .commitNowAllowingStateLoss()
    }

    override fun onDestroy() {
        super.onDestroy()
        //取消事件监听
        EventBus.getDefault().unregister(eventReceiver)
    }

    override fun onStop() {
        super.onStop()
        // Any throwable from hiding the keyboard is swallowed so that onStop always completes.
        try {
            KeyboardUtils.hideSoftInput(this)
        } catch (throwable: Throwable) {
        }

    }

    inner class EventReceiver {

        //退出事件
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onExitEvent(event: ActivityConfig) {
            finish()
        }

        //确认绑定事件
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onEventBind(event: ActivityFinisher?) {
            // Both this method and onSuccessEvent subscribe to ActivityFinisher, so one post
            // reaches both; finish runs only when the event is non-null and enabled is true.
            if (event?.enabled == true) finish()
        }

        //跳过绑定
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onSkipEvent(event: ActivityFlagHolder) {
            finish()
        }

        //绑定成功
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onSuccessEvent(event: ActivityFinisher) {
            if (event.enabled) {
                finish()
            }
        }

        //登录其他账号
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onEventLoginOther(event: LoginOtherEvent) {
            finish()
        }
    }

    override fun getStackId(): Int {
        return 11
    }

    companion object {

        /**
         * 一键绑定弹窗
         *
         * @param context context
         * @param uiMode 按钮逻辑，整体展示UI，交互逻辑
         */
        @JvmStatic
        fun start(context: Context, uiMode: BindUIMode?, quickBindDataBean: AccountSdkBindDataBean?) {
            val intent = Intent(context, AccountQuickBindDialogActivity::class.java)
            if (uiMode != null) {
                intent.putExtra("EXTRA_BIND_UI_MODE", uiMode)
            }
            if (quickBindDataBean != null) {
                intent.putExtra("bind_data", quickBindDataBean)
            }
            // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK;
            // assigning flags replaces any flags set earlier.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }

    }
}
