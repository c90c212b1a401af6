/*
 * Lists reward tasks with a title, a "+N次" count, an icon and a state label. A finished task
 * (state true) reads 已完成, is marked selected and fades its row; an open task reads 去完成 at full
 * opacity.
 */
package com.renvozo.groupdating.adapter

import android.widget.ImageView
import android.widget.TextView
import app.download.permission.AvatarImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renvozo.groupdating.R
import com.renvozo.groupdating.model.bean.MatchBalanceBean

class MatchBalanceTaskAdapter : BaseQuickAdapter<MatchBalanceBean, BaseViewHolder>(R.layout.adapter_match_balance_task){


    override fun convert(holder: BaseViewHolder, item: MatchBalanceBean) {
        holder.setText(R.id.tv_title,item.title)
        // Example: count 3 gives "+3次".
        holder.setText(R.id.tv_count,"+" + item.count + "次")

        AvatarImageLoader.loadVersioned(context,item.resId,holder.getView<ImageView>(R.id.iv_icon))
        // isSelected follows state, so any state-based drawable on the label switches with it.
        holder.getView<TextView>(R.id.tv_task_state).isSelected = item.state
        holder.getView<TextView>(R.id.tv_task_state).text = if (item.state) "已完成" else "去完成"
        // Open rows are reset to alpha 1, so a recycled row does not keep the 0.4 fade of a
        // finished task.
        holder.itemView.alpha = if (item.state) 0.4f else 1f
    }
}
