/*
 * Base activity for data-binding screens. onCreate inflates the layout, sets the binding's
 * lifecycle owner, creates a main-thread handler and runs initView, initListener and initData in
 * that order. It then makes the status bar translucent. Each onResume checks for a push message
 * cached in the "_push" preferences. If the router accepts this activity, it routes to the message
 * URL and may report the click. Activity results are also passed to ShareHandlers, and helpers pad
 * title views by the status bar height.
 */
package com.renvozo.groupdating.libcore.base

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.View
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.statusbar.StatusBarUtils
import com.renvozo.groupdating.libcore.intent.IntentHandleActivity
import com.renvozo.bradeza.sdk.MeituPush
import com.renvozo.bradeza.sdk.info.PushChannel
import com.renvozo.bradeza.sdk.info.PushInfo
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import share.core.ShareHandlers
import java.util.UUID

abstract class BaseVMActivity<T : ViewDataBinding>(@LayoutRes val layoutId: Int) :
    AppCompatActivity() {
    /**
     * Taken from the runtime class, so it holds the subclass name.
     */
    protected val simpleName: String = javaClass.simpleName
    lateinit var binding: T
    private var startTime: Long = 0
    lateinit var handler: Handler
    /**
     * A new random id is made on every onCreate, so a recreated activity gets a fresh one.
     */
    private var sessionId: String? = null
    override fun onAttachedToWindow() {
        Log.d(this::class.simpleName, ">>>> onAttachedToWindow")
        super.onAttachedToWindow()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.d(this::class.simpleName, ">>>> onCreate")
        super.onCreate(savedInstanceState)
        // binding and handler are both set before the init calls, so subclasses may use them
        // inside initView, initListener and initData.
        this.binding = DataBindingUtil.setContentView(this, layoutId)
        binding.lifecycleOwner = this
        binding.lifecycleOwner = this
        sessionId = UUID.randomUUID().toString()
        handler= Handler(Looper.getMainLooper())
        initView()
        initListener()
        initData()
        // Status bar alpha is 0f on M and above and 0.2f below.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            StatusBarUtils.setTranslucentStatusBar(window,0f)
        }else{
            StatusBarUtils.setTranslucentStatusBar(window,0.2f)
        }

    }

    abstract fun initListener()

    abstract fun initView()

    abstract fun initData()

    override fun onDestroy() {
        Log.d(this::class.simpleName, ">>>> onDestroy")
        super.onDestroy()
        // Drops every pending callback and message of the handler, so posted work does not run
        // after destroy.
        handler?.removeCallbacksAndMessages(null)
    }

    override fun onDetachedFromWindow() {
        Log.d(this::class.simpleName, ">>>> onDetachedFromWindow")
        super.onDetachedFromWindow()
    }

    override fun onPause() {
        Log.d(this::class.simpleName, ">>>> onPause")
        super.onPause()
    }

    override fun onResume() {
        Log.d(this::class.simpleName, ">>>> onResume")
        super.onResume()
        // 处理缓存的推送消息
        val currantActivityClassName = javaClass.simpleName
        val pushJumpListener= IntentHandleActivity.pushListener
        pushJumpListener?.let {
            if (it.shouldRoute(currantActivityClassName)) {
                try {
                    // Runs only when is_exist_msg is stored as true. A missing is_push defaults to
                    // true.
                    if (SPUtils.getInstance("_push").getBoolean("is_exist_msg", false)) {
                        val isPush =
                            SPUtils.getInstance("_push").getBoolean("is_push", true)
                        val pushInfoJson =
                            SPUtils.getInstance("_push").getString("push_info", null)
                        val pushChannelJson =
                            SPUtils.getInstance("_push").getString("push_channel", null)
                        val info = GsonUtils.fromJson(
                            pushInfoJson, PushInfo::class.java
                        )
                        val channel = GsonUtils.fromJson(
                            pushChannelJson, PushChannel::class.java
                        )
                        // Clears the whole "_push" store before routing, so a later onResume does
                        // not handle the same message again. An exception thrown before this line
                        // leaves the data stored for the next onResume.
                        SPUtils.getInstance("_push").clear()
                        // The listener is read again, and routing goes to the parsed message's
                        // URL.
                        val it1= IntentHandleActivity.pushListener
                        it1?.let { it2->
                            it2.route(this, info.url, null)
                        }
                        // The click is reported to the push service only when is_push was true.
                        if (isPush) {
                            MeituPush.requestMsgClick(info, channel)
                        }
                    }
                } catch (e: java.lang.Exception) {
                    Log.w(IntentHandleActivity.TAG, "checkPushHandler exception :" + e.message)
                }
            }
        }
    }

    override fun onStart() {
        Log.d(this::class.simpleName, ">>>> onStart")
        super.onStart()
        // startTime is reset on every onStart with the elapsed-realtime clock.
        startTime=SystemClock.elapsedRealtime()
    }

    override fun onStop() {
        Log.d(this::class.simpleName, ">>>> onStop")
        super.onStop()
        val stopTime= SystemClock.elapsedRealtime()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result handling runs after super, and every result is passed on whatever its request
        // code.
        ShareHandlers.onActivityResult(requestCode,resultCode,data)
    }


    override fun onWindowFocusChanged(hasFocus: Boolean) {
        Log.d(this::class.simpleName, ">>>> onWindowFocusChanged:$hasFocus")
        super.onWindowFocusChanged(hasFocus)
    }

    /**
     * Does nothing for null.
     */
    open fun setHeightAndPadding(titleView: View?) {
        titleView?:return
        StatusBarUtils.addStatusBarPadding(this,titleView)
    }

    /**
     * Adds the status bar height to the view's current top padding; a top of 8px with a 24px bar
     * becomes 32px. A second call adds the height again.
     */
    open fun setPadding(titleView: View?) {
        titleView?:return
        val paddingLeft=titleView.paddingLeft
        val paddingTop=titleView.paddingTop
        titleView?.setPadding(paddingLeft,paddingTop+ StatusBarUtils.getStatusBarHeight(this),
            titleView.paddingRight,titleView.paddingBottom)
    }
}
