package app.main.common.adapter.node

import com.chad.library.adapter.base.entity.node.BaseNode
import com.renvozo.manhattan.model.bean.CommentSubBean

/** A reply row under the comment commentId. */
class CommentSubNode(@JvmField val commentId: Long, @JvmField val subComment: CommentSubBean) : BaseNode() {
    override val childNode: MutableList<BaseNode>?
        get() = null
}
