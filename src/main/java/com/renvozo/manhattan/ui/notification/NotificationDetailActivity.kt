/*
 * Shows one list of the user's notifications, choosing comments, likes or marks from the integer
 * type that start puts in the intent. initView builds the matching adapter, title and click
 * handler. initData asks the view model for the first page. initListener turns each PageState into
 * adapter calls: replace the list, show an empty or retry view, append a page or update the
 * load-more footer. Load-more calls go back to the view model with isRefresh false, so the view
 * model's cursor, not the activity, tracks which page comes next.
 */
package com.renvozo.manhattan.ui.notification

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.blankj.utilcode.util.StringUtils
import com.renvozo.manhattan.R
import com.renvozo.manhattan.adapter.notification.NotificationCommentListAdapter
import com.renvozo.manhattan.adapter.notification.NotificationLikeListAdapter
import com.renvozo.manhattan.adapter.notification.NotificationMarkListAdapter
import com.renvozo.manhattan.databinding.ActivityNotificationDetailBinding
import com.renvozo.manhattan.libcore.base.BaseVMActivity
import com.renvozo.manhattan.model.bean.NotificationCommentsBean
import com.renvozo.manhattan.model.bean.NotificationLikesBean
import com.renvozo.manhattan.model.bean.NotificationMarksBean
import com.renvozo.manhattan.ui.vip.ZitiaoDetailActivity
import app.hangout.view.EmptyViewHelper
import app.hangout.view.TeamLoadMoreView as LoadMoreView
import org.koin.androidx.viewmodel.ext.android.viewModel

class NotificationDetailActivity :
    BaseVMActivity<ActivityNotificationDetailBinding>(
        R.layout.activity_notification_detail
    ) {

    val viewModel: NotificationDetailViewModel by viewModel()

    // 0 = comments, 1 = likes, 2 = marks
    private var notificationType = 0
    /**
     * Typed with star projections because its concrete class depends on notificationType; the
     * observer casts it back to the matching adapter before handing it data.
     */
    private lateinit var listAdapter: BaseQuickAdapter<*, *>

    override fun initView() {
        // A missing extra falls back to 0, comments. Only 0, 1 and 2 assign listAdapter; any other
        // value leaves the lateinit unset, so assigning it to the RecyclerView below throws
        // UninitializedPropertyAccessException.
        notificationType = intent.getIntExtra("notification_type", 0)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        when (notificationType) {
            0 -> {
                listAdapter = NotificationCommentListAdapter()
                // The listener carries the same type, so a click casts the tapped row to the
                // matching bean.
                listAdapter.setOnItemClickListener(
                    NotificationItemClickListener(
                        0,
                        this
                    )
                )
                binding.topActionBar.setTitleText(StringUtils.getString(R.string.base_comment))
            }

            1 -> {
                listAdapter = NotificationLikeListAdapter()
                listAdapter.setOnItemClickListener(
                    NotificationItemClickListener(
                        1,
                        this
                    )
                )
                binding.topActionBar.setTitleText(StringUtils.getString(R.string.base_like))
            }

            2 -> {
                listAdapter = NotificationMarkListAdapter()
                listAdapter.setOnItemClickListener(
                    NotificationItemClickListener(
                        2,
                        this
                    )
                )
                binding.topActionBar.setTitleText(StringUtils.getString(R.string.notification_mark_me))
            }
        }
        binding.recyclerView.adapter = listAdapter
        // Reaching the footer requests the next page with isRefresh false; the view model supplies
        // the saved cursor.
        listAdapter.loadMoreModule.setOnLoadMoreListener {
            viewModel.getNotificationDetailList(false, notificationType)
        }
        listAdapter.loadMoreModule.loadMoreView = LoadMoreView()
        // The loading view stays until the first state arrives and either fills the list or swaps
        // in an empty or error view.
        listAdapter.setEmptyView(EmptyViewHelper.createLoadingView(this, binding.recyclerView))
        binding.topActionBar.setOnClickListenerBack {
            finish()
        }
    }

    override fun initData() {
        viewModel.getNotificationDetailList(true, notificationType)
    }

    override fun initListener() {
        // Each state carries the outcome of one request: items for a first page, hasMore for an
        // empty first page, errorMsg for a failed first page, extraItems for a later page,
        // isRefresh when no pages remain and message for a failed later page. The checks below are
        // independent, so one state can trigger two of them.
        viewModel.uiState.observe(this) { state ->
            if (state.items != null) {
                when (notificationType) {
                    // The cast relies on the view model having fetched with this same
                    // notificationType, so the items are this bean type.
                    0 -> (listAdapter as NotificationCommentListAdapter).setNewInstance(
                        state.items as MutableList<NotificationCommentsBean>?
                    )

                    1 -> (listAdapter as NotificationLikeListAdapter).setNewInstance(
                        state.items as MutableList<NotificationLikesBean>?
                    )

                    2 -> (listAdapter as NotificationMarkListAdapter).setNewInstance(
                        state.items as MutableList<NotificationMarksBean>?
                    )
                }
            }
            if (state.hasMore != null) {
                when (notificationType) {
                    // Clearing the data lets the empty view set below show, with a tip worded for
                    // the type.
                    0 -> (listAdapter as NotificationCommentListAdapter).setNewInstance(
                        null
                    )

                    1 -> (listAdapter as NotificationLikeListAdapter).setNewInstance(
                        null
                    )

                    2 -> (listAdapter as NotificationMarkListAdapter).setNewInstance(
                        null
                    )
                }
                listAdapter.setEmptyView(
                    EmptyViewHelper.createEmptyView(
                        this,
                        binding.recyclerView,
                        when (notificationType) {
                            0 -> StringUtils.getString(
                                R.string.notification_comment_empty_tip
                            )

                            1 -> StringUtils.getString(
                                R.string.notification_like_empty_tip
                            )

                            2 -> StringUtils.getString(
                                R.string.notification_mark_empty_tip
                            )

                            else -> StringUtils.getString(R.string.notification_comment_empty_tip)
                        },
                        true
                    )
                )
            }
            if (state.errorMsg != null) {
                when (notificationType) {
                    0 -> (listAdapter as NotificationCommentListAdapter).setNewInstance(
                        null
                    )

                    1 -> (listAdapter as NotificationLikeListAdapter).setNewInstance(
                        null
                    )

                    2 -> (listAdapter as NotificationMarkListAdapter).setNewInstance(
                        null
                    )
                }
                // The retry button restarts from the first page, which also resets the view
                // model's cursor.
                listAdapter.setEmptyView(
                    EmptyViewHelper.createErrorView(this, binding.recyclerView, {
                        viewModel.getNotificationDetailList(true, notificationType)
                    })
                )
            }
            if (state.extraItems != null) {
                when (notificationType) {
                    0 -> (listAdapter as NotificationCommentListAdapter).addData(
                        state.extraItems as List<NotificationCommentsBean>
                    )

                    1 -> (listAdapter as NotificationLikeListAdapter).addData(
                        state.extraItems as MutableList<NotificationLikesBean>
                    )

                    2 -> (listAdapter as NotificationMarkListAdapter).addData(
                        state.extraItems as MutableList<NotificationMarksBean>
                    )
                }
                // Re-arms load-more so reaching the bottom again can fetch the page after this
                // one.
                listAdapter.loadMoreModule.loadMoreComplete()
            }
            // Checked after extraItems, so a last page is first appended and completed, then
            // marked as ended. The same flag comes with a first page that is also the last.
            if (state.isRefresh != null) {
                listAdapter.loadMoreModule.loadMoreEnd()
            }
            // message is set only when a later page fails; the first-page failure path uses
            // errorMsg instead.
            if (state.message != null) {
                listAdapter.loadMoreModule.loadMoreFail()
            }
        }
    }

    /**
     * Holds the type and the activity so a tapped row opens ZitiaoDetailActivity for that item's
     * contentId.
     */
    private class NotificationItemClickListener(
        val type: Int,
        val activity: NotificationDetailActivity
    ) : OnItemClickListener {
        override fun onItemClick(
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {
            when (type) {
                0 -> {
                    // feedPosition is the tapped position minus the header count; for example,
                    // position 3 with one header gives 2. Comments pass true as the third argument
                    // where likes and marks pass false.
                    val item = (adapter.data[position] as NotificationCommentsBean)
                    ZitiaoDetailActivity.startLocalGenerated(
                        activity,
                        item.contentId,
                        true,
                        -1L,
                        "",
                        null,
                        feedPosition = position - adapter.headerLayoutCount
                    )
                }
                1 -> {
                    val item = (adapter.data[position] as NotificationLikesBean)
                    ZitiaoDetailActivity.startLocalGenerated(
                        activity,
                        item.contentId,
                        false,
                        -1L,
                        "",
                        null,
                        feedPosition = position - adapter.headerLayoutCount
                    )
                }
                2 -> {
                    // Marks pass null where the other two types pass an empty string.
                    val item = (adapter.data[position] as NotificationMarksBean)
                    ZitiaoDetailActivity.startLocalGenerated(
                        activity,
                        item.contentId,
                        false,
                        -1L,
                        null,
                        null,
                        feedPosition = position - adapter.headerLayoutCount
                    )
                }
            }
        }
    }

    companion object {
        private val TAG = NotificationDetailActivity::class.java.simpleName

        /**
         * The type should be 0, 1 or 2, and it is stored under the key initView reads.
         */
        fun start(context: Context, type: Int) {
            val intent = Intent(context, NotificationDetailActivity::class.java)
            intent.putExtra("notification_type", type)
            context.startActivity(intent)
        }
    }
}
