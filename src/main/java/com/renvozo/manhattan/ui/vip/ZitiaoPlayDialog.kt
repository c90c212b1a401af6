/*
 * Shows a conversation as a full-screen bottom sheet that reveals its messages one at a time, like
 * a chat being played back, with optional looping background music. scheduleNextLoad posts each
 * step on loadHandler, and each step posts the next one until displayedMessages holds the whole
 * messageList. Voice playback, comment and options sheets, media previews, pause and resume all
 * stop or restart the same chain. Music and the step chain are restarted through
 * playBackgroundMusic and scheduleNextLoad. The key "sp_key_background_music_play_status" is true
 * when the user has turned music off.
 */
package com.renvozo.manhattan.ui.vip

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.UriUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.renvozo.manhattan.R
import com.renvozo.manhattan.adapter.ZitiaoDetailAdapter
import com.renvozo.manhattan.databinding.DialogZitiaoPlayBinding
import com.renvozo.manhattan.databinding.ViewBaseMessageContentBinding
import com.renvozo.manhattan.libcore.teemo.bean.TeemoFromBean
import com.renvozo.manhattan.model.bean.BehaviorBean
import com.renvozo.manhattan.model.bean.ConversationBean
import com.renvozo.manhattan.model.bean.MessageBean
import com.renvozo.manhattan.model.event.EventConversationLike
import com.renvozo.manhattan.model.event.EventShareContentToChat
import com.renvozo.manhattan.ui.common.vm.GeneralLikeDislikeViewModel
import com.renvozo.manhattan.ui.im.ShareContentToChatSuccessDialog
import com.renvozo.manhattan.widget.dialog.base.BaseBottomSheetDialogFragment
import com.renvozo.manhattan.widget.dialog.bottomsheetbehavior.MBottomSheetBehavior
import com.renvozo.manhattan.widget.message.MessageTitleView
import java.util.UUID
import com.blankj.utilcode.util.ScreenUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import razerdp.basepopup.BasePopupWindow
import com.renvozo.manhattan.player.audio.core.AudioPlayerManager
import com.renvozo.manhattan.libcore.base.Analytics
import shared.app.core.ui.play.CommentDismissListener
import shared.app.core.ui.play.ControlStateListener
import shared.app.core.ui.play.ScrollToLatestRunnable
import shared.app.core.ui.play.ShareResultListener
import shared.app.core.ui.play.VoicePlayListener
import com.renvozo.manhattan.utils.ConfigConstants
import common.app.base.util.EmojiImageLoader
import app.main.common.util.MediaPreviewer
import app.download.permission.TransferManager
import app.base.core.media.sound.SoundPlayer
import com.renvozo.groupdating.libcore.ext.clickWithTrigger as onClick

/**
 * The voice, options and preview callbacks share the state flags below with the music and step
 * code. isVoicePlaying, isSuspended and videoPaused each keep music or loading from restarting
 * while that flag applies.
 */
class ZitiaoPlayDialog :
    BaseBottomSheetDialogFragment<DialogZitiaoPlayBinding>(R.layout.dialog_zitiao_play) {

    /**
     * Set from the conversation's ext in initView. It is the key that loadData looks up in
     * paramsLiveData to find musicUrl.
     */
    var musicId: String? = null
    /**
     * Stays null until the music detail arrives, and is set back to null in onDestroy. While it is
     * null, playBackgroundMusic and pauseMusic do nothing.
     */
    var musicUrl: String? = null
    val detailsViewModel: ZitiaoDetailsViewModel by sharedViewModel()
    val likeViewModel: GeneralLikeDislikeViewModel by viewModel()
    var conversation: ConversationBean? = null
    var teemoFrom: TeemoFromBean? = null
    var adapter: ZitiaoPlayAdapter? = null

    /**
     * Set to true by the show-all button and back to false whenever a step inserts rows. While it
     * is true, the adapter does not auto-play voice rows.
     */
    var allMessagesShown = false

    /**
     * Always the first displayedMessages.size entries of conversation.messageList. Its size is
     * used as the index of the next message to reveal.
     */
    val displayedMessages = mutableListOf<MessageBean>()

    /**
     * A new random value is made for each fragment instance in onCreate. It ties the page-expose
     * report to the page-stay report.
     */
    var sessionId: String? = null

    /**
     * Set in onCreate. onStop subtracts it from the current time to get how long the page was
     * open.
     */
    var startTime: Long = 0L

    /**
     * True while the comment sheet or the options are open. While it is true, onResume does not
     * restart music or loading.
     */
    var isSuspended: Boolean = false
    /**
     * Set by playStateListener while TransferManager shows its view. While it is true, onResume
     * resumes the preview video instead of music.
     */
    var videoPaused: Boolean = false
    /**
     * Holds only the pending voice auto-play callback. It is cleared on pause and when a preview
     * is shown.
     */
    val mainHandler = Handler()
    var isVoicePlaying = false

    var isLoadDisabled = false

    /**
     * Holds only the pending step runnable, so removing all of its callbacks stops the step chain.
     */
    val loadHandler = Handler()

    companion object {

        const val DEFAULT_POSITION = 0
    }

    /**
     * Bottom padding given to the footer view in initView.
     */
    val footerPadding = SizeUtils.dp2px(210F)

    /**
     * Posts the delayed scroll to the newest message. onDestroy clears it.
     */
    val delayHandler = Handler()

    /**
     * When a preview is shown, this stops the step chain and the pending voice auto-play, and
     * pauses music if asked. When the preview is hidden, it restarts the step chain and, if asked,
     * the music.
     */
    val playStateListener = object : TransferManager.StateChangeListener {
        override fun onShow(shouldPauseMusic: Boolean) {
            videoPaused = true
            if (shouldPauseMusic) {
                pauseMusic(true)
            }
            clearLoadCallbacks()
            mainHandler.removeCallbacksAndMessages(null)
        }

        override fun onHide(shouldResumeMusic: Boolean) {

            videoPaused = false
            if (shouldResumeMusic) {
                playBackgroundMusic()
            }
            scheduleNextLoad()
        }
    }

    /**
     * The comment count only changes when the loaded conversation has the same id as the one in
     * the view model. paramsLiveData maps music ids to URLs, so a URL is found only for this
     * page's musicId.
     */
    override fun loadData() {
        detailsViewModel.conversationLiveData.observe(this, Observer { result ->
            val data = result.data
            if (null != data) {
                val current = detailsViewModel.conversation
                if (current != null && current.id == data.id) {
                    binding.tvComment.text = data.commentCount.toString()
                }
            }
        })

        detailsViewModel.paramsLiveData.observe(this, Observer {
            // Runs once requestMusicDetail, called in initView, has answered. From here music
            // starts as soon as the URL is known.
            val url = it[this@ZitiaoPlayDialog.musicId]
            url?.run {
                this@ZitiaoPlayDialog.musicUrl = this
                this@ZitiaoPlayDialog.playBackgroundMusic()
            }
        })
    }

    /**
     * Plays musicUrl on a loop at volume 0.2. It does nothing if the user turned music off, if a
     * voice message is playing, or if there is no URL yet. It shows the play icon only when
     * playback is started.
     */
    fun playBackgroundMusic() {
        val isMusicEnable = !SPStaticUtils.getBoolean("sp_key_background_music_play_status", false)
        val isVoiceNotPlaying = !isVoicePlaying
        if (isMusicEnable && isVoiceNotPlaying) {
            musicUrl?.let { url ->
                val player = SoundPlayer.getPlayer()
                player?.play(
                    mediaPath = url,
                    playbackVolume = 0.2f,
                    playLooping = true
                )
                updatePlayIcon(false)
            }
        }
    }

    /**
     * Each call cancels any pending step, then posts one step that reveals the next messages after
     * a delay. Each step ends by calling this method again. The chain stops by itself once every
     * message is shown, and any caller can stop it with clearLoadCallbacks.
     */
    fun scheduleNextLoad() {

        if (isLoadDisabled) {
            return
        }
        clearLoadCallbacks()

        // With no conversation there is nothing to show, and no step is posted.
        val currentConversation = conversation ?: return
        val messages = currentConversation.messageList

        if (displayedMessages.size >= messages.size) {
            return
        }

        // The previous message decides how long to wait before showing the next one.
        val delay = when {
            displayedMessages.isEmpty() -> {
                0L
            }

            else -> {
                // This is the last message already shown. A type 0 message waits 150 ms per
                // character of its body, limited to 1000 to 5000 ms. For example, 20 characters
                // gives 3000 ms, 5 characters gives 1000 ms, 40 characters gives 5000 ms, and a
                // null body gives 1000 ms. Any other type waits 1500 ms.
                val lastMessage = messages[displayedMessages.size - 1]
                when (lastMessage.itemType) {
                    0 -> {
                        val textContent = lastMessage.body
                        when {
                            textContent == null -> 2 * 500L
                            textContent.length * 150L > 5000L -> 10 * 500L
                            textContent.length * 150L >= 1000L -> textContent.length * 150L
                            else -> 2 * 500L
                        }
                    }

                    else -> {
                        3 * 500L
                    }
                }
            }
        }

        loadHandler.postDelayed({
            // The first message is posted with a delay of 0, so it appears without the sound.
            // Every later delay is at least 1000 ms, so later messages play it.
            val shouldPlayNewMessageSound = delay > 100L

            // The conversation is read again when the step runs, because it may have changed
            // during the wait. If it has no more messages, the step only calls scheduleNextLoad
            // again.
            val latestConversation = conversation
            if (latestConversation != null) {
                val latestMessages = latestConversation.messageList
                if (displayedMessages.size < latestMessages.size) {
                    allMessagesShown = false

                    val startIndex = displayedMessages.size
                    val endIndex = latestMessages.size

                    // Messages of type 100 are shown together with the message that follows them.
                    var insertedCount = 0
                    // Adds messages up to and including the first one whose type is not 100, or up
                    // to the end of the list. For example, with 2 shown and types [0, 0, 100, 100,
                    // 0], the indexes 2, 3 and 4 are added and insertedCount is 3.
                    for (i in startIndex until endIndex) {
                        val message = latestMessages[i]
                        displayedMessages.add(message)
                        insertedCount++

                        if (message.itemType != 100) {
                            break
                        }
                    }

                    // Only the new rows are announced to the adapter. The list then scrolls to the
                    // position just past them.
                    adapter?.notifyItemRangeInserted(startIndex, insertedCount)
                    (binding.recyclerview?.layoutManager as LinearLayoutManager?)?.let { lm ->
                        lm.scrollToPositionWithOffset(startIndex + insertedCount, 0)
                    }

                    // After the last message, the step chain is cleared. The scroll to the newest
                    // message is delayed by 300 ms.
                    if (displayedMessages.size >= latestMessages.size) {
                        clearLoadCallbacks()
                        delayHandler.postDelayed(
                            ScrollToLatestRunnable(this@ZitiaoPlayDialog),
                            300L
                        )
                    }

                    updateProgress()

                    if (shouldPlayNewMessageSound) {
                        val soundUri =
                            UriUtils.res2Uri("raw/message_sound_effect".toString())
                        SoundPlayer.getSound("message_sound_effect")?.let { player ->
                            player.play(
                                mediaPath = soundUri.toString()
                            )
                        }
                    }
                }
            }

            // This call posts the next step. When all messages are shown, the size check stops the
            // chain.
            scheduleNextLoad()
        }, delay)
    }

    fun clearLoadCallbacks() {
        loadHandler.removeCallbacksAndMessages(null)
    }

    /**
     * With true, it pauses the player only if it is playing, but it shows the paused icon in any
     * case. With false, it asks the player to resume. It does nothing at all while musicUrl is
     * null.
     */
    fun pauseMusic(isPause: Boolean = true) {
        musicUrl?.run {
            if (isPause) {
                val soundPlayer = SoundPlayer.getPlayer()
                if (soundPlayer != null) {
                    val mediaPlayer = soundPlayer.mediaPlayer
                    if (mediaPlayer != null && soundPlayer.isPlaying) {
                        soundPlayer.isPlaying = false
                        mediaPlayer.pause()
                    }
                }
                updatePlayIcon(isPause = true)
            } else {
                SoundPlayer.getPlayer()?.resume()
            }
        }
    }

    /**
     * Shows one of three footer views. Pause takes priority over end: the resume link if paused,
     * the end tip if finished, and the loading image otherwise.
     */
    fun updateFooterState(isPause: Boolean, isEnd: Boolean) {
        when {
            isPause -> {
                adapter?.footerLayout?.findViewById<SimpleDraweeView>(R.id.iv_message_loading)?.visibility = View.GONE
                adapter?.footerLayout?.findViewById<TextView>(R.id.tv_bottom_tip)?.visibility = View.GONE
                adapter?.footerLayout?.findViewById<LinearLayout>(R.id.ll_resume_play)?.visibility = View.VISIBLE
            }

            isEnd -> {
                adapter?.footerLayout?.findViewById<SimpleDraweeView>(R.id.iv_message_loading)?.visibility = View.GONE
                adapter?.footerLayout?.findViewById<TextView>(R.id.tv_bottom_tip)?.visibility = View.VISIBLE
                adapter?.footerLayout?.findViewById<LinearLayout>(R.id.ll_resume_play)?.visibility = View.GONE
            }

            else -> {
                adapter?.footerLayout?.findViewById<SimpleDraweeView>(R.id.iv_message_loading)?.visibility = View.VISIBLE
                adapter?.footerLayout?.findViewById<TextView>(R.id.tv_bottom_tip)?.visibility = View.GONE
                adapter?.footerLayout?.findViewById<LinearLayout>(R.id.ll_resume_play)?.visibility = View.GONE
            }
        }
    }

    /**
     * The music button's selected state follows the paused state, and so does the "music off"
     * preference that the button toggles.
     */
    fun updatePlayIcon(isPause: Boolean) {
        val drawableRes = when (isPause) {
            true -> R.drawable.ic_zitiao_play_mode_music_pause
            else -> R.drawable.ic_zitiao_play_mode_music_play
        }

        binding.ivMusic?.setBackgroundResource(drawableRes)
        binding.clMusic?.isSelected = isPause
    }

    /**
     * Sets the progress bar to the percentage of messages shown. For example, 3 of 12 gives 25.
     * For an empty list, 0 divided by 0f is NaN, and converting NaN to an int gives 0.
     */
    fun updateProgress() {

        conversation?.run {
            val total = messageList.size
            val current = displayedMessages.size

            val percent = current / total.toFloat() * 100
            binding.progressBar?.progress = percent.toInt()
        }
    }

    override fun initView() {
        (this.dialog)?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        // Voice messages (type 3) are marked as not yet played, so the adapter can auto-play each
        // of them once on this page.
        arguments?.run {
            getSerializable("intent_extra_conversation")?.let { conv ->
                conversation = conv as ConversationBean
                conversation?.messageList?.forEach { m ->
                    if (m.itemType == 3) {
                        m.localExtInfo.voiceHasPlayed = false
                    }
                }
            }
            getSerializable("intent_extra_teemo_from")?.let { tf ->
                teemoFrom = tf as TeemoFromBean
            }
        }
        // No adapter is made if the fragment has no activity yet. Later adapter calls are
        // null-safe.
        adapter = activity?.let {
            ZitiaoPlayAdapter(
                it,
                this@ZitiaoPlayDialog
            )
        }

        conversation?.run {
            this@ZitiaoPlayDialog.teemoFrom?.let { tf ->
                Analytics.reportPageExpose(
                    "2",
                    this.id.toString(),
                    tf.from,
                    tf.fromId,
                    (tf.feedPosition + 1).toString(),
                    this.k2Str,
                    this@ZitiaoPlayDialog.sessionId,
                    this.publisher?.uid.toString()
                )
            }
            // Passing the conversation and source to the shared view model lets the comment sheet
            // and the loadData observers work on the same conversation.
            detailsViewModel.conversation = this
            detailsViewModel.teemoFrom = this@ZitiaoPlayDialog.teemoFrom
            binding.recyclerview.let {
                it.layoutManager = LinearLayoutManager(context)
                it.adapter = adapter
            }

            val footerView =
                LayoutInflater.from(context).inflate(R.layout.view_zitiao_play_mode_footer, null)
            footerView.setPadding(0, 0, 0, footerPadding)

            footerView.findViewById<SimpleDraweeView>(R.id.iv_message_loading).let { iv ->
                EmojiImageLoader.loadResource(R.drawable.ic_zitiao_play_mode_message_loading, iv)
            }
            // Tapping the resume link clears cbControlState's checked state unless the box is
            // selected. Scrolling the list sets that checked state, as handled by the scroll
            // listener below.
            footerView.findViewById<LinearLayout>(R.id.ll_resume_play)
                .setOnClickListener {
                    if (!binding.cbControlState.isSelected) {
                        binding.cbControlState.isChecked = false
                    }
                }
            adapter?.addFooterView(footerView)
            adapter?.setConversation(conversation = this)

            adapter?.teemoFrom = this@ZitiaoPlayDialog.teemoFrom
            // The adapter starts from the empty displayedMessages. After this, the code only adds
            // to that list and notifies the adapter, so the rows are expected to come from it.
            adapter?.setNewInstance(displayedMessages)

            binding.tvName.text =
                if (TextUtils.isEmpty(this.name)) StringUtils.getString(R.string.xtool_conversation_name_default) else this.name

            MessageTitleView.setChatApp(chatApp, binding.tvSource)

            binding.tvComment.text = this.commentCount.toString()
            val behavior = this.behaviorDto
            val isLiked = behavior?.liked ?: false
            binding.tvLike.isSelected = isLiked
            binding.tvLike.text = this.getLikeCount().toString()
            if (!binding.tvLike.isSelected) {
                binding.ivLike.setImageResource(R.drawable.ic_zitiao_play_mode_dislike)
            } else {
                binding.ivLike.setImageResource(R.drawable.ic_zitiao_play_mode_like)
            }

            // The music button is selected when music was turned off before. updatePlayIcon then
            // shows the paused icon.
            val musicPlayStatus = SPStaticUtils.getBoolean(
                "sp_key_background_music_play_status",
                false
            )
            binding.clMusic.isSelected = musicPlayStatus
            updatePlayIcon(isPause = binding.clMusic.isSelected)

            ext?.let { musicId = it.musicID }
            // The music button is hidden when the conversation has no music id. requestMusicDetail
            // is still called with that id.
            binding.clMusic.visibility = if (TextUtils.isEmpty(musicId)) {
                View.GONE
            } else {
                View.VISIBLE
            }
            detailsViewModel.requestMusicDetail(musicId)
        }

        binding.clClose.onClick {
            dismissAllowingStateLoss()
            Analytics.trackClick("")
        }

        // Taps are ignored while a voice message is playing, so music cannot start over it.
        // Otherwise the tap flips the saved preference and pauses or plays the music to match.
        binding.clMusic.onClick {
            if (isVoicePlaying) {
                return@onClick
            }
            it.isSelected = !it.isSelected

            SPUtils.getInstance().put("sp_key_background_music_play_status", it.isSelected, false)
            if (it.isSelected) {
                pauseMusic()
            } else {
                playBackgroundMusic()
            }
            Analytics.trackClick("")
        }

        // Opening comments suspends the playback. It stops voice audio and the step chain, and the
        // sheet's dismiss listener gets this dialog to act on.
        binding.clComment.onClick {
            val conversationDetailFragment = CommentListBottomSheetDialog.create(targetShowInputDialog = false, positionId = "")
            conversationDetailFragment.dismissListener = CommentDismissListener(this@ZitiaoPlayDialog)
            isSuspended = true
            AudioPlayerManager.getInstance().stop()
            clearLoadCallbacks()
            conversationDetailFragment.show(childFragmentManager, "")
            Analytics.trackClick("")
        }

        // The like action is handed to ShareResultListener through the login check.
        binding.clLike.onClick {
            ConfigConstants.checkLogin(
                requireContext(),
                ShareResultListener(this@ZitiaoPlayDialog)
            )
            Analytics.trackClick("")
        }

        // Adds every message not shown yet in one go and redraws the whole list. It stops the step
        // chain and scrolls to the end. allMessagesShown keeps the rows bound now from
        // auto-playing voice.
        binding.clShowAll.onClick {
            conversation?.let { conv ->
                val allMessages = conv.messageList

                allMessagesShown = true

                val displayedSize = displayedMessages.size
                val totalSize = allMessages.size
                // If everything is already shown, displayedSize equals totalSize and the sublist
                // is empty.
                displayedMessages.addAll(allMessages.subList(displayedSize, totalSize))

                adapter?.notifyDataSetChanged()

                clearLoadCallbacks()

                delayHandler.postDelayed(
                    ScrollToLatestRunnable(this@ZitiaoPlayDialog),
                    300L
                )

                updateProgress()
            }
            Analytics.trackClick("")
        }

        binding.cbControlState.run {
            setOnCheckedChangeListener(ControlStateListener(this@ZitiaoPlayDialog))
        }

        // Any change in scroll state sets cbControlState's checked state unless the box is
        // selected. Its listener receives this dialog.
        binding.recyclerview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (!binding.cbControlState.isSelected) {
                    binding.cbControlState.isChecked = true
                }
            }
        })

        // This is undone in onDestroy.
        TransferManager.registerOnStateChangeListener(playStateListener)
    }

    /**
     * The EventBus registration here is undone in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)

        sessionId = UUID.randomUUID().toString()
        startTime = System.currentTimeMillis()
    }

    /**
     * The music is paused before musicUrl is cleared. After that, late calls to
     * playBackgroundMusic or pauseMusic do nothing.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)

        TransferManager.unregisterOnStateChangeListener(playStateListener)
        pauseMusic(true)
        musicUrl = null
        delayHandler.removeCallbacksAndMessages(null)
    }

    override fun setListeners() {
    }

    /**
     * EventBus picks a handler by its parameter type, so this one gets like events and the
     * overload below gets share events. Only events for the conversation on screen change the like
     * counts and state shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventConversationLike(event: EventConversationLike) {
        detailsViewModel.conversation?.let {

            if (it.id == event.conversationId) {
                it.mSpeLikeCount = event.likeCount
                it.mSpeDislikeCount = event.dislikeCount
                // A behaviour object is created when missing, so the liked and disliked flags have
                // somewhere to go.
                if (it.behaviorDto == null) {
                    it.behaviorDto = BehaviorBean()
                }
                it.behaviorDto?.liked = event.liked
                it.behaviorDto?.disliked = event.disliked

                binding.tvLike.isSelected = it.behaviorDto?.liked ?: false
                binding.tvLike.text = it.getLikeCount().toString()
            }
        }
    }

    /**
     * Leaving the screen stops voice audio, the preview video, the music, the step chain and any
     * pending voice auto-play.
     */
    override fun onPause() {
        super.onPause()
        AudioPlayerManager.getInstance().stop()

        MediaPreviewer.videoView?.pause()
        pauseMusic(true)
        clearLoadCallbacks()
        mainHandler.removeCallbacksAndMessages(null)
    }

    /**
     * An open preview takes priority, and only its video is resumed. While suspended by the
     * comment sheet or options, nothing restarts here.
     */
    override fun onResume() {
        super.onResume()
        when {
            videoPaused -> MediaPreviewer.videoView?.resume()
            !isSuspended -> {
                playBackgroundMusic()
                scheduleNextLoad()
            }
        }
    }

    /**
     * Makes the sheet fill the screen. Its container gets a transparent background and
     * match-parent height, and the peek height is set to the full screen height.
     */
    override fun onStart() {
        super.onStart()
        (dialog as BottomSheetDialog?)?.let { bottomSheetDialog ->
            bottomSheetDialog.delegate?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                ?.let { bottomSheetContentView ->

                    bottomSheetContentView.background = ColorDrawable(Color.TRANSPARENT)

                    val clLayoutParams = bottomSheetContentView.layoutParams as CoordinatorLayout.LayoutParams
                    clLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                    bottomSheetContentView.layoutParams = clLayoutParams

                    val behavior = MBottomSheetBehavior.from(bottomSheetContentView)
                    behavior.setPeekHeight(ScreenUtils.getScreenHeight())
                    behavior.state = 3
                }
        }
    }

    /**
     * Reports the time since onCreate under the same sessionId as the expose report. Nothing is
     * sent without a teemoFrom.
     */
    override fun onStop() {
        super.onStop()
        teemoFrom?.let { tf ->
            conversation?.run {
                Analytics.reportPageStay(
                    "2",
                    this.id.toString(),
                    tf.from,
                    tf.fromId,
                    "${
                        System.currentTimeMillis() - this@ZitiaoPlayDialog.startTime
                    }",
                    null,
                    this.k2Str,
                    this@ZitiaoPlayDialog.sessionId,
                    null,
                    null,
                    null,
                    null,
                    this.publisher?.uid.toString()
                )
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventConversationLike(event: EventShareContentToChat) {
        // Shows the share-success popup three quarters of the way down the screen. The shared user
        // is set once the popup is showing.
        val dialog = ShareContentToChatSuccessDialog(this@ZitiaoPlayDialog, requireContext())
        dialog.setBackgroundColor(Color.TRANSPARENT)
        dialog.showPopupWindow(0, ScreenUtils.getScreenHeight() * 3 / 4)
        dialog.setOnPopupWindowShowListener(object : BasePopupWindow.OnPopupWindowShowListener {
            override fun onShowing() {
                dialog.showSharedUser(event.user)
            }
        })
    }

    /**
     * Adds voice auto-play to each bound voice row. It also links voice playback, the options UI
     * and the dialog's music and step chain through the methods below.
     */
    inner class ZitiaoPlayAdapter(activity: FragmentActivity, fragment: Fragment?) :
        ZitiaoDetailAdapter(activity, fragment, false) {

        override fun convert(holder: BaseViewHolder, messageModel: MessageBean) {
            super.convert(holder, messageModel)
            if (holder.itemViewType == 3) {
                DataBindingUtil.bind<ViewBaseMessageContentBinding>(holder.itemView)?.apply {
                    viewMessageVoiceLeft.addOnPlayListener(VoicePlayListener(adapter = this@ZitiaoPlayAdapter))
                    viewMessageVoiceRight.addOnPlayListener(VoicePlayListener(adapter = this@ZitiaoPlayAdapter))

                    if (this@ZitiaoPlayDialog.allMessagesShown) {
                        return
                    }
                    // Each bind of a voice row cancels the previous pending auto-play. So only the
                    // row bound most recently is auto-played, 1 s later.
                    mainHandler.removeCallbacksAndMessages(null)
                    // Auto-play a voice message once, shortly after it is shown.
                    mainHandler.postDelayed({
                        // The left view is checked first. Each message is auto-played at most
                        // once, because voiceHasPlayed is set right after the click.
                        if (viewMessageVoiceLeft.visibility == View.VISIBLE && !messageModel.localExtInfo.voiceHasPlayed) {
                            viewMessageVoiceLeft.performClick()
                            messageModel.localExtInfo.voiceHasPlayed = true
                        } else if (viewMessageVoiceRight.visibility == View.VISIBLE && !messageModel.localExtInfo.voiceHasPlayed) {
                            viewMessageVoiceRight.performClick()
                            messageModel.localExtInfo.voiceHasPlayed = true
                        }
                    }, 1000L)
                }
            }
        }

        /**
         * With true, it marks voice as playing, pauses music and stops the step chain. With false,
         * it clears that flag, then restarts music and the chain. playBackgroundMusic checks
         * isVoicePlaying, so the flag must be updated before that call.
         */
        fun onPlayStateChanged(isPaused: Boolean) {
            if (isPaused) {
                isVoicePlaying = true
                pauseMusic()
                clearLoadCallbacks()
            } else {
                isVoicePlaying = false
                playBackgroundMusic()
                scheduleNextLoad()
            }
        }

        /**
         * Closing the options lifts the suspension and restarts the step chain. Music is not
         * restarted here.
         */
        override fun onOptionsDismissed() {
            isSuspended = false
            scheduleNextLoad()
        }

        /**
         * Opening the options suspends the playback in the same way the comment button does.
         */
        override fun onOptionsShown() {
            isSuspended = true
            AudioPlayerManager.getInstance().stop()
            clearLoadCallbacks()
        }
    }
}
