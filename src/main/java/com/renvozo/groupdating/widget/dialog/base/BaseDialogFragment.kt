/*
 * Plain-dialog counterpart of the bottom sheet base class, without the custom style. It inflates
 * the data binding layout given by resource id and returns its root as the dialog content. Once
 * the view exists, it calls initView, initData and initListener in that order.
 */
package com.renvozo.groupdating.widget.dialog.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment

abstract class BaseDialogFragment<T : ViewDataBinding>(@LayoutRes private val layoutId: Int) : DialogFragment() {
    lateinit var binding: T

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with attachToRoot false because the fragment framework adds the returned root
        // itself.
        binding = DataBindingUtil.inflate<T>(inflater, layoutId, container, false).apply {
            lifecycleOwner = this@BaseDialogFragment
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.lifecycleOwner = this
        initView()
        initData()
        initListener()
    }

    abstract fun initView()
    abstract fun initListener()
    abstract fun initData()
}
