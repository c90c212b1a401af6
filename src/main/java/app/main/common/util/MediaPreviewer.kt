package app.main.common.util

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentManager
import app.download.permission.TransferManager
import com.renvozo.manhattan.libcore.teemo.bean.TeemoFromBean
import com.renvozo.transferee.view.video.ExoVideoView

/**
 * Opens the screenshots, images and videos of a conversation, its messages and its comments in the
 * image/video viewer (TransferManager), starting at position.
 */
object MediaPreviewer {

    /** The video the viewer is playing, paused and resumed by the screens that host it. */
    val videoView: ExoVideoView?
        get() = TransferManager.videoView

    @JvmOverloads
    fun preview(
        activity: Context?,
        fragmentManager: FragmentManager,
        urlList: List<String?>,
        isVideo: Boolean = false,
        teemoFromBean: TeemoFromBean? = null,
        hasLongClick: Boolean = true,
        isAutoPlay: Boolean = false,
        position: Int = 0,
        isOriginal: Boolean = false,
        shouldShowVideoDuration: Boolean = false
    ) {
        TransferManager.show(activity as? Activity, fragmentManager, urlList.filterNotNull(), isVideo, hasLongClick, position)
    }
}
