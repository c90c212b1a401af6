/*
 * Shows one of two paged notification lists, comments or rewrites, chosen by the
 * "notification_type" intent extra. initView binds the view model and the matching adapter to the
 * layout, and wires item clicks, load-more and the back button. initData asks the view model for
 * the first page, and observeViewModel turns each uiState emission into adapter updates. The
 * notificationType field is shared by refreshData and loadMoreData, so it must be read in initView
 * before either runs; until then its default 0 selects the comment list.
 */
package com.renvozo.manhattan.kt.ui.notification

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import app.hangout.view.EmptyViewHelper as EmptyViewFactory
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.ActivityNotificationDetailBinding
import com.renvozo.manhattan.kt.adapter.NotificationCommentListAdapter
import com.renvozo.manhattan.kt.adapter.NotificationRewriteListAdapter
import com.renvozo.manhattan.libcore.base.BaseVMActivity
import com.renvozo.manhattan.ui.vip.ZitiaoDetailActivityJava
import com.renvozo.manhattan.ui.widget.TopActionBar
import f.j.a.a.x
import org.koin.androidx.viewmodel.ext.android.viewModel

class NotificationDetailActivity : BaseVMActivity() {

    /**
     * Holds one of the NOTIFICATION_TYPE_* values and decides which view model loader every
     * refresh or load-more calls.
     */
    private var notificationType = 0

    private val viewModel: NotificationDetailViewModel by viewModel()

    /**
     * setContentView runs on the first access to binding, which is in initView. Setting
     * lifecycleOwner lets LiveData used in the layout's bindings update the views.
     */
    private val binding: ActivityNotificationDetailBinding by lazy {
        DataBindingUtil.setContentView<ActivityNotificationDetailBinding>(
            this, R.layout.activity_notification_detail
        ).apply {
            lifecycleOwner = this@NotificationDetailActivity
        }
    }

    private val commentListAdapter by lazy { NotificationCommentListAdapter() }
    private val rewriteListAdapter by lazy { NotificationRewriteListAdapter() }

    override fun initView() {
        // When the extra is missing, the value is NOTIFICATION_TYPE_COMMENT_LIST, so the screen
        // falls back to comments.
        notificationType =
            intent.getIntExtra("notification_type", NOTIFICATION_TYPE_COMMENT_LIST)
        binding.apply {
            viewModel = this@NotificationDetailActivity.viewModel
            when (notificationType) {
                NOTIFICATION_TYPE_COMMENT_LIST -> {
                    // Only the adapter assigned here is attached to the layout. The other adapter
                    // is still created and updated by the observer but never shown.
                    adapter = commentListAdapter
                    topActionBar.setTitleText(x.a(R.string.base_comment))
                }
                NOTIFICATION_TYPE_REWRITE_LIST -> {
                    adapter = rewriteListAdapter
                    topActionBar.setTitleText(x.a(R.string.base_rewrite))
                }
                else -> commentListAdapter
            }
        }
        commentListAdapterOf {
            // The clicked row's contentId comes from data[position]. The last argument is that
            // position less the adapter's header count.
            setOnItemClickListener { _, _, position ->
                ZitiaoDetailActivityJava.start(
                    this@NotificationDetailActivity,
                    data[position].contentId,
                    true,
                    CONTENT_TYPE_IMAGE,
                    -1L,
                    FROM_PUSH,
                    null,
                    position - headerLayoutCount
                )
            }
            // Each load-more passes false to the view model, so the next page is appended rather
            // than replacing the list.
            loadMoreModule.setOnLoadMoreListener {
                loadMoreData()
            }
        }
        rewriteListAdapterOf {
            setOnItemClickListener { _, _, position ->
                ZitiaoDetailActivityJava.start(
                    this@NotificationDetailActivity,
                    data[position].contentId,
                    true,
                    CONTENT_TYPE_POST,
                    data[position].body.message?.id
                        ?: -1L,
                    FROM_PUSH_REWRITE,
                    null,
                    position - headerLayoutCount
                )
            }
            loadMoreModule.setOnLoadMoreListener {
                loadMoreData()
            }
        }
        // The back arrow only finishes the activity and returns nothing to the caller.
        findViewById<TopActionBar>(R.id.top_action_bar).apply {
            this.setOnClickListenerBack {
                finish()
            }
        }
    }

    /**
     * Passing true marks the request as a refresh, so the observer clears the list before adding
     * results. Any type value other than the two constants loads nothing.
     */
    private fun refreshData() {
        when (notificationType) {
            NOTIFICATION_TYPE_COMMENT_LIST -> {
                viewModel.loadComments(true)
            }
            NOTIFICATION_TYPE_REWRITE_LIST -> {
                viewModel.loadRewrites(true)
            }
        }
    }

    private fun loadMoreData() {
        when (notificationType) {
            NOTIFICATION_TYPE_COMMENT_LIST -> {
                viewModel.loadComments(false)
            }
            NOTIFICATION_TYPE_REWRITE_LIST -> {
                viewModel.loadRewrites(false)
            }
        }
    }

    override fun initData() {
        refreshData()
    }

    override fun observeViewModel() {
        // Each field of the state is checked on its own, so one emission can add items and also
        // end or fail paging.
        viewModel.uiState.observe(this, Observer {
            it.showCommentsSuccess?.let { showCommentsSuccess ->
                commentListAdapterOf {
                    // On a refresh, the old rows are cleared and the adapter notified before
                    // adding, so the first page replaces the old list instead of extending it.
                    if (it.isRefresh) {
                        data.clear()
                        notifyDataSetChanged()
                    }
                    addData(showCommentsSuccess)
                    // Resets the load-more footer so that scrolling to the end can trigger the
                    // next page.
                    loadMoreModule.loadMoreComplete()
                }
            }
            it.showRewritesSuccess?.let { showRewritesSuccess ->
                rewriteListAdapterOf {
                    if (it.isRefresh) {
                        data.clear()
                        notifyDataSetChanged()
                    }
                    addData(showRewritesSuccess)
                    loadMoreModule.loadMoreComplete()
                }
            }
            // For a refresh, an empty-state view is installed, which the adapter shows when it has
            // no items. For a later page, loadMoreEnd stops further load-more calls.
            if (it.showEnd) {
                if (it.isRefresh) {
                    // Both adapters get the same treatment whatever notificationType is, each with
                    // its own empty-tip text.
                    commentListAdapterOf {
                        setEmptyView(
                            EmptyViewFactory.createEmptyView(
                                this@NotificationDetailActivity,
                                binding.rvList,
                                x.a(R.string.notification_comment_empty_tip),
                                true
                            )
                        )
                    }
                    rewriteListAdapterOf {
                        setEmptyView(
                            EmptyViewFactory.createEmptyView(
                                this@NotificationDetailActivity,
                                binding.rvList,
                                x.a(R.string.notification_rewrite_empty_tip),
                                true
                            )
                        )
                    }
                } else {
                    commentListAdapterOf {
                        loadMoreModule.loadMoreEnd()
                    }
                    rewriteListAdapterOf {
                        loadMoreModule.loadMoreEnd()
                    }
                }
            }
            // A refresh failure installs an error view whose retry runs refreshData again. A
            // paging failure marks the footer as failed so that the page can be requested again.
            if (it.showError != null) {
                if (it.isRefresh) {
                    commentListAdapterOf {
                        setEmptyView(
                            EmptyViewFactory.createErrorView(
                                this@NotificationDetailActivity,
                                binding.rvList
                            ) { refreshData() }
                        )
                    }
                    rewriteListAdapterOf {
                        setEmptyView(
                            EmptyViewFactory.createErrorView(
                                this@NotificationDetailActivity,
                                binding.rvList
                            ) { refreshData() }
                        )
                    }
                } else {
                    commentListAdapterOf {
                        loadMoreModule.loadMoreFail()
                    }
                    rewriteListAdapterOf {
                        loadMoreModule.loadMoreFail()
                    }
                }
            }
        })
    }

    /**
     * Runs the block with the adapter as receiver, so data, addData and loadMoreModule resolve on
     * it. Being inline, it adds no lambda object.
     */
    private inline fun commentListAdapterOf(action: NotificationCommentListAdapter.() -> Unit) {
        commentListAdapter.action()
    }

    private inline fun rewriteListAdapterOf(action: NotificationRewriteListAdapter.() -> Unit) {
        rewriteListAdapter.action()
    }

    companion object {
        /**
         * These type values must match what senders of the "notification_type" extra use. The
         * content types and source strings are passed unchanged to ZitiaoDetailActivityJava.start.
         */
        private const val NOTIFICATION_TYPE_COMMENT_LIST = 0
        private const val NOTIFICATION_TYPE_REWRITE_LIST = 1
        private const val CONTENT_TYPE_IMAGE = 0
        private const val CONTENT_TYPE_POST = 1
        private const val FROM_PUSH = "404"
        private const val FROM_PUSH_REWRITE = "405"
    }
}
