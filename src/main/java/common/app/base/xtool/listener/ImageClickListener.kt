package common.app.base.xtool.listener

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.main.common.util.MediaPreviewer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.renvozo.manhattan.model.bean.MessageBean

/** Tap on an image bubble in the message editor: opens the image (the message body) in the viewer. */
class ImageClickListener(
    private val adapter: BaseQuickAdapter<*, *>,
    private val message: MessageBean
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val activity = adapter.context as? FragmentActivity ?: return
        MediaPreviewer.preview(activity, activity.supportFragmentManager, listOf(message.body))
    }
}
