package app.base.core.media.sound

import android.media.MediaPlayer
import android.net.Uri
import com.blankj.utilcode.util.Utils

/**
 * Plays one sound at a time per tag: the background music of a conversation (quiet, looping) and short sound
 * effects. A player keeps the last prepared sound, and playing it again restarts it unless useCache is false.
 */
class SoundPlayer {

    var mediaPlayer: MediaPlayer? = null
    var isPlaying = false
    private var preparedPath: String? = null

    fun play(
        mediaPath: String,
        callback: SoundPlayCallback? = null,
        playbackVolume: Float = 1f,
        playLooping: Boolean = false,
        useCache: Boolean = true
    ) {
        val player = mediaPlayer ?: MediaPlayer().also { mediaPlayer = it }
        if (useCache && mediaPath == preparedPath) {
            player.seekTo(0)
            player.start()
            isPlaying = true
            callback?.onPlay()
            return
        }
        try {
            player.reset()
            preparedPath = null
            player.setDataSource(Utils.getApp(), Uri.parse(mediaPath))
            player.setVolume(playbackVolume, playbackVolume)
            player.isLooping = playLooping
            player.setOnPreparedListener {
                preparedPath = mediaPath
                it.start()
                isPlaying = true
                callback?.onPlay()
            }
            player.setOnCompletionListener {
                isPlaying = false
                callback?.onComplete()
            }
            player.setOnErrorListener { _, what, extra ->
                isPlaying = false
                callback?.onError("$what/$extra")
                true
            }
            player.prepareAsync()
        } catch (e: Exception) {
            isPlaying = false
            callback?.onError(e.message)
        }
    }

    /** Goes on with a paused sound. */
    fun resume() {
        val player = mediaPlayer ?: return
        if (preparedPath != null && !isPlaying) {
            player.start()
            isPlaying = true
        }
    }

    interface SoundPlayCallback {
        fun onPlay()

        fun onComplete()

        fun onError(errorMsg: String?)
    }

    companion object {
        private const val TAG_MUSIC = "background_music"
        private val players = HashMap<String, SoundPlayer>()

        /** The background-music player. */
        @JvmStatic
        fun getPlayer(): SoundPlayer? = getSound(TAG_MUSIC)

        /** The player of the sound effect with this tag. */
        @JvmStatic
        fun getSound(tag: String): SoundPlayer? = players.getOrPut(tag) { SoundPlayer() }
    }
}
