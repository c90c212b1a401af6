/*
 * Base activity whose onCreate sets the layout from getLayoutId, then calls initViews and
 * initListeners in that order, then makes the status bar translucent with light styling.
 * Subclasses supply the three abstract hooks.
 */
package com.renvozo.manhattan.libcore.base

import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.statusbar.StatusBarUtils
import java.util.UUID

/**
 * Description:  Activity基类
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * Set in onStart from elapsedRealtime, so it counts from the latest start and ignores
     * wall-clock changes.
     */
    private var startTime: Long = 0

    abstract fun getLayoutId(): Int

    abstract fun initViews()

    abstract fun initListeners()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UUID.randomUUID().toString()
        // The content view is set before initViews, so subclasses can find views by id there.
        setContentView(getLayoutId())
        initViews()
        initListeners()
        // 6.0及以上状态栏完全透明，低版本使用默认透明度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtils.setTranslucentStatusBar(window, 0f)
        } else {
            StatusBarUtils.setTranslucentStatusBar(window, 0.2f)
        }
        StatusBarUtils.setLightStatusBar(window)
    }

    override fun onStart() {
        super.onStart()
        startTime = SystemClock.elapsedRealtime()
    }

    override fun onStop() {
        super.onStop()
        val activityStayTime = SystemClock.elapsedRealtime() - startTime
    }


    @JvmOverloads
    fun setHeightAndPadding(view: View?) {
        // A null view is ignored; otherwise the status bar helper adjusts its padding against this
        // activity.
        if (view == null) {
            return
        }
        StatusBarUtils.addStatusBarPadding(this, view)
    }

    fun setPadding(view: View?) {
        if (view == null) {
            return
        }
        StatusBarUtils.setPadding(this, view)
    }
}
