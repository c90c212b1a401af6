package lib.app.base.adapter

import android.view.View
import app.main.common.util.MediaPreviewer
import com.renvozo.manhattan.adapter.ZitiaoDetailAdapter
import com.renvozo.manhattan.model.bean.MessageBean

/** A video message on the detail screen: plays the video in the viewer. */
class MessageVideoClickListener(
        private val adapter: ZitiaoDetailAdapter,
        private val item: MessageBean
) : View.OnClickListener {

    override fun onClick(view: View) {
        val url = item.getVideoUrl() ?: return
        MediaPreviewer.preview(adapter.activity, adapter.activity.supportFragmentManager, listOf(url),
                isVideo = true, teemoFromBean = adapter.teemoFrom, isAutoPlay = true)
    }
}
