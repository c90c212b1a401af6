/*
 * Base activity that inflates a data-binding layout, then runs the subclass hooks initView,
 * initListener and initData, in that order, before setting up the status bar and window. Lifecycle
 * callbacks log each step. When getPageInfo returns a value, the activity reports to Analytics:
 * start on resume and stop on pause. onStart and onStop time how long the page is shown, and a
 * main-looper handler lives until onDestroy clears its queue.
 */
package com.renvozo.manhattan.libcore.base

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

import com.renvozo.manhattan.libcore.intent.IntentHandleActivity

import java.util.UUID

import app.common.activity.result.FaceToolsUtils
import app.statusbar.StatusBarUtils

abstract class BaseVMActivity<T : ViewDataBinding> constructor(@LayoutRes val layoutId: Int) :
    AppCompatActivity() {

    /**
     * Assigned in onCreate before the init hooks run, so reading it earlier throws for an
     * uninitialized lateinit.
     */
    lateinit var binding: T
    val className = this.javaClass.simpleName

    protected var startTime: Long = 0
    /**
     * Milliseconds from the latest onStart to onStop; e.g. start at 10000 and stop at 13500 give
     * 3500, and elapsedRealtime ignores wall-clock changes.
     */
    protected var stayDuration: Long = 0

    lateinit var handler: Handler
    /**
     * A fresh random value is made on every onCreate, so a recreated activity gets a new one.
     */
    protected var uuid: String? = null

    /**
     * The default null turns off the Analytics calls in onResume and onPause.
     */
    open fun getPageInfo(): PageInfo? {
        return null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result reaches FaceToolsUtils after the superclass has handled it.
        FaceToolsUtils.onActivityResult(requestCode, resultCode, data)
    }

    override fun onAttachedToWindow() {
        Log.d(this::class.simpleName, ">>>> onAttachedToWindow")
        super.onAttachedToWindow()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.d(this::class.simpleName, ">>>> onCreate")
        super.onCreate(savedInstanceState)
        // Must come before initView, since subclasses use binding there.
        binding = DataBindingUtil.setContentView(this, layoutId)
        binding.lifecycleOwner = this
        uuid = UUID.randomUUID().toString()

        handler = Handler(Looper.getMainLooper())

        initView()
        initListener()
        initData()
        // The translucent status bar is applied only after the init hooks, with 0f on API 23 and
        // up and 0.2f below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtils.setTranslucentStatusBar(window, 0f)
        } else {
            StatusBarUtils.setTranslucentStatusBar(window, 0.2f)
        }
        // Runs last, so an override acts on top of the translucent status bar setup; by default it
        // makes the status bar light.
        setupWindow()
    }

    override fun onDestroy() {
        Log.d(this::class.simpleName, ">>>> onDestroy")
        super.onDestroy()

        // A null token removes every pending callback and message, so nothing posted to handler
        // runs after destroy.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onDetachedFromWindow() {
        Log.d(this::class.simpleName, ">>>> onDetachedFromWindow")
        super.onDetachedFromWindow()
    }

    override fun onPause() {
        Log.d(this::class.simpleName, ">>>> onPause")
        super.onPause()
        getPageInfo()?.let {
            Analytics.onStop(it.pageName, it.duration)
        }
    }

    override fun onResume() {
        Log.d(this::class.simpleName, ">>>> onResume")
        super.onResume()

        IntentHandleActivity.checkPushHandler(this::class.java.simpleName, this)

        getPageInfo()?.let {
            Analytics.onStart(it.pageName, it.duration)
        }
    }

    override fun onStart() {
        Log.d(this::class.simpleName, ">>>> onStart")
        super.onStart()
        startTime = SystemClock.elapsedRealtime()
    }

    override fun onStop() {
        Log.d(this::class.simpleName, ">>>> onStop")
        super.onStop()
        stayDuration = SystemClock.elapsedRealtime() - startTime
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        Log.d(this::class.simpleName, ">>>> onWindowFocusChanged:${hasFocus}")
        super.onWindowFocusChanged(hasFocus)
    }

    abstract fun initView();

    abstract fun initListener();

    abstract fun initData();

    open fun setHeightAndPadding(titleView: View?) {
        if (null == titleView)
            return

        StatusBarUtils.addStatusBarPadding(this, titleView)
    }

    /**
     * Each call adds the status bar height again, so it must run once per view; e.g. top padding 8
     * px with a 24 px bar becomes 32, then 56 on a second call.
     */
    open fun setPadding(titleView: View?) {
        if (null == titleView) {
            return
        }

        titleView.setPadding(
            titleView.paddingLeft,
            titleView.paddingTop + StatusBarUtils.getStatusBarHeight(this),
            titleView.paddingRight,
            titleView.paddingBottom
        )
    }

    open fun setupWindow() {
        StatusBarUtils.setLightStatusBar(window)
    }
}
