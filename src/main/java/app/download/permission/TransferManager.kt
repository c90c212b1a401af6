package app.download.permission

import android.app.Activity
import androidx.fragment.app.FragmentManager
import com.renvozo.manhattan.R
import com.renvozo.transferee.view.video.ExoVideoView
import app.message.voice.MessageVoicePlayer
import app.message.voice.VoicePlayerCallback
import i.g.a.a.y_2
import java.lang.ref.WeakReference

object TransferManager {

    var viewer: i.a.j.e.o_2? = null
    var loader: i.a.j.b.a? = null

    fun show(
        activity: Activity?,
        fragmentManager: FragmentManager,
        urls: List<Any>,
        isVideo: Boolean = false,
        hasLongClick: Boolean = true,
        position: Int = 0,
    ) {
        // When activity is null, the context comes from i.g.a.a.a.d() instead.
        val context = if (activity != null) {
            WeakReference(activity).get()
        } else {
            WeakReference(i.g.a.a.a.d()).get()
        }
        // The viewer and loader are built once and reused until DismissCallback clears them on
        // dismiss.
        if (viewer == null) {
            viewer = i.a.j.e.o_2(context)
            loader = i.a.j.a(context)
        }
        val builder = i.a.j.e.l_2.a()
        builder.l = urls
        builder.b = position
        builder.d = R.color.black0
        builder.e = R.color.black0
        builder.n = i.a.j.d.c.a()
        builder.o = loader
        builder.f = i.g.a.a.i_2.a(R.color.black100)
        builder.g = 300L
        builder.c = 1
        builder.a = y_2.a(16f)
        builder.m = i.a.j.d.d.a()
        if (hasLongClick) {
            builder.p = ActivityHolder(context)
        }
        // A playing voice message is reset and stopped before a video opens.
        if (isVideo) {
            builder.q = VideoCallback()
            MessageVoicePlayer.getInstance().apply {
                (callback as VoicePlayerCallback?)?.resetPlayState()
                stop()
            }
        }
        // DismissCallback reports show and hide to stateListeners, passing isVideo along.
        viewer?.apply {
            d(builder.a())
            show(DismissCallback(isVideo))
        }
    }

    // 状态监听
    var stateListeners = ArrayList<StateChangeListener>()

    /**
     * Listeners sit in a plain list: adding one twice makes it fire twice, and each registration
     * needs a matching unregister.
     */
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
