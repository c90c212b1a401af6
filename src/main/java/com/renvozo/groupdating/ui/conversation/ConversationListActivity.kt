/*
 * Hosts the conversation list. initView makes the title bar's left button close the activity and
 * puts a new ConversationListFragment into layout_container.
 */
package com.renvozo.groupdating.ui.conversation

import com.renvozo.groupdating.R
import com.renvozo.groupdating.databinding.ActivityConversationListBinding
import com.renvozo.groupdating.libcore.base.BaseVMActivity
import com.renvozo.groupdating.widget.CommonTitleBar

/**
 * 会话列表
 */
class ConversationListActivity : BaseVMActivity<ActivityConversationListBinding>(R.layout.activity_conversation_list) {

    override fun initView() {
        binding.titleBar.setOnTitleBarListener(object : CommonTitleBar.TitleBarListener() {
            override fun onLeftClick() {
                finish()
            }
        })
        val beginTransaction = supportFragmentManager.beginTransaction()
        // commitAllowingStateLoss lets the replace go through even after the activity's state has
        // been saved. The trade-off is that this change can be lost if that saved state is
        // restored.
        beginTransaction.replace(R.id.layout_container, ConversationListFragment())
            .commitAllowingStateLoss()
    }

    override fun initListener() {
    }

    override fun initData() {
    }

    companion object


}
