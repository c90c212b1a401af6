package lib.app.base.adapter

import android.view.View
import app.main.common.util.MediaPreviewer
import com.renvozo.manhattan.adapter.ZitiaoDetailAdapter
import com.renvozo.manhattan.model.bean.MessageBean

/** An image message on the detail screen: opens the image in the viewer. */
class MessageImageClickListener(
        private val adapter: ZitiaoDetailAdapter,
        private val item: MessageBean
) : View.OnClickListener {

    override fun onClick(view: View) {
        val url = item.body ?: return
        MediaPreviewer.preview(adapter.activity, adapter.activity.supportFragmentManager, listOf(url),
                teemoFromBean = adapter.teemoFrom)
    }
}
