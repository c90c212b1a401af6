/*
 * Base fragment for data-binding screens. onCreateView inflates the layout without attaching it,
 * and onViewCreated then runs initView, initListener and initData in that order. userVisible
 * follows resume and pause, hidden changes and the user-visible hint, and whichever event came
 * last decides its value.
 */
package com.renvozo.groupdating.libcore.base

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment

abstract class BaseVMFragment<T: ViewDataBinding>(@LayoutRes val layoutId:Int) : Fragment(layoutId) {
    protected var userVisible: Boolean = false
    protected val simpleName: String=javaClass.simpleName
    lateinit var binding: T
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Log.d(this::class.simpleName, ">>>> onCreateView")
        // attachToRoot is false, because the fragment manager adds the returned root itself.
        binding= DataBindingUtil.inflate(inflater,layoutId,container,false)
        binding.lifecycleOwner=this
        return binding.root
    }

    override fun onHiddenChanged(hidden: Boolean) {
        Log.d(this::class.simpleName, ">>>> onHiddenChanged $hidden" )
        super.onHiddenChanged(hidden)
        // Hiding sets userVisible to false and showing sets it to true, without checking the
        // resumed state.
        userVisible = !hidden
    }


    override fun onPause() {
        super.onPause()
        userVisible = false
    }

    override fun onResume() {
        super.onResume()
        userVisible = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Log.d(this::class.simpleName, ">>>> onViewCreated")
        super.onViewCreated(view, savedInstanceState)
        // The binding is set in onCreateView, so the init calls that follow can use it.
        binding.lifecycleOwner=this
        initView()
        initListener()
        initData()
    }

    abstract fun initView()

    abstract fun initData()

    abstract fun initListener()
    /**
     * A false hint sets userVisible to false until the next resume, show or true hint.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        userVisible = isVisibleToUser

    }
}
