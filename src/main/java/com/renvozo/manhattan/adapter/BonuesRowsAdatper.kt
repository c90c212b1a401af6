/*
 * Binds bonus records into rows showing a rank counted from one, a formatted date and an amount,
 * with a divider line under every row except the last.
 */
package com.renvozo.manhattan.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.AdapterBonusRowBinding
import com.renvozo.manhattan.model.bean.BonusBean
import java.util.Date
import com.renvozo.manhattan.util.TimeFormatter
import com.blankj.utilcode.util.StringUtils

class BonuesRowsAdatper : BaseQuickAdapter<BonusBean, BaseDataBindingHolder<AdapterBonusRowBinding>>(R.layout.adapter_bonus_row), LoadMoreModule {

    override fun convert(
        holder: BaseDataBindingHolder<AdapterBonusRowBinding>,
        item: BonusBean
    ) {
        val binding = holder.dataBinding
        binding?.apply {
            // rank is zero-based, so 0 shows as 1; the !! on rank and conversationTime throws if
            // either is null.
            tvRank.text = StringUtils.getString(R.string.ranking_num_position, item.rank!! + 1)
            // conversationTime is in seconds and is scaled to milliseconds for Date, e.g. 60
            // becomes 60000.
            tvDate.text = TimeFormatter.formatDate(Date(item.conversationTime!! * 1000))
            tvBonus.text = StringUtils.getString(R.string.base_rmb_with_value, item.bonus)
            val position = getItemPosition(item)
            // getItemPosition finds the item in data; only the last index, e.g. 4 of 5 rows, hides
            // the bottom line.
            viewBottomLine.visibility = if (position == data.size - 1) View.INVISIBLE else View.VISIBLE
        }
    }

}
