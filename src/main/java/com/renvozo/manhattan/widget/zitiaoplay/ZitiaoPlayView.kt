/*
 * Plays a conversation one message at a time in a FrameLayout, with optional background music and
 * an end report. playWith resets all state and attaches an adapter whose data list is
 * playedMessages. It then calls setPlayState(false), which runs resumePlay and then scheduleNext.
 * Each timer tick calls loadNextMessages to append the next messages from
 * conversation.messageList, then schedules itself again after a delay taken from the last message
 * and the saved speed. While the adapter auto-plays a voice message, isPlaying holds both the
 * music and the timer until setPlaying(false). endPlay stops audio, video, music and timers, and
 * reports counts when it gets an action type; reset clears everything and hides the view.
 */
package com.renvozo.manhattan.widget.zitiaoplay

import android.content.Context
import android.graphics.PorterDuff
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.renvozo.manhattan.R
import com.renvozo.manhattan.adapter.ZitiaoDetailAdapter
import com.renvozo.manhattan.databinding.ViewBaseMessageContentBinding
import com.renvozo.manhattan.databinding.ViewZitiaoPlayBinding
import com.renvozo.manhattan.model.bean.ConversationBean
import com.renvozo.manhattan.model.bean.MessageBean
import com.renvozo.manhattan.ui.vip.ZitiaoDetailsViewModel

import app.download.permission.TransferManager
import app.main.common.util.MediaPreviewer
import app.base.core.media.sound.SoundPlayer
import com.renvozo.manhattan.libcore.base.Analytics
import com.renvozo.manhattan.player.audio.core.AudioPlayerManager
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.UriUtils

class ZitiaoPlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated and attached to this view at construction; every use goes through null-safe calls.
     */
    var binding: ViewZitiaoPlayBinding? = DataBindingUtil.inflate(
        LayoutInflater.from(context),
        R.layout.view_zitiao_play,
        this,
        true
    )
    /**
     * Created again in each playWith with playedMessages as its data list, so appending to
     * playedMessages and calling notifyItemRangeInserted keeps the list and the adapter in step.
     */
    var adapter: ZitiaoPlayAdapter? = null
    var conversation: ConversationBean? = null

    /**
     * mediaKey is the conversation's music id. mediaPath is filled only when paramsLiveData
     * delivers a url for that key; while it is null, playBackgroundMusic and setMediaPaused do
     * nothing.
     */
    var mediaKey: String? = null
    var mediaPath: String? = null

    /**
     * Set only through the adapter's setPlaying while a voice message plays; while true,
     * scheduleNext and playBackgroundMusic return early.
     */
    var isPlaying = false //正在播放一条消息
    var isPaused = false // 暂停或结束

    /**
     * Toggled by the adapter's options callbacks; while true, endPlay sends no report.
     */
    var isLoading = false // 是否在加载弹窗, 截屏等
    /**
     * Read only when loadNextMessages runs with playEffect false. At its default of 0, that loop
     * still stops after the first message that is not type 100.
     */
    var maxBatchSize = 0

    /**
     * Number of full replays; endPlay reports playCount as list size × replayCount + played, for
     * example 10 × 2 + 4 = 24.
     */
    var replayCount = 0
    /**
     * Both flags go into the end report and are cleared in reset. isMediaStarted is set by
     * stateListener.onShow, and isVoicePlayed by the adapter's delayed auto-play.
     */
    var isMediaStarted = false
    var isVoicePlayed = false
    var fromPage: String? = null
    var fromId: String? = null

    /**
     * Set by every endPlay and cleared by resumePlay. Once set, later endPlay calls skip the
     * report, so each run reports at most once until it resumes.
     */
    var isStopped: Boolean = false // 是否已退出播放

    // 看过的消息放入这里
    var playedMessages = mutableListOf<MessageBean>()
    val marginPx = SizeUtils.dp2px(10f)

    /**
     * Three Handlers bound to the constructing thread's looper, each cleared in a different place.
     * voiceHandler runs the 800 ms voice auto-play and is cleared by endPlay. autoPlayHandler runs
     * the message timer and is cleared by cancelScheduled. delayHandler runs the end-of-list task
     * and is cleared by reset.
     */
    val voiceHandler = Handler()
    val autoPlayHandler = Handler()
    val delayHandler = Handler()

    var isReady = true

    /**
     * Stays -1 until playWith stores the card position passed to the detail screen.
     */
    var detailPosition: Int = -1

    /**
     * Compared by identity so that repeated playWith calls with the same view model add only one
     * observer.
     */
    private var observedParamsLiveData: Any? = null

    /**
     * Gives the time a message stays before the next one, before scheduleNext divides it by speed.
     * For text (type 0), it is body length × 150 ms clamped to 1000–5000: 3 characters give 450 →
     * 1000, 20 give 3000, and 40 give 6000 → 5000. Type 4 is multiplied by the speed so the
     * division cancels out; at speed 1.5 it is 2250 / 1.5 = 1500 ms.
     */
    fun getMessageDelay(message: MessageBean): Long {
        return when (message.itemType) {
            0 -> {
                if (message.body != null) {
                    (message.body!!.length * 75 * 2L).coerceIn(1000, 5000)
                } else {
                    1000L
                }
            }
            1,
            2,
            3 -> {
                1500L
            }
            4 -> {
                // 乘以播放速度，调度时再除以速度，展示时长不受倍速影响
                (1500L * (SPUtils.getInstance().getFloat("sp_key_play_speed", 1.0f))).toLong()
            }
            else -> 1500L
        }
    }

    /**
     * Counts as visible only when the view is shown and its left edge is at screen x 0, and,
     * unless the caller opts out, only when the window has focus.
     */
    fun isVisibleOnScreen(includeWindowFocus: Boolean = true): Boolean {
        val location = IntArray(2)
        getLocationOnScreen(location)
        return if (includeWindowFocus) {
            isShown && hasWindowFocus() && location[0] == 0
        } else {
            isShown && location[0] == 0
        }
    }

    /**
     * onShow sets isMediaStarted, which endPlay reports.
     */
    val stateListener: TransferManager.StateChangeListener = object :
        TransferManager.StateChangeListener {
        override fun onShow(video: Boolean) {
            isMediaStarted = true
        }

        override fun onHide(video: Boolean) {
        }

    }

    /**
     * Sets one listener per button and replaces any set earlier, so calling this on every playWith
     * does not stack listeners. Each click builds a fresh handler bound to this view.
     */
    fun initListener() {
        binding?.run {
            speedButton.run {
                setOnClickListener { SpeedToggleHandler(this@ZitiaoPlayView)(this) }
            }

            replayButton.run {
                setOnClickListener { ReplayHandler(this@ZitiaoPlayView)(this) }
            }

            pauseView.run {
                setOnClickListener { PauseClickHandler(this@ZitiaoPlayView)(it) }
            }
            playView.run {
                setOnClickListener { PlayClickHandler(this@ZitiaoPlayView)(this) }
            }
            musicButton.run {
                setOnClickListener { MusicToggleHandler(this@ZitiaoPlayView)(this) }
            }
            openDetailButton.run {
                setOnClickListener { OpenDetailHandler(this@ZitiaoPlayView)(this) }
            }
        }
    }

    /**
     * Stops the current run in a fixed order: voice audio, the isPlaying flag, video, music, the
     * message timer, then pending voice auto-play. The report is sent only for a non-null action
     * type, when the run is not already stopped and no options dialog is showing. The action types
     * passed in this class are "0" on focus loss, "1" from reset, "2" at the end of the list, and
     * "3" on pause.
     */
    fun endPlay(actionType: String?) {
        AudioPlayerManager.getInstance().stop()
        isPlaying = false
        MediaPreviewer.videoView?.pause()
        setMediaPaused(true)
        cancelScheduled()
        voiceHandler.removeCallbacksAndMessages(null)
        if (!isStopped && actionType != null && !isLoading) {
            conversation?.run {
                val replayCount = replayCount
                val playCount =
                    messageList.size * replayCount + playedMessages.size
                Analytics.trackEndPlay(
                    id.toString(),
                    publisher?.uid.toString(),
                    fromPage,
                    fromId,
                    k2Str,
                    playCount,
                    messageList.size,
                    playedMessages.size,
                    replayCount,
                    isMediaStarted,
                    isVoicePlayed,
                    actionType
                )
            }
        }
        // Set even when the report was skipped, so only resumePlay lets the next endPlay report.
        isStopped = true
    }

    private val MESSAGE_SOUND_EFFECT = "message_sound_effect"

    /**
     * Does nothing while the saved status is true (muted), a voice plays, the run is paused, the
     * view is off screen, or no url has arrived. onPlay repeats the same checks because any of
     * them can change before the player starts, and pauses at once if one now holds.
     */
    fun playBackgroundMusic() {
        if (SPUtils.getInstance().getBoolean("sp_key_background_music_play_status", false) || isPlaying || isPaused || !isVisibleOnScreen()) {
            return
        }
        val mediaPath = mediaPath ?: return

        SoundPlayer.getPlayer()?.let { player ->
            player.play(mediaPath, object : SoundPlayer.SoundPlayCallback {
                override fun onPlay() {
                    if (SPUtils.getInstance().getBoolean("sp_key_background_music_play_status", false) || isPlaying || isPaused || !isVisibleOnScreen()) {
                        setMediaPaused(true)
                    }

                }

                override fun onComplete() {

                }

                override fun onError(errorMsg: String?) {

                }
            }, 0.2f, true)
        }
    }

    /**
     * Tears down the current run and reports it with "1" if it was not already stopped. It then
     * cancels the pending end task, empties the adapter and the played list, restores the default
     * layouts, hides the view, zeroes the counters and drops the media listener.
     */
    fun reset() {
        endPlay("1")
        setMediaPaused(true)
        // Cleared only after pausing, because setMediaPaused returns early once mediaPath is null.
        mediaPath = null
        mediaKey = null
        delayHandler.removeCallbacksAndMessages(null)
        adapter?.run {
            setNewInstance(null)
        }
        playedMessages.clear()
        binding?.endLayout?.visibility = View.VISIBLE
        binding?.pauseLayout?.visibility = View.GONE
        binding?.resumeView?.visibility = View.GONE
        visibility = GONE

        isPlaying = false
        isPaused = false
        replayCount = 0
        isMediaStarted = false
        isVoicePlayed = false

        TransferManager.unregisterOnStateChangeListener(stateListener)
    }

    /**
     * Syncs the music button with the saved status, tries to start the music, restarts the timer
     * and the video, and clears isStopped so the next endPlay can report. With messages already
     * shown, the first tick waits the last message's delay.
     */
    fun resumePlay() {
        setMusicSelected(SPUtils.getInstance().getBoolean("sp_key_background_music_play_status", false))
        playBackgroundMusic()
        scheduleNext()
        MediaPreviewer.videoView?.resume()
        isStopped = false
    }

    /**
     * Appends the next messages to playedMessages and updates the list and the progress bar. When
     * every message is shown, it reports with "2" instead. It then sets isPaused so the timer
     * chain ends, shows the loading layout, and posts DelayedPlayTask after 300 ms.
     */
    fun loadNextMessages(playEffect: Boolean = true) {
        if (conversation == null) {
            return
        }
        val messageList = (conversation?.messageList ?: return)
        if (playedMessages.size >= messageList.size) {
            endPlay("2")
            isPaused = true
            delayHandler.postDelayed(
                DelayedPlayTask(
                    this
                ), 300
            )
            binding?.endLayout?.visibility = View.GONE
            binding?.pauseLayout?.visibility = View.GONE
            binding?.resumeView?.visibility = View.GONE
            binding?.loadingLayout?.visibility = View.VISIBLE
            return
        }
        // Appending resumes at the first unshown index. Type-100 items are added without ending
        // the batch, so they arrive together with the next message. With playEffect true, the
        // default the timer uses, the batch ends after the first other message.
        var startIndex = playedMessages.size
        val endIndex = messageList.size
        var currentBatch = 0
        var totalSize = 0
        for (index in startIndex until endIndex) {
            val bean = messageList[index]
            if (bean.itemType == 3) {
                // Clearing the flag lets the adapter auto-play this voice again, for example after
                // a replay.
                bean.localExtInfo.voiceHasPlayed = false
            }
            playedMessages.add(bean)
            currentBatch++
            if (bean.itemType == 100) {
                continue
            }
            if (playEffect) {
                break
            }
            // 检查消息列表中的语音情况
            val maxLoadCount = kotlin.math.min(maxBatchSize, messageList.size)
            var hasVoice = false
            for (i in 0 until maxLoadCount) {
                if (!hasVoice && messageList[i].type == 3) {
                    val meta = messageList[i].meta
                    if (meta != null && !android.text.TextUtils.isEmpty(meta.voiceUrl)) {
                        hasVoice = true
                    }
                }
            }
            if (hasVoice) {
                break
            }
            totalSize++
            if (totalSize >= maxBatchSize) {
                break
            }
        }
        // Scrolls to the position one past the last inserted item, that is, startIndex +
        // currentBatch.
        adapter?.notifyItemRangeInserted(startIndex, currentBatch)
        (binding?.recyclerView?.layoutManager as LinearLayoutManager?)?.scrollToPositionWithOffset(
            startIndex + currentBatch, 0
        )
        conversation?.let { cvt ->
            val percent = playedMessages.size.toFloat() / cvt.messageList.size * 100
            binding?.progressBar?.progress = percent.toInt()
        }

        if (!playEffect) {
            return
        }

        // Plays the raw message sound once per load, only when playEffect is true.
        val uriString = "raw/$MESSAGE_SOUND_EFFECT"
        val uri = UriUtils.res2Uri(uriString)
        SoundPlayer.getSound(MESSAGE_SOUND_EFFECT)?.let { manFlower ->
            manFlower.play(uri.toString(), useCache = false)
        }
    }

    /**
     * Keeps a single timer chain: it returns while paused or while a voice plays, and otherwise
     * cancels any pending tick first. The delay is millis if positive, else the last shown
     * message's delay, else 0, so the first message appears at once. The delay is then divided by
     * the saved speed, so a 3000 ms text at 1.5 becomes 2000 ms. Each tick loads and reschedules
     * until isPaused or isPlaying stops it.
     */
    fun scheduleNext(millis: Long = 0L) {
        if (isPaused || isPlaying) {
            return
        }
        cancelScheduled()
        val messageList = (conversation?.messageList ?: return)
        var realDelayTime = when {
            millis > 0L -> millis
            playedMessages.isNotEmpty() -> {
                getMessageDelay(messageList[playedMessages.size - 1])
            }

            else -> millis
        }
        realDelayTime =
            (1.0f * realDelayTime / SPUtils.getInstance().getFloat("sp_key_play_speed", 1.0f)).toLong()
        autoPlayHandler.postDelayed(object : Runnable {
            override fun run() {
                loadNextMessages()
                scheduleNext()

            }
        }, realDelayTime)
    }

    fun cancelScheduled() {
        autoPlayHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Does nothing without a music url. Pausing happens only when the player reports that it is
     * playing, and its flag is cleared before the pause; resuming calls resume unconditionally.
     */
    fun setMediaPaused(isPause: Boolean) {
        if (mediaPath == null) {
            return
        }
        if (isPause) {
            SoundPlayer.getPlayer()?.let {
                val mediaPlayer = it.mediaPlayer
                if (mediaPlayer != null && it.isPlaying) {
                    it.isPlaying = false
                    mediaPlayer.pause()
                }
            }

        } else {
            SoundPlayer.getPlayer()?.let {
                it.resume()
            }
        }
    }

    /**
     * Footer states: paused keeps the loading icon's space but hides it and removes the tip; end
     * removes the icon and keeps the tip's space; otherwise only the loading icon shows.
     */
    fun updateFooter(isPause: Boolean, isEnd: Boolean = false) {
        if (isPause) {
            adapter?.footerLayout?.findViewById<SimpleDraweeView>(R.id.iv_message_loading)?.visibility = View.INVISIBLE
            adapter?.footerLayout?.findViewById<TextView>(R.id.tv_bottom_tip)?.visibility = View.GONE
        } else if (isEnd) {
            adapter?.footerLayout?.findViewById<SimpleDraweeView>(R.id.iv_message_loading)?.visibility = View.GONE
            adapter?.footerLayout?.findViewById<TextView>(R.id.tv_bottom_tip)?.visibility = View.INVISIBLE
        } else {
            adapter?.footerLayout?.findViewById<SimpleDraweeView>(R.id.iv_message_loading)?.visibility = View.VISIBLE
            adapter?.footerLayout?.findViewById<TextView>(R.id.tv_bottom_tip)?.visibility = View.GONE
        }
    }

    /**
     * isPaused is set first because scheduleNext and playBackgroundMusic, reached from resumePlay,
     * return early while it is true. Pausing reports with "3", shows the pause and resume views,
     * and refreshes the speed icon.
     */
    fun setPlayState(isPause: Boolean) {
        isPaused = isPause
        binding?.loadingLayout?.visibility = View.GONE
        if (isPaused) {
            updateFooter(true)
            endPlay("3")
            binding?.endLayout?.visibility = View.GONE
            binding?.pauseLayout?.visibility = View.VISIBLE
            binding?.resumeView?.visibility = View.VISIBLE
            updateSpeedIcon(SPUtils.getInstance().getFloat("sp_key_play_speed", 1.0f))
        } else {
            updateFooter(false)
            resumePlay()

            binding?.endLayout?.visibility = View.VISIBLE
            binding?.pauseLayout?.visibility = View.GONE
            binding?.resumeView?.visibility = View.GONE
        }
    }

    /**
     * The argument is the saved music status, where true selects the button and means muted.
     */
    fun setMusicSelected(isPause: Boolean) {
        binding?.musicButton?.isSelected = isPause
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Resets, and so reports, only when the view was visible and focused. The listener is
        // dropped in every case.
        if (visibility == VISIBLE && hasWindowFocus()) {
            reset()
        }
        TransferManager.unregisterOnStateChangeListener(stateListener)
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        // Skips the focus check, since focus is what just changed. Gaining focus resumes; losing
        // it ends the run with "0".
        if (isVisibleOnScreen(false)) {
            if (hasWindowFocus) {
                resumePlay()
            } else {
                endPlay("0")
            }
        }
    }

    /**
     * Matches exact floats only; any other speed leaves the current icon.
     */
    fun updateSpeedIcon(speed: Float) {
        binding?.run {
            when (speed) {
                0.75f -> speedButton.setBackgroundResource(R.drawable.ic_zitiao_play_view_speed_0_5)
                1f -> speedButton.setBackgroundResource(R.drawable.ic_zitiao_play_view_speed_1_0)
                1.2f -> speedButton.setBackgroundResource(R.drawable.ic_zitiao_play_view_speed_1_2)
                1.5f -> speedButton.setBackgroundResource(R.drawable.ic_zitiao_play_view_speed_1_5)
            }
        }
    }

    /**
     * Starts playing the conversation of a feed card: its messages one by one, its background music
     * (url from the details view model), and the end report once it stops.
     */
    fun playWith(
        activity: FragmentActivity,
        viewModel: ZitiaoDetailsViewModel,
        conversation: ConversationBean,
        from: String?,
        fromId: String?,
        position: Int
    ) {
        // reset runs first, so any earlier run is reported with "1" before the new conversation's
        // fields are set.
        reset()
        this.conversation = conversation
        fromPage = from
        this.fromId = fromId
        detailPosition = position
        mediaKey = conversation.ext?.musicID
        adapter = ZitiaoPlayAdapter(activity).also {
            it.setConversation(conversation)
            it.setNewInstance(playedMessages)
            binding?.recyclerView?.layoutManager = LinearLayoutManager(context)
            binding?.recyclerView?.adapter = it
        }
        initListener()
        TransferManager.registerOnStateChangeListener(stateListener)
        // The observer matches urls against the view's current mediaKey when each value arrives,
        // not against the key at registration.
        if (observedParamsLiveData !== viewModel.paramsLiveData) {
            observedParamsLiveData = viewModel.paramsLiveData
            viewModel.paramsLiveData.observe(activity) { urls ->
                urls[mediaKey]?.let {
                    mediaPath = it
                    playBackgroundMusic()
                }
            }
        }
        viewModel.requestMusicDetail(mediaKey)
        // Made visible before setPlayState(false), because playBackgroundMusic checks isShown.
        visibility = VISIBLE
        setPlayState(false)
    }

    /**
     * SRC_IN replaces the background's colors with the given color and keeps its alpha.
     */
    fun setBackgroundFilter(@ColorInt color: Int){
        binding?.run {
            backgroundLayout?.let{
                it.background?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
            }
        }
    }

    inner class ZitiaoPlayAdapter(
        activity: FragmentActivity,
        fragment: Fragment? = null
    ) : ZitiaoDetailAdapter(activity, fragment, false) {

        /**
         * For type-3 items, it binds the content and adds voice play listeners to both sides. For
         * an unplayed item with a voice url, it first calls setPlaying(true), which holds the
         * music and timer. After 800 ms it clicks whichever side is visible, left first, and marks
         * the item played. Each bind clears voiceHandler, so only the last bound voice item
         * auto-plays.
         */
        override fun convert(holder: BaseViewHolder, messageModel: MessageBean) {
            super.convert(holder, messageModel)
            if (holder.itemViewType == 3) {
                val fillViewBinding: ViewBaseMessageContentBinding? =
                    DataBindingUtil.bind<ViewBaseMessageContentBinding>(holder.itemView)
                fillViewBinding?.run {
                    viewMessageVoiceLeft.addOnPlayListener(VoicePlayListener(this@ZitiaoPlayAdapter))
                    viewMessageVoiceRight.addOnPlayListener(
                        VoicePlayListener(
                            this@ZitiaoPlayAdapter
                        )
                    )

                    if (!messageModel.localExtInfo.voiceHasPlayed) {
                        if (!messageModel.meta?.voiceUrl.isNullOrEmpty()) {
                            setPlaying(true)
                        }
                    }

                    voiceHandler.removeCallbacksAndMessages(null)
                    voiceHandler.postDelayed(object : Runnable {
                        override fun run() {
                            if (fillViewBinding.viewMessageVoiceLeft.visibility == View.VISIBLE &&
                                !messageModel.localExtInfo.voiceHasPlayed
                            ) {
                                fillViewBinding.viewMessageVoiceLeft.performClick()
                                messageModel.localExtInfo.voiceHasPlayed = true
                                isVoicePlayed = true
                            } else if (fillViewBinding.viewMessageVoiceRight.visibility == View.VISIBLE &&
                                !messageModel.localExtInfo.voiceHasPlayed
                            ) {
                                fillViewBinding.viewMessageVoiceRight.performClick()
                                messageModel.localExtInfo.voiceHasPlayed = true
                                isVoicePlayed = true
                            }
                        }
                    }, 800)
                }
            }
        }

        /**
         * While the options are shown, isLoading stops endPlay from reporting.
         */
        override fun onOptionsShown() {
            isLoading = true
        }

        override fun onOptionsDismissed() {
            isLoading = false
        }

        /**
         * Ignored unless the view is visible with focus, and acts only on a real change. True
         * pauses the music and the timer; false restarts both.
         */
        fun setPlaying(isPlay: Boolean) {
            if (!isVisibleOnScreen(true)) {
                return
            }
            if (isPlay != this@ZitiaoPlayView.isPlaying) {
                this@ZitiaoPlayView.isPlaying = isPlay

                if (isPlay) {
                    setMediaPaused(true)
                    cancelScheduled()
                } else {
                    playBackgroundMusic()
                    scheduleNext()
                }
            }
        }
    }
}
