/*
 * Binds leaderboard rows for conversations. Each row's index in data picks one of three things: a
 * medal for the top three, a one-based rank up to a cap, or a placeholder. When enabled, the row
 * also shows the bonus at the same index in rankingConfig. rankingConfig is read at bind time, so
 * rows bound before it is set show no bonus until they are bound again. Clicking a row opens
 * ZitiaoDetailActivity for that item.
 */
package com.renvozo.manhattan.kt.adapter

import android.view.View

import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.ViewItemRankingUserBinding
import com.renvozo.manhattan.model.bean.ConversationBean
import com.renvozo.manhattan.model.bean.RankingConfigBean
import com.renvozo.manhattan.ui.vip.ZitiaoDetailActivity

class RankingUserAdapter(val showBonus: Boolean) :
    BaseQuickAdapter<ConversationBean, BaseDataBindingHolder<ViewItemRankingUserBinding>>(R.layout.view_item_ranking_user), LoadMoreModule {

    var rankingConfig: RankingConfigBean? = null

    companion object {
        /**
         * These values live in the companion as var, so changing one affects every instance. The
         * when below tests 0 before secondPlaceIndex and thirdPlaceIndex, and the first matching
         * branch wins.
         */
        var secondPlaceIndex = 1
        var thirdPlaceIndex = 2
        var maxRankedPosition = 99
        var placeholderText = StringUtils.getString(R.string.base_symbol_hyphen)
        val topRankPadding = 15f
        val defaultRankPadding = 21f
    }

    init {
        setOnItemClickListener { adapter, view, position ->
            ZitiaoDetailActivity.start(
                context,
                getItem(position), "103", null, position
            )
        }
    }

    override fun convert(holder: BaseDataBindingHolder<ViewItemRankingUserBinding>, item: ConversationBean) {
        holder.dataBinding?.let {
            // The index in data drives the rank, the medal and the bonus lookup, so it is
            // zero-based within this adapter's list.
            val position = getItemPosition(item)
            if (item.publisher == null) {
                it.tvNick.text = placeholderText
                it.tvRank.text = placeholderText
                it.tvRank.background = null
                it.layoutRank.setPadding(SizeUtils.dp2px(defaultRankPadding), 0, 0, 0)
            } else {
                it.tvNick.text = item.publisher!!.nickname
                // Positions 0, 1 and 2 show a medal with no text and the narrower 15 dp padding.
                // Each branch sets text, background and padding because holders are reused.
                when(position) {
                    0 -> {
                        it.tvRank.text = null
                        it.tvRank.setBackgroundResource(R.drawable.ic_ranking_user_1)
                        it.layoutRank.setPadding(SizeUtils.dp2px(topRankPadding), 0, 0, 0)
                    }
                    secondPlaceIndex -> {
                        it.tvRank.text = null
                        it.tvRank.setBackgroundResource(R.drawable.ic_ranking_user_2)
                        it.layoutRank.setPadding(SizeUtils.dp2px(topRankPadding), 0, 0, 0)
                    }
                    thirdPlaceIndex -> {
                        it.tvRank.text = null
                        it.tvRank.setBackgroundResource(R.drawable.ic_ranking_user_3)
                        it.layoutRank.setPadding(SizeUtils.dp2px(topRankPadding), 0, 0, 0)
                    }
                    else -> {
                        it.tvRank.background = null
                        it.layoutRank.setPadding(SizeUtils.dp2px(defaultRankPadding), 0, 0, 0)
                        // For example, position 3 shows "4" and position 99 shows "100". From
                        // position 100 on, the placeholder is shown.
                        if (position <= maxRankedPosition) {
                            it.tvRank.text = (position + 1).toString()
                        } else {
                            it.tvRank.text = placeholderText
                        }
                    }
                }
            }
            // This local shadows the constructor flag. It records whether a bonus was actually
            // bound.
            var showBonus = false
            if (this.showBonus) {
                rankingConfig?.let { config ->
                    if (!CollectionUtils.isEmpty(config.bonus) && position < config.bonus!!.size) {
                        config.bonus!![position].let { bonus ->
                            it.layoutBonus.visibility = View.VISIBLE
                            it.tvBonus.text = bonus.toString()
                        }
                        showBonus = true
                    }
                }
            }
            // Hiding and clearing here stops a recycled row from showing a bonus left over from
            // another row.
            if (showBonus.not()) {
                it.layoutBonus.visibility = View.GONE
                it.tvBonus.text = null
            }
            it.tvLikeCount.text = item.getLikeCount().toString()
            it.viewBottomLine.visibility = if (position == data.size - 1) View.INVISIBLE else View.VISIBLE
        }
    }

}
