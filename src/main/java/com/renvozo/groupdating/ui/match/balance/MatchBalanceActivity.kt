/*
 * Shows match balance tasks and balance rules for the current user. initListener subscribes
 * observers to the view model's task and rule LiveData. Each onStart asks the view model to fetch,
 * and that fetch fills both streams. The RecyclerView uses a lazily created
 * MatchBalanceTaskAdapter with an item click listener.
 */
package com.renvozo.groupdating.ui.match.balance

import androidx.recyclerview.widget.LinearLayoutManager
import app.match.balance.listener.BalanceItemClickListener
import app.match.balance.listener.BalanceListObserver
import app.match.balance.listener.BalanceRuleObserver
import app.match.balance.listener.BalanceTitleBarListener
import app.download.permission.AvatarImageLoader
import com.renvozo.groupdating.R
import com.renvozo.groupdating.adapter.MatchBalanceTaskAdapter
import com.renvozo.groupdating.databinding.ActivityMatchBalanceBinding
import com.renvozo.groupdating.libcore.base.BaseVMActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/** 匹配余额 */
class MatchBalanceActivity : BaseVMActivity<ActivityMatchBalanceBinding>(R.layout.activity_match_balance) {

    /**
     * Koin supplies this view model, and it lives as long as this activity's ViewModel scope.
     */
    private val viewModel by viewModel<MatchBalanceViewModel>()
    /**
     * Created on first access, which happens in initView.
     */
    val adapter by lazy { MatchBalanceTaskAdapter() }

    override fun initData() {
    }

    /**
     * The observers are tied to this activity's lifecycle, so they receive values only while it is
     * started.
     */
    override fun initListener() {
        //余额任务
        viewModel.taskLiveData.observe(this, BalanceListObserver(this))
        //余额规则
        viewModel.ruleLiveData.observe(this, BalanceRuleObserver(this))
    }

    override fun initView() {
        AvatarImageLoader
            .loadVersioned(this, R.drawable.img_base_bg_light, binding.ivImage)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter

        binding.titleBar.setOnTitleBarListener(BalanceTitleBarListener(this))
        adapter.setOnItemClickListener(BalanceItemClickListener(this))
    }

    /**
     * Runs on every start, so coming back to this screen fetches the rule and task state again.
     */
    override fun onStart() {
        super.onStart()
        viewModel.getMatchBalanceRule()
    }

    companion object {
    }
}
