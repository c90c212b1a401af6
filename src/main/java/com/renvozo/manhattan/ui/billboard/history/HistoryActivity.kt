/*
 * Hosts the ranking-history screen: the static start helper launches it, and initView titles the
 * top bar, wires back to finish, then puts a HistoryFragment in the layout container.
 */
package com.renvozo.manhattan.ui.billboard.history

import android.content.Context
import android.content.Intent
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.ActivityBillboardHistoryBinding
import com.renvozo.manhattan.libcore.base.BaseVMActivity
import com.blankj.utilcode.util.StringUtils

class HistoryActivity : BaseVMActivity<ActivityBillboardHistoryBinding>(R.layout.activity_billboard_history) {

    companion object {
        private val TAG = HistoryActivity::class.java.simpleName

        fun start(context: Context) {
            context.startActivity(Intent(context, HistoryActivity::class.java))
        }
    }

    override fun initListener() {}

    override fun initView() {
        binding.topActionBar.apply {
            setTitleText(StringUtils.getString(R.string.ranking_history))
            setOnClickListenerBack {
                finish()
            }
        }
        // Replace swaps out whatever fragment the container already holds. commitAllowingStateLoss
        // lets the commit go through even after state has been saved.
        supportFragmentManager.beginTransaction()
            .replace(R.id.layout_container, HistoryFragment())
            .commitAllowingStateLoss()
    }

    override fun initData() {}
}
