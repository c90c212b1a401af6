package app.main.common.adapter.node

import com.chad.library.adapter.base.entity.node.BaseNode

/** The expand/collapse row under the replies of commentNode. */
class CommentFooterNode(@JvmField val commentNode: CommentNode) : BaseNode() {
    override val childNode: MutableList<BaseNode>?
        get() = null
}
