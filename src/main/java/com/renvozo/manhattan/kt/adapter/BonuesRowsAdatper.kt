/*
 * Binds each bonus history row with its amount, its date and its rank shown as a one-based
 * position.
 */
package com.renvozo.manhattan.kt.adapter

import android.view.View

import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.ViewItemBonusRowBinding
import com.renvozo.manhattan.kt.model.bean.BonusModel

import com.renvozo.manhattan.util.TimeFormatter

class BonuesRowsAdatper : BaseQuickAdapter<BonusModel, BaseDataBindingHolder<ViewItemBonusRowBinding>>(R.layout.view_item_bonus_row), LoadMoreModule {

    override fun convert(holder: BaseDataBindingHolder<ViewItemBonusRowBinding>, item: BonusModel) {
        holder.dataBinding?.let {
            it.bonusText.text = StringUtils.getString(R.string.base_rmb_with_value, item.bonus)
            // conversationTime holds seconds, so it is multiplied by 1000 to give the milliseconds
            // that millis2Date takes.
            it.titleText.text = TimeFormatter.formatDate(TimeUtils.millis2Date(item.conversationTime!! * 1000))
            // rank is zero-based, so a rank of 0 is shown as position 1.
            it.rankText.text = StringUtils.getString(R.string.ranking_num_position, item.rank!! + 1)
            // The divider is hidden only under the last row in data. INVISIBLE keeps the row
            // height the same.
            it.bottomLine.visibility = if (getItemPosition(item) == data.size - 1) View.INVISIBLE else View.VISIBLE
        }
    }

}
