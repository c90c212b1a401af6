/*
 * Plays a course video from a URL given in the launching intent, looping it in a player view sized
 * to the video's aspect ratio, and offers a button that leads to publishing after a login check.
 * initViews reads the intent extras, sizes the view, builds the player and sets the button label.
 * The video listener resizes the view again once the decoder reports real dimensions. Lifecycle
 * callbacks pause and resume through pausePlayback and resumePlayback, which share wasPlaying, and
 * onDestroy releases the player.
 */
package com.renvozo.manhattan.kt.ui.course

import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.View
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.drm.DrmSessionManager
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.video.VideoListener
import com.renvozo.manhattan.R
import com.renvozo.manhattan.model.bean.ConversationBean
import com.renvozo.manhattan.libcore.base.BaseActivity
import com.renvozo.manhattan.ui.xtool.ZitiaoPublishActivity
import com.renvozo.manhattan.ui.xtool.ZitiaoSelectActivity
import kotlinx.android.synthetic.main.activity_video_course.*
import com.blankj.utilcode.util.CacheDiskUtils
import com.renvozo.manhattan.utils.AccountHelper
import com.renvozo.manhattan.utils.ConfigConstants
import com.blankj.utilcode.util.ScreenUtils

class VideoCourseActivity : BaseActivity() {

    /**
     * Filled from the "video_url" extra; when it is null or empty no player is built.
     */
    private var videoUrl: String? = null
    /**
     * videoWidth and videoHeight come from extras that default to 0, and a 0 makes the first
     * resizePlayer call leave the layout unchanged.
     */
    private var videoWidth: Int = 0
    private var videoHeight: Int = 0
    /**
     * Holds playWhenReady as captured by the last pausePlayback and is read by resumePlayback.
     */
    private var wasPlaying: Boolean = false

    /**
     * Null before initPlayer succeeds, when the URL is empty, and after onDestroy, so every use is
     * null-checked.
     */
    private var player: SimpleExoPlayer? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_video_course
    }

    override fun initViews() {
        top_action_bar.setTitleText(resources.getString(R.string.course_how_to_publish))
        top_action_bar.setOnClickListenerBack(
            ClickListener(
                0,
                this
            )
        )
        videoUrl = intent.getStringExtra("video_url")
        videoWidth = intent.getIntExtra("video_width", 0)
        videoHeight = intent.getIntExtra("video_height", 0)
        // This sizing runs before any frame is decoded; onVideoSizeChanged corrects it later from
        // the real stream size.
        resizePlayer(videoWidth, videoHeight)
        initPlayer()
        updatePublishLabel()
        tv_publish.setOnClickListener(
            ClickListener(
                1,
                this
            )
        )
    }

    override fun initListeners() {
    }

    // Fits the player to the screen width, capped at two thirds of the screen height
    private fun resizePlayer(videoWidth: Int, videoHeight: Int) {
        if (videoWidth > 0 && videoHeight > 0) {
            val maxHeight = ScreenUtils.getScreenHeight() * 2 / 3.0f
            val widthDefault = ScreenUtils.getScreenWidth()
            // For example, a 1080 wide screen and a 1920x1080 video give 1080*1080/1920 = 607.5,
            // stored as 607. A 1080x1920 video gives 1920, which on a 2340 high screen is capped
            // to 1560.
            var heightFinal = (widthDefault * 1.0f * videoHeight / videoWidth)
            if (heightFinal > maxHeight) {
                heightFinal = maxHeight
            }
            val lp = player_view.layoutParams
            lp.width = widthDefault
            lp.height = heightFinal.toInt()
            player_view.layoutParams = lp
        }
    }


    private fun initPlayer() {
        // Without a URL, player stays null, so onResume calls resumePlayback on every resume, and
        // that call resumes only the view.
        if (TextUtils.isEmpty(videoUrl)) return
        val drmSessionManager = DrmSessionManager.getDummyDrmSessionManager()
        val dataSourceFactory = DefaultDataSourceFactory(
            this,
            packageName
        )
        val videoSource = Uri.parse(videoUrl)
        val mediaSource: MediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
            .setDrmSessionManager(drmSessionManager)
            .createMediaSource(videoSource)
        val player = SimpleExoPlayer.Builder(this).build()
        // Loops the single source indefinitely.
        player.repeatMode = Player.REPEAT_MODE_ALL
        player.prepare(mediaSource)
        // Playback starts as soon as the source is buffered, without waiting for a lifecycle
        // resume.
        player.playWhenReady = true
        player.addVideoListener(object : VideoListener {
            override fun onSurfaceSizeChanged(width: Int, height: Int) {
            }

            override fun onRenderedFirstFrame() {

            }

            override fun onVideoSizeChanged(
                width: Int, height: Int, unappliedRotationDegrees: Int,
                pixelWidthHeightRatio: Float
            ) {
                // The decoded size replaces the intent size; rotation and pixel aspect ratio are
                // not applied.
                resizePlayer(width, height)
            }

        })
        player_view.player = player
        this.player = player
    }

    private fun updatePublishLabel() {
        // The label reflects login state at call time and is refreshed after login through
        // refreshPublishLabel.
        tv_publish.text = this@VideoCourseActivity.resources
            .getString(if (AccountHelper.isLogin()) R.string.course_view_my_chat_record else R.string.course_login_and_publish)
    }

    // Up to API 23 playback follows onResume/onPause, above it onStart/onStop
    override fun onPause() {
        super.onPause()
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            pausePlayback()
        }
    }

    override fun onStart() {
        super.onStart()
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            resumePlayback()
        }
    }

    override fun onResume() {
        super.onResume()
        // The null-player branch also runs on newer API levels, where it only resumes the view.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M || player == null) {
            resumePlayback()
        }
    }

    override fun onStop() {
        super.onStop()
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            pausePlayback()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view is detached before release so it no longer refers to a released player.
        player_view.player = null
        player?.release()
        player = null
    }

    private fun resumePlayback() {
        player_view?.onResume()
        if (player != null) {
            // wasPlaying starts false, so this only restarts playback that pausePlayback saw
            // requested; the first start relies on playWhenReady set in initPlayer.
            if (wasPlaying) {
                player!!.playWhenReady = true
            }
        }
    }

    private fun pausePlayback() {
        player_view?.onPause()
        if (player != null) {
            // Only a requested playback is recorded, so resumePlayback restarts it and leaves a
            // paused video paused.
            wasPlaying = player!!.playWhenReady
            player!!.playWhenReady = false
        }
    }

    companion object {

        private fun loginAndPublish(activity: VideoCourseActivity) {
            // On success, the callback opens publishing first and then updates the label to its
            // logged-in text.
            ConfigConstants.checkLogin(activity) {
                openPublish(activity)
                refreshPublishLabel(activity)
            }
        }

        fun openPublish(activity: VideoCourseActivity) {
            // A cached conversation draft selects the publish screen seeded with that draft; with
            // no draft the select screen opens. The cast below requires the stored object to be a
            // ConversationBean.
            val conversation = CacheDiskUtils.getInstance("module_draft")
                .getSerializable("key_conversation_draft_ocr_result", null)
            if (conversation == null) ZitiaoSelectActivity.launch(activity, null) else ZitiaoPublishActivity.startWithConversation(
                activity,
                conversation as ConversationBean,
                false
            )
        }

        fun refreshPublishLabel(activity: VideoCourseActivity) {
            activity.updatePublishLabel()
        }

    }

    // action 0: back button, action 1: publish button
    private class ClickListener internal constructor(
        private val action: Int,
        private val activity: Any
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // The activity is held as Any and cast per action; any action code other than 0 or 1
            // throws.
            when (action) {
                0 -> {
                    (activity as VideoCourseActivity).finish()
                }
                1 -> {
                    loginAndPublish(activity as VideoCourseActivity)
                }
                else -> throw NullPointerException()
            }
        }

    }
}
