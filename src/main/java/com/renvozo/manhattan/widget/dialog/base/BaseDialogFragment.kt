/*
 * Base class for plain dialogs with the same data-binding setup as the bottom sheet base but no
 * custom style. The layout id from the constructor is inflated in onCreateView. onViewCreated then
 * runs initView, loadData and setListeners in that order.
 */
package com.renvozo.manhattan.widget.dialog.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment

abstract class BaseDialogFragment<out T : ViewDataBinding>(@LayoutRes val layoutId: Int) :
        DialogFragment() {
    /**
     * Reading this before onCreateView has run throws, since the lateinit backing field is still
     * unset.
     */
    val binding: @UnsafeVariance T
        get() = _binding

    private lateinit var _binding: @UnsafeVariance T

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        _binding = DataBindingUtil.inflate(inflater, layoutId, container, false)
        _binding.lifecycleOwner = this
        return _binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding.lifecycleOwner = this
        initView()
        loadData()
        setListeners()
    }

    abstract fun initView()

    abstract fun loadData()

    abstract fun setListeners()
}
