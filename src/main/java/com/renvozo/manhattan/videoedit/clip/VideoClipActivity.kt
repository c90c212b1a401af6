/*
 * Lets the user pick a segment of at most 60 seconds from a video and returns the audio cut from
 * it. onCreate plays the video path taken from the intent. The VideoView's first prepared callback
 * sizes the view, fills a thumbnail strip, wires the clip layout's cut and progress listeners, and
 * starts a 100 ms Handler loop that keeps playback inside the chosen range. clipStart and clipEnd,
 * in milliseconds, are shared by that loop, the length label, onResume and the finish button,
 * which passes them to MediaExtractorUtil.clipAudio.
 */
package com.renvozo.manhattan.videoedit.clip

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.renvozo.manhattan.videoedit.MediaExtractorUtil
import com.renvozo.manhattan.videoedit.R
import com.renvozo.manhattan.videoedit.databinding.ActivityVideoClipBinding
import app.statusbar.StatusBarUtils
import app.clipboard.ToastUtils
import app.download.permission.StoragePaths
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.StringUtils

class VideoClipActivity : AppCompatActivity() {

    companion object {
        const val INTENT_EXTRA_VIDEO_PATH = "intent_extra_video_path"
    }

    private var videoPath: String? = null

    private val adapter by lazy { VideoThumbAdapter() }

    private val handler = Handler()

    /**
     * Milliseconds. clipStart stays 0 and clipEnd is set by the prepared callback until the cut
     * listener reports a new range.
     */
    private var clipStart = 0L

    private var clipEnd = 0L

    private var videoDuration = 0L

    /**
     * Set at the end of the first prepared callback, so any later callback skips the one-time
     * setup.
     */
    private var prepared = false

    private lateinit var binding: ActivityVideoClipBinding

    private val requireBinding
        get() = binding

    /**
     * Lets onResume tell a resume after onPause apart from the first resume, where the prepared
     * callback starts playback instead.
     */
    private var paused = false

    private var progressDialog: ProgressDialog? = null

    /**
     * Blocks a second tap on finish while clipAudio runs, and is reset in its callback.
     */
    private var processing = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_video_clip)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtils.setTranslucentStatusBar(window, 0.0f)
        } else {
            StatusBarUtils.setTranslucentStatusBar(window, 0.2f)
        }
        StatusBarUtils.addStatusBarPadding(this, binding.llTitleBar)

        binding.rlBack.setOnClickListener {
            finish()
        }

        binding.rlFinish.setOnClickListener {
            if (processing) {
                ToastUtils.show(R.string.processing)
            } else {
                processing = true
                videoPath?.let {
                    if (progressDialog == null) {
                        progressDialog = ProgressDialog(this).apply {
                            setMessage(StringUtils.getString(R.string.processing))
                        }
                    }
                    progressDialog?.show()
                    // Times go in as whole seconds by integer division, so 5500–15900 ms becomes
                    // 5–15 s, while the returned duration stays 10400 ms. On a null audioPath the
                    // dialog closes and the screen stays open for another try.
                    MediaExtractorUtil.clipAudio(
                        it,
                        StoragePaths.createTempFile(System.currentTimeMillis(), "m4a").absolutePath,
                        clipStart / 1000,
                        clipEnd / 1000
                    ) { audioPath ->
                        progressDialog?.dismiss()
                        processing = false
                        // The cut audio goes back to the voice dialog that opened this screen.
                        if (audioPath != null) {
                            setResult(Activity.RESULT_OK, Intent().putExtra("intent_extra_audio_path", audioPath)
                                .putExtra("intent_extra_audio_duration", clipEnd - clipStart))
                            finish()
                        }
                    }
                }
            }
        }


        intent.getStringExtra(INTENT_EXTRA_VIDEO_PATH)?.let {
            videoPath = it
            binding.videoView.setVideoPath(it)
            binding.videoView.start()
            binding.videoView.setOnPreparedListener { p ->
                if (prepared) {
                    return@setOnPreparedListener
                }
                // Shows the frame at 100 ms and holds playback there after the start() call above.
                requireBinding.videoView.seekTo(100)
                requireBinding.videoView.pause()
                videoDuration = binding.videoView.duration.toLong()
                // The first clip is the whole video, up to 60 s: a 95 s video gives clipEnd 60000,
                // and a 20 s one gives 20000.
                clipEnd = videoDuration.coerceAtMost(60000L)
                binding.layoutVideoClip.apply {
                    duration = videoDuration
                    maxDuration = 60000L
                    clipDuration = maxDuration.coerceAtMost(duration)
                    setFrameAdapter(adapter)
                }
                updateClipLength()
                binding.videoView.layoutParams.let { layoutParams ->
                    val vw = p.videoWidth
                    val vh = p.videoHeight
                    val ratio = vw.toFloat() / vh.toFloat()
                    val parentWidth = ScreenUtils.getScreenWidth()
                    // A portrait video is fitted to the screen width as its height: 720x1280 on a
                    // 1080 px screen gives 607x1080. A landscape 1920x1080 video gives 1080x607.
                    if (vh > vw) {
                        layoutParams.width = (parentWidth * ratio).toInt()
                        layoutParams.height = parentWidth
                    } else {
                        layoutParams.width = parentWidth
                        layoutParams.height = (parentWidth / ratio).toInt()
                    }
                    binding.videoView.layoutParams = layoutParams
                }
                var parentWidth = binding.layoutVideoClip.mRecyclerView.width
                val marginParams = binding.layoutVideoClip.layoutParams as ViewGroup.MarginLayoutParams
                var frameCount = 10
                // one more frame fits in the row when the video is longer than the clip limit
                var extraFrame = 0
                if (videoDuration > 60 * 1000) {
                    // Ten frames per minute, so a 150 s video yields 25 frames, each one eleventh
                    // of the row widened by the right margin. Shorter videos get 10 frames of a
                    // tenth each.
                    frameCount = ((videoDuration * 1f / (60 * 1000)) * 10).toInt()
                    parentWidth += marginParams.rightMargin
                    extraFrame = 1
                }
                val frameWidth = parentWidth / (extraFrame + 10)
                adapter.itemWidth = frameWidth
                MediaExtractorUtil.shootVideoThumb(
                    this, Uri.parse(videoPath), videoDuration, 0L, frameCount, frameWidth
                ) { thumb ->
                    adapter.addThumb(thumb, frameCount, frameWidth)
                }
                // A new range restarts playback from its start, so the user hears the chosen
                // segment.
                binding.layoutVideoClip.setOnCutDurationListener { start, end, _, _ ->
                    clipStart = start
                    clipEnd = end
                    updateClipLength()
                    requireBinding.videoView.seekTo(start.toInt())
                    requireBinding.videoView.start()
                }
                binding.layoutVideoClip.setOnProgressListener { progress ->
                    requireBinding.videoView.seekTo(progress.toInt())
                }
                postProgressUpdate()
                prepared = true
            }
        }
    }

    private fun updateClipLength() {
        // Whole seconds, truncated, so 10999 ms shows as 10.
        val s = (clipEnd - clipStart) / 1000
        binding.tvClipLength.text = StringUtils.getString(R.string.video_clip_length, s)
    }

    private fun postProgressUpdate() {
        // Dropping pending callbacks first keeps only one loop running when onResume calls this
        // again.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({
            // Loops inside the range. With a clip of 5000–15000 ms, a position of 14950 is within
            // 100 ms of the end, so playback jumps back to 5000.
            if (requireBinding.videoView.currentPosition + 100 >= clipEnd.coerceAtMost(videoDuration)) {
                binding.videoView.seekTo(clipStart.toInt())
                binding.layoutVideoClip.updateProgress(clipStart)
                binding.videoView.start()
            } else {
                requireBinding.layoutVideoClip.updateProgress(requireBinding.videoView.currentPosition.toLong())
            }
            postProgressUpdate()
        }, 100)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the self-reposting progress loop, which would otherwise keep touching the views
        // after destruction.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onPause() {
        super.onPause()
        if (!paused) {
            binding.videoView.pause()
            handler.removeCallbacksAndMessages(null)
            paused = true
        }
    }

    override fun onResume() {
        super.onResume()
        if (paused) {
            // Playback restarts from the clip start rather than where it paused, and the progress
            // loop is posted again.
            binding.videoView.seekTo(clipStart.toInt())
            binding.videoView.start()
            postProgressUpdate()
            paused = false
        }
    }
}
