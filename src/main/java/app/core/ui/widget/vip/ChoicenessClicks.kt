package app.core.ui.widget.vip

import android.view.View
import androidx.activity.ComponentActivity
import com.renvozo.manhattan.model.bean.CommentBean
import com.renvozo.manhattan.ui.vip.ZitiaoDetailsViewModel
import com.renvozo.manhattan.widget.vip.BasicCommentView
import com.renvozo.manhattan.widget.vip.ZitiaoDetailBehaviorChoicenessView
import org.koin.androidx.viewmodel.ext.android.getViewModel

/** The listener of the choiceness view that holds [view]. */
private fun choicenessListener(view: View): ZitiaoDetailBehaviorChoicenessView.ChoicenessClickListener? {
    var parent = view.parent
    while (parent != null && parent !is ZitiaoDetailBehaviorChoicenessView) parent = parent.parent
    return (parent as ZitiaoDetailBehaviorChoicenessView?)?.listener
}

/** Avatar of a top comment: opens its author through the choiceness listener. */
class CommentUserClickListener(private val comment: BasicCommentView, private val commentBean: CommentBean) :
    View.OnClickListener {
    override fun onClick(v: View) {
        commentBean.user?.let { choicenessListener(comment)?.onUserClick(it) }
    }
}

/**
 * Like of a top comment (its caller gives no sub-comment, -1): toggles it on the row, sends it through the detail's
 * view model as the comment list does (with the state before the tap), and reports the new state.
 */
class CommentLikeClickListener(private val comment: BasicCommentView, private val commentId: Long, commentSubId: Long) :
    View.OnClickListener {
    override fun onClick(v: View) {
        val like = !comment.binding.viewLike.isSelected
        val likeCount = (comment.binding.viewLike.tag as? Long ?: 0L) + if (like) 1L else -1L
        comment.updateLikeState(like, likeCount)
        (comment.context as? ComponentActivity)?.getViewModel<ZitiaoDetailsViewModel>()?.likeComment(!like, commentId)
        choicenessListener(comment)?.onLikeStateChanged(like, likeCount)
    }
}

/** Reply on a top comment: opens the comments through the choiceness listener. */
class CommentReplyClickListener(private val comment: BasicCommentView) : View.OnClickListener {
    override fun onClick(v: View) {
        choicenessListener(comment)?.onLookAllCommentsClick()
    }
}

/** "Look all comments" of the choiceness view. */
class LookAllCommentsClickListener(private val view: ZitiaoDetailBehaviorChoicenessView) : View.OnClickListener {
    override fun onClick(v: View) {
        view.listener?.onLookAllCommentsClick()
    }
}

/** "More" of the choiceness view. */
class MoreClickListener(private val view: ZitiaoDetailBehaviorChoicenessView) : View.OnClickListener {
    override fun onClick(v: View) {
        view.listener?.onMoreClick()
    }
}
