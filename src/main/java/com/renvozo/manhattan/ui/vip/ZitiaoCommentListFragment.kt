/*
 * Shows the comment list of a detail screen and keeps it in step with LiveData from a ViewModel
 * shared with the hosting activity. initView wires the adapter, a loading placeholder and paging,
 * initListener asks for the first page, and initData subscribes to six streams. These streams
 * carry list states, sub-comment pages, deletions, new top-level comments and new replies. Each
 * stream edits the adapter's flat node list in place, dropping incoming items whose id is already
 * shown so repeated deliveries do not create duplicate rows.
 */
package com.renvozo.manhattan.ui.vip

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.main.common.adapter.node.CommentFooterNode
import app.main.common.adapter.node.CommentNode
import app.main.common.adapter.node.CommentSubNode
import app.main.common.adapter.node.NodeDataConvertHelper
import app.hangout.view.EmptyViewHelper
import app.hangout.view.TeamLoadMoreView as LoadMoreView
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.renvozo.manhattan.R
import com.renvozo.manhattan.adapter.ZitiaoCommentListAdapter
import com.renvozo.manhattan.databinding.FragmentZitiaoCommentListBinding
import com.renvozo.manhattan.libcore.base.BaseVMFragment
import com.blankj.utilcode.util.StringUtils
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class ZitiaoCommentListFragment :
        BaseVMFragment<FragmentZitiaoCommentListBinding>(R.layout.fragment_zitiao_comment_list) {
    companion object {
        private val TAG = ZitiaoCommentListFragment::class.simpleName
    }

    /**
     * sharedViewModel takes the instance from the activity's store, so other fragments in the same
     * activity see and post the same comment state.
     */
    private val viewModel by sharedViewModel<ZitiaoDetailsViewModel>()
    private lateinit var adapter: ZitiaoCommentListAdapter

    override fun initView() {
        // Requires the parent fragment to be a CommentListBottomSheetDialog, otherwise the cast
        // throws ClassCastException.
        adapter = ZitiaoCommentListAdapter(parentFragment as CommentListBottomSheetDialog, getDetailsViewModel())
        binding.recyclerview.layoutManager = LinearLayoutManager(context)
        binding.recyclerview.adapter = adapter
        adapter.run {
            //初始空View
            setEmptyView(EmptyViewHelper.createLoadingView(context, binding.recyclerview))
            //加载更多
            loadMoreModule.loadMoreView = LoadMoreView()
            loadMoreModule.setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore() {
                    // Paging passes false, whereas the first request and the retry button pass
                    // true.
                    getDetailsViewModel().requestCommentList(false)
                }
            })
        }
    }

    override fun initListener() {
        getDetailsViewModel().requestCommentList(true)
    }

    override fun initData() {
        // Each non-null field of the state is applied in the order below, so when several are set
        // the later one wins; a state with both items and errorMsg ends with an empty list and the
        // error view.
        getDetailsViewModel().commentStateLiveData.observe(viewLifecycleOwner, Observer { state ->
            state.run {
                //一级列表刷新
                state.items?.run {
                    adapter.data.clear()
                    // Clearing first and then setting a new instance replaces the whole top-level
                    // list rather than merging with it.
                    adapter.setNewInstance(NodeDataConvertHelper.convertCommentList(this))
                }


                //没有数据，显示空界面
                state.hasMore?.run {
                    // A non-null hasMore of any value clears the list and swaps in the empty view.
                    adapter.setNewInstance(null)
                    adapter.setEmptyView(
                            EmptyViewHelper.createEmptyView(
                                    context,
                                    binding.recyclerview, StringUtils.getString(R.string.detail_be_first_author), true
                            )
                    )
                }

                //请求失败，show空界面，点击重试
                state.errorMsg?.run {
                    adapter.setNewInstance(null)
                    adapter.setEmptyView(
                            EmptyViewHelper.createErrorView(
                                    context,
                                    binding.recyclerview,
                                    { getDetailsViewModel().requestCommentList(true) }
                            )
                    )
                }

                //加载更多，去掉列表中已存在的评论
                state.extraItems?.run {
                    val list = NodeDataConvertHelper.convertCommentList(this)
                    if (!adapter.data.isNullOrEmpty() && !list.isNullOrEmpty()) {
                        val iterator = list.iterator()
                        while (iterator.hasNext()) {
                            val from = iterator.next()
                            val isContains = adapter.data.any {
                                // Assumes every converted item is a CommentNode; each incoming
                                // item is checked against every row, so the cost grows as incoming
                                // count times shown count.
                                it is CommentNode && (from as CommentNode).comment.id == it.comment.id
                            }
                            if (isContains) iterator.remove()
                        }
                    }
                    adapter.addData(list)
                    // The page is marked complete even when every item was a duplicate and nothing
                    // was added.
                    adapter.loadMoreModule.loadMoreComplete()
                }

                //刷页到底部没有更多
                isRefresh?.run {
                    // A non-null isRefresh ends paging, and a non-null message marks the page as
                    // failed.
                    adapter.loadMoreModule.loadMoreEnd()
                }

                //加载更多失败
                message?.run {
                    adapter.loadMoreModule.loadMoreFail()
                }
            }
        })

        getDetailsViewModel().commentSubsLiveData.observe(viewLifecycleOwner, Observer { data ->
            val commentId = data.first.first
            val haveMore = data.first.second
            val list = data.second
            // If no comment with this id is on screen, the reply page is dropped.
            val node = adapter.findCommentNode(commentId)
            node?.run {
                val childNode = node.childNode
                val itemList = NodeDataConvertHelper.convertSubCommentList(commentId, list)

                //列表加载完成，需要判断是否有重复数据，并进行调整
                if (!childNode.isNullOrEmpty() && !itemList.isNullOrEmpty()) {
                    val iterator = itemList.iterator()
                    while (iterator.hasNext()) {
                        val from = iterator.next()
                        var isContains = false
                        childNode.forEach {
                            if (it is CommentSubNode && from is CommentSubNode) {
                                if (from.subComment.id == it.subComment.id) {
                                    isContains = true
                                }
                            }
                        }
                        if (isContains) iterator.remove()
                    }
                }

                if (!itemList.isNullOrEmpty()) {
                    if (node.childNode == null) {
                        // Creates the list so that node.children!! below cannot throw.
                        node.children = ArrayList()
                    }
                    // Inserting at the current child count appends the page after the replies
                    // already shown.
                    adapter.nodeAddData(node, node.children!!.size, itemList)
                }
                // Stores haveMore unchanged as allLoaded.
                node.allLoaded = haveMore
                // Rebinds only the footer row so it picks up the new allLoaded.
                adapter.notifyItemChanged(adapter.getItemPosition(node.footerNode))
            }
        })

        //按 id 从界面上删除一级、二级评论
        getDetailsViewModel().commentIdLiveData.observe(viewLifecycleOwner, Observer { id ->
            val node = adapter.data.find {
                if (it is CommentNode) {
                    return@find it.comment.id == id
                } else if (it is CommentSubNode) {
                    return@find it.subComment.id == id
                }
                return@find false
            }

            node?.run {
                // The empty view is set on every deletion and only appears once the list is
                // actually empty.
                adapter.setEmptyView(EmptyViewHelper.createEmptyView(context, binding.recyclerview, StringUtils.getString(R.string.detail_be_first_author), true))
                if (this is CommentNode) {
                    // Emptying the children first takes the reply rows out of the flat list, and
                    // dropping the footer stops it staying behind when the parent row is removed.
                    adapter.nodeReplaceChildData(this, ArrayList<BaseNode>())
                    this.footerNode = null
                    adapter.notifyDataSetChanged()
                    adapter.remove(this)
                } else if (this is CommentSubNode) {
                    val parent = adapter.findParentNode(this)
                    // findParentNode yields a position, which getItem turns back into the parent
                    // node before the reply is removed from it.
                    adapter.nodeRemoveData(adapter.getItem(parent), this)
                }
                //列表只剩 CommentFooterNode 时清空
                if (!adapter.data.isNullOrEmpty()) {
                    var hasNormal = true
                    // hasNormal stays true only if every remaining row is a CommentFooterNode; for
                    // example, rows [footer, footer] are cleared, while [comment, footer] are
                    // kept.
                    adapter.data.forEach { if (it !is CommentFooterNode) hasNormal = false }
                    if (hasNormal) {
                        adapter.data.clear()
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        })

        /**
         * 评论和回复监听到后会先判断新添加的数据是否已经存在，存在了则不用再次插入
         */
        //新增一级评论，插入到列表顶部
        getDetailsViewModel().selectedCommentLiveData.observe(viewLifecycleOwner, Observer { comment ->
            val isContains = adapter.data.any {
                (it is CommentNode && it.comment.id == comment.id)
            }
            if (!isContains) {
                val commentNode = CommentNode(comment, null)
                adapter.addData(0, commentNode)
                // Scrolls to the top so the new comment, inserted at index 0, is visible.
                binding.recyclerview.scrollToPosition(0)
            }
        })

        //新增二级回复
        getDetailsViewModel().commentSubLiveData.observe(viewLifecycleOwner, Observer { data ->
            val isContains = adapter.data.any {
                (it is CommentSubNode && it.subComment.id == data.second.id)
            }
            if (!isContains) {
                // data.first is the parent comment id and data.second the reply; no node is built
                // when the reply is null.
                val bean = data.second?.let { CommentSubNode(data.first.toLong(), it) }
                if (bean != null) {
                    adapter.findCommentNode(data.first.toLong())?.run {
                        if (this.childNode == null) {
                            this.children = ArrayList()
                        }
                        // Index 0 puts the new reply first among that comment's replies.
                        adapter.nodeAddData(this, 0, bean)
                    }
                }
            }
        })

    }

    fun getDetailsViewModel(): ZitiaoDetailsViewModel {
        return viewModel
    }

}
