package com.renvozo.manhattan.kt

import androidx.annotation.LayoutRes
import androidx.databinding.ViewDataBinding

/**
 * The older screens' fragment base: views, then data, then the view-model observers, under the
 * names those screens override.
 */
abstract class BaseVMFragment<T : ViewDataBinding>(@LayoutRes layoutId: Int) :
    com.renvozo.manhattan.libcore.base.BaseVMFragment<T>(layoutId) {

    abstract fun initViews()

    open fun loadData() {}

    open fun observeViewModel() {}

    override fun initView() = initViews()

    override fun initData() = loadData()

    override fun initListener() = observeViewModel()
}
