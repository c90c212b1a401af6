package com.renvozo.manhattan.kt

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * The older screens' base: no binding; each screen sets its own content in initView, then
 * listeners, data and view-model observers follow in that order.
 */
abstract class BaseVMActivity : AppCompatActivity() {

    abstract fun initView()

    abstract fun initData()

    open fun initListeners() {}

    open fun observeViewModel() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initListeners()
        initData()
        observeViewModel()
    }
}
