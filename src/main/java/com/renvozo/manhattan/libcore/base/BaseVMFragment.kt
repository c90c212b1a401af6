/*
 * Base fragment that inflates a data-binding layout in onCreateView, then runs initView, initData
 * and initListener, in that order, once the view exists. Visibility comes from three sources: show
 * and hide, the user-visible hint, and resume or pause. Each one pushes the state to
 * PageVisibility. When getPageInfo returns a value, each one also reports start or stop to
 * Analytics. Hide and hint changes report only while the fragment is resumed, and resume and pause
 * report only when the fragment is not hidden and has the hint, so each start is paired with a
 * stop.
 */
package com.renvozo.manhattan.libcore.base

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment

import app.statusbar.StatusBarUtils
import com.blankj.utilcode.util.KeyboardUtils

/**
 * Passing layoutId to Fragment has no effect on inflation, because onCreateView is overridden and
 * inflates through DataBindingUtil.
 */
abstract class BaseVMFragment<T : ViewDataBinding> constructor(@LayoutRes val layoutId: Int) :
    Fragment(layoutId) {

    lateinit var binding: T
    val className = this.javaClass.simpleName

    /**
     * Holds the latest onHiddenChanged value so onPause and onResume can skip reports for a hidden
     * fragment.
     */
    protected var hidden: Boolean = false

    open fun getPageInfo(): PageInfo? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.d(this::class.simpleName, ">>>> onCreate")
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Log.d(this::class.simpleName, ">>>> onCreateView")

        // attachToRoot is false because the fragment manager adds the root to the container
        // itself.
        binding = DataBindingUtil.inflate(inflater, layoutId, container, false)
        binding.lifecycleOwner = this

        return binding.root
    }

    override fun onDestroy() {
        Log.d(this::class.simpleName, ">>>> onDestroy")
        super.onDestroy()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        Log.d(this::class.simpleName, ">>>> onHiddenChanged ${hidden}")
        super.onHiddenChanged(hidden)
        this.hidden = hidden
        notifyVisibility(!hidden)

        // A paused fragment does not report hide or show changes, because its later onResume or
        // onPause handles them.
        getPageInfo()?.takeIf {
            isResumed
        }?.let {
            if (hidden)
                reportPageStop()
            else
                reportPageStart()
        }
    }

    override fun onPause() {
        Log.d(this::class.simpleName, ">>>> onPause")
        super.onPause()

        // Sends invisible on every pause, even when hidden.
        notifyVisibility(false)
        getPageInfo()?.run {
            // Same condition as onResume, so a start reported there gets a matching stop.
            if (!hidden && userVisibleHint) {
                reportPageStop()
            }
        }
    }

    override fun onResume() {
        Log.d(this::class.simpleName, ">>>> onResume")
        super.onResume()

        notifyVisibility(true)

        getPageInfo()?.run {
            if (!hidden && userVisibleHint) {
                reportPageStart()
            }
        }
    }

    override fun onStart() {
        Log.d(this::class.simpleName, ">>>> onStart")
        super.onStart()
    }

    override fun onStop() {
        Log.d(this::class.simpleName, ">>>> onStop")
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Log.d(this::class.simpleName, ">>>> onViewCreated")
        super.onViewCreated(view, savedInstanceState)
        binding.lifecycleOwner = this
        initView()
        initData()
        initListener()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        notifyVisibility(isVisibleToUser)

        // Reports only while resumed, so a hint change before resume is left to onResume.
        getPageInfo()?.takeIf {
            isResumed
        }?.let {
            if (isVisibleToUser)
                reportPageStart()
            else
                reportPageStop()
        }
    }

    open fun notifyVisibility(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            PageVisibility.getInstance()?.visible?.setValue(true)
        } else {
            PageVisibility.getInstance()?.visible?.setValue(false)
        }
    }

    /**
     * Uses !!, so call it only when getPageInfo returns non-null, as each caller here checks
     * first.
     */
    fun reportPageStart() {
        Analytics.onStart(getPageInfo()!!.pageName, getPageInfo()!!.duration)
    }

    fun reportPageStop() {
        Analytics.onStop(getPageInfo()!!.pageName, getPageInfo()!!.duration)
    }

    /**
     * Does nothing while detached from an activity, and otherwise hides the soft input through the
     * host activity.
     */
    open fun hideKeyboard() {
        if (null == activity) return

        KeyboardUtils.hideSoftInput(requireActivity())
    }

    abstract fun initView();

    abstract fun initListener();

    abstract fun initData();

}
