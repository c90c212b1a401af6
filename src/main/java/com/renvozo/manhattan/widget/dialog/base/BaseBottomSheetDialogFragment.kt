/*
 * Base class for bottom sheet dialogs built on a data-binding layout whose id is passed to the
 * constructor, using the rounded CornerDialog style. onCreateView inflates and stores the binding.
 * onViewCreated then calls initView, loadData and setListeners in that order, so subclasses can
 * use binding inside all three hooks.
 */
package com.renvozo.manhattan.widget.dialog.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.renvozo.manhattan.R

abstract class BaseBottomSheetDialogFragment<out T : ViewDataBinding>(@LayoutRes val layoutId: Int) :
        BottomSheetDialogFragment() {
    /**
     * Reading this before onCreateView has run throws, since the lateinit backing field is still
     * unset.
     */
    val binding: @UnsafeVariance T
        get() = _binding

    private lateinit var _binding: @UnsafeVariance T

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run here, before the dialog is created, or the style is not applied.
        setStyle(STYLE_NORMAL, R.style.CornerDialog)
    }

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
