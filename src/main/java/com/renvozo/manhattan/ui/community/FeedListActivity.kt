/*
 * Shows one list page chosen by intent extras: either a channel feed titled after the channel, or
 * a feed list titled by its name. `start` packs those extras into the intent, and `initView` reads
 * them back and puts the matching list fragment into `layout_list`.
 */
package com.renvozo.manhattan.ui.community

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.blankj.utilcode.util.StringUtils
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.ActivityChannelListBinding
import com.renvozo.manhattan.libcore.base.BaseVMActivity
import com.renvozo.manhattan.model.bean.ChannelBean

class FeedListActivity : BaseVMActivity<ActivityChannelListBinding>(R.layout.activity_channel_list) {

    override fun initView() {
        val channel = (intent.getSerializableExtra(INTENT_EXTRA_CHANNEL) as ChannelBean?)
        val listId = intent.getStringExtra(INTENT_EXTRA_FEED_LIST_ID)
        val listName = intent.getStringExtra(INTENT_EXTRA_FEED_LIST_NAME)
        val showOrder = intent.getBooleanExtra(INTENT_EXTRA_SHOW_ORDER, false)
        // If both a channel and a list id are sent, the list-id branch runs second and its
        // `replace` and title win.
        channel?.let {
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.layout_list, CommonListFragment.newInstance(
                        "type_channel",
                        it.id,
                        channel.tags
                    )
                )
                .commitAllowingStateLoss()
            // The title reads as the recommend label, then " · ", then the channel label.
            binding.topActionBar.setTitleText(StringUtils.getString(R.string.recommend_recommend) + " · " + it.label)
        }
        listId?.let {
            supportFragmentManager.beginTransaction()
                .replace(R.id.layout_list, CommonListFragment.newInstance("type_feed_list", it, it, showOrder))
                .commitAllowingStateLoss()
            // Falls back to the app name when the list name is null or empty.
            binding.topActionBar.setTitleText(if (TextUtils.isEmpty(listName)) StringUtils.getString(R.string.app_name) else listName)
        }
        binding.topActionBar.setOnClickListenerBack {
            finish()
        }
    }

    override fun initListener() {
    }

    override fun initData() {
    }

    companion object {

        /**
         * Does nothing for a null context. If both `data` and `listId` are null, neither branch in
         * `initView` runs and only the top bar shows.
         */
        fun start(
            context: Context?,
            data: ChannelBean? = null,
            listId: String? = null,
            listName: String? = null,
            showOrder: Boolean = false
        ) {
            context?.let {
                Intent(it, FeedListActivity::class.java).apply {
                    putExtra(INTENT_EXTRA_CHANNEL, data)
                    putExtra(INTENT_EXTRA_FEED_LIST_ID, listId)
                    putExtra(INTENT_EXTRA_FEED_LIST_NAME, listName)
                    putExtra(INTENT_EXTRA_SHOW_ORDER, showOrder)
                }.run {
                    it.startActivity(this)
                }
            }
        }

        /**
         * Extra keys shared by `start` and `initView`; both must use the same constants.
         */
        const val INTENT_EXTRA_CHANNEL = "intent_extra_channel"
        const val INTENT_EXTRA_FEED_LIST_ID = "intent_extra_feed_list_id"
        const val INTENT_EXTRA_FEED_LIST_NAME = "intent_extra_feed_list_name"
        const val INTENT_EXTRA_SHOW_ORDER = "intent_extra_show_order"
    }
}
