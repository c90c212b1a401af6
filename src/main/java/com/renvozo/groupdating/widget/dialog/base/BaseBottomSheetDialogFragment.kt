/*
 * Base class for bottom sheet dialogs whose content comes from a data binding layout given by
 * resource id. The sheet style is set in onCreate and the binding is inflated in onCreateView.
 * onViewCreated then calls the three abstract hooks in a fixed order for subclasses to fill in.
 */
package com.renvozo.groupdating.widget.dialog.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.renvozo.groupdating.R

abstract class BaseBottomSheetDialogFragment<T : ViewDataBinding>(@LayoutRes private val layoutId: Int) : BottomSheetDialogFragment() {
    /**
     * Set in onCreateView; because it is lateinit, reading it before then throws.
     */
    lateinit var binding: T

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before the dialog is built, so that the corner style reaches it.
        setStyle(STYLE_NORMAL, R.style.CornerDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate<T>(inflater, layoutId, container, false).apply {
            lifecycleOwner = this@BaseBottomSheetDialogFragment
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.lifecycleOwner = this
        // The hooks run as view, then data, then listeners, so listeners are attached only after
        // views and data are set up.
        initView()
        initData()
        initListener()
    }

    abstract fun initView()
    abstract fun initListener()
    abstract fun initData()
}
