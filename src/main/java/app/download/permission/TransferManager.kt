/*
 * Opens the Transferee full-screen viewer for images or video and holds the state its callbacks
 * share. show builds a new TransferConfig on every call. It reuses one viewer and one image loader
 * until DismissCallback clears them. VideoCallback stores the video view the viewer creates so the
 * dismiss path can release its player. Registered StateChangeListener objects learn of show and
 * hide through DismissCallback.
 */
package app.download.permission

import android.app.Activity
import androidx.fragment.app.FragmentManager
import com.renvozo.manhattan.R
import com.renvozo.transferee.loader.GlideImageLoader
import com.renvozo.transferee.loader.ImageLoader
import com.renvozo.transferee.style.index.NumberIndexIndicator
import com.renvozo.transferee.style.progress.ProgressPieIndicator
import com.renvozo.transferee.transfer.TransferConfig
import com.renvozo.transferee.transfer.Transferee
import com.renvozo.transferee.view.video.ExoVideoView
import app.message.voice.MessageVoicePlayer
import app.message.voice.VoicePlayerCallback
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import java.lang.ref.WeakReference

object TransferManager {

    var viewer: Transferee? = null
    var loader: ImageLoader? = null

    fun show(
        activity: Activity?,
        fragmentManager: FragmentManager,
        urls: List<Any>,
        isVideo: Boolean = false,
        hasLongClick: Boolean = true,
        position: Int = 0,
    ) {
        // When activity is null, the context comes from the top activity instead.
        val context = if (activity != null) {
            WeakReference(activity).get()
        } else {
            WeakReference(ActivityUtils.getTopActivity()).get()
        }
        // The viewer and loader are made once, from the context of the first call, and kept until
        // a dismissal nulls them.
        if (viewer == null) {
            viewer = Transferee.getDefault(context)
            loader = GlideImageLoader.with(context)
        }
        val builder = TransferConfig.build()
        builder.setSourceUrlList(urls)
        // position picks the item shown first; for example, 2 opens the third entry of urls.
        builder.setNowThumbnailIndex(position)
        builder.setMissPlaceHolder(R.color.black0)
        builder.setErrorPlaceHolder(R.color.black0)
        builder.setProgressIndicator(ProgressPieIndicator())
        builder.setImageLoader(loader)
        builder.setBackgroundColor(ColorUtils.getColor(R.color.black100))
        builder.setDuration(300L)
        builder.setOffscreenPageLimit(1)
        builder.setHeaderSize(SizeUtils.dp2px(16f))
        builder.setIndexIndicator(NumberIndexIndicator())
        if (hasLongClick) {
            builder.setOnLongClickListener(ActivityHolder(context))
        }
        // Before video opens, a playing voice message has its play state reset and is stopped.
        if (isVideo) {
            builder.setOnVideoListener(VideoCallback())
            MessageVoicePlayer.getInstance().apply {
                (callback as VoicePlayerCallback?)?.resetPlayState()
                stop()
            }
        }
        viewer?.apply {
            // The new config is applied before show, and DismissCallback receives isVideo as its
            // autoPlay flag.
            apply(builder.create())
            show(DismissCallback(isVideo))
        }
    }

    // 状态监听
    var stateListeners = ArrayList<StateChangeListener>()

    fun registerOnStateChangeListener(onStateChangeListener: StateChangeListener) {
        stateListeners.add(onStateChangeListener)
    }

    fun unregisterOnStateChangeListener(onStateChangeListener: StateChangeListener) {
        stateListeners.remove(onStateChangeListener)
    }

    interface StateChangeListener {

        fun onShow(video: Boolean)

        fun onHide(video: Boolean)

    }

    // 播放监听
    var videoView: ExoVideoView? = null

}
