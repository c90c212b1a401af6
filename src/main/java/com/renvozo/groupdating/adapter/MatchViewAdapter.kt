/*
 * Binds team rows in three layouts, and each row's item type picks the layout. A team row hands
 * the item and the two click callbacks to TeamCardView. An empty row opens MatchBalanceActivity. A
 * preview row offers view-more and create-team buttons. All button clicks go through
 * throttleClick.
 */
package com.renvozo.groupdating.adapter

import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renvozo.groupdating.R
import com.renvozo.groupdating.model.bean.HangoutBean
import com.renvozo.groupdating.model.bean.HangoutDTO
import com.renvozo.groupdating.model.bean.TeamInfoBean
import com.renvozo.groupdating.model.bean.UserBean
import com.renvozo.groupdating.ui.match.balance.MatchBalanceActivity
import com.renvozo.groupdating.ui.team.TeamInfoActivity
import com.renvozo.groupdating.widget.TeamCardView
import com.renvozo.groupdating.libcore.ext.clickWithTrigger as throttleClick

class MatchViewAdapter : BaseMultiItemQuickAdapter<TeamInfoBean, BaseViewHolder>() {

    /**
     * Read only when view-more is clicked, so a listener set through setOnViewMoreListener also
     * reaches preview rows that are already bound.
     */
    private var viewMoreListener : OnViewMoreListener?=null
    /**
     * Both callbacks are passed to TeamCardView.bind at bind time, so a change reaches a row only
     * when that row is bound again.
     */
    var userClickListener: ((UserBean) -> Unit)?=null
    var teamCardClickListener: ((TeamInfoBean, HangoutBean?, HangoutDTO?) -> Unit)?=null


    interface OnViewMoreListener{
        fun onViewMore()
    }

    /**
     * Each item's type must be one of these values, and init maps each value to its layout.
     */
    companion object {
        const val DEFAULT_VIEW_TYPE = 0// 正常
        const val EMPTY_VIEW_MORE = 1
        const val EMPTY_PREVIEW_VIEW = 2//预览
    }
    init {
        addItemType(EMPTY_VIEW_MORE, R.layout.adapter_match_empty_view)
        addItemType(EMPTY_PREVIEW_VIEW, R.layout.adapter_match_preview_empty_view)
        addItemType(DEFAULT_VIEW_TYPE, R.layout.adapter_match_view)
    }

    override fun convert(holder: BaseViewHolder, item: TeamInfoBean) {
        var teamInfoBean = item
        // Dispatches on the row's view type, not on the item's fields; the non-team rows ignore
        // the item's content.
        when (holder.itemViewType) {
            DEFAULT_VIEW_TYPE -> {
                holder.getView<TeamCardView>(R.id.team_avatar_view).bind(teamInfoBean,
                    null, userClickListener, teamCardClickListener)

            }
            EMPTY_VIEW_MORE -> {
                holder.getView<View>(R.id.tv_add_balance).throttleClick {
                    context.startActivity(
                        Intent(
                            context,
                            MatchBalanceActivity::class.java
                        )
                    )
                }

            }
            EMPTY_PREVIEW_VIEW -> {
                holder.getView<View>(R.id.tv_view_more).throttleClick {
                    viewMoreListener?.onViewMore()
                }
                holder.getView<View>(R.id.tv_create_team).throttleClick {
                    TeamInfoActivity.start(context)
                }
            }
        }
    }

    fun setOnViewMoreListener(listener: OnViewMoreListener?) {
        viewMoreListener = listener
    }

}
