package app.main.common.adapter.node

import com.chad.library.adapter.base.entity.node.BaseNode
import com.renvozo.manhattan.model.bean.CommentBean
import com.renvozo.manhattan.model.bean.CommentSubBean

/** Turns pages of comments and replies into the rows of the comment list. */
object NodeDataConvertHelper {

    /** Each comment becomes a row with the replies it came with as children. */
    @JvmStatic
    fun convertCommentList(comments: List<CommentBean>): MutableList<BaseNode> =
        comments.mapTo(ArrayList()) { comment ->
            CommentNode(comment, convertSubCommentList(comment.id, comment.subCommentVos ?: emptyList()))
        }

    @JvmStatic
    fun convertSubCommentList(commentId: Long, replies: List<CommentSubBean>): MutableList<BaseNode> =
        replies.mapTo(ArrayList()) { CommentSubNode(commentId, it) }
}
