package app.main.common.adapter.node

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.entity.node.NodeFooterImp
import com.renvozo.manhattan.model.bean.CommentBean

/**
 * A top-level comment row of the comment list: its replies are its children, shown under it from the start
 * (the expand node's default), and its footer row expands, collapses or loads more of them. allLoaded is set
 * once the last page of replies came in.
 */
class CommentNode(@JvmField val comment: CommentBean, var children: MutableList<BaseNode>?) : BaseExpandNode(),
    NodeFooterImp {

    @JvmField
    var allLoaded = false

    override var footerNode: BaseNode? = CommentFooterNode(this)

    override val childNode: MutableList<BaseNode>?
        get() = children
}
