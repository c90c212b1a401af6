package app.core.ui.widget.vip

import android.view.View
import com.renvozo.manhattan.ui.xtool.ZitiaoEditActivity
import com.renvozo.manhattan.widget.vip.ZitiaoDetailBehaviorSnackView

/** Like on the snack bar: toggles the like on the bar, then tells the bar's listener. */
class SnackLikeClickListener(private val snackView: ZitiaoDetailBehaviorSnackView) : View.OnClickListener {
    override fun onClick(v: View) {
        ZitiaoDetailBehaviorSnackView.toggleLike(snackView, v)
        snackView.listener?.onLikeClicked(v)
    }
}

/** Comment on the snack bar: hands the tap to the bar's listener. */
class SnackCommentClickListener(private val snackView: ZitiaoDetailBehaviorSnackView) : View.OnClickListener {
    override fun onClick(v: View) {
        snackView.listener?.onCommentClick(v)
    }
}

/** More on the snack bar: re-edits the bar's conversation. */
class SnackMoreClickListener(private val snackView: ZitiaoDetailBehaviorSnackView) : View.OnClickListener {
    override fun onClick(v: View) {
        snackView.conversation?.let { ZitiaoEditActivity.start(v.context, it, null, true) }
    }
}
